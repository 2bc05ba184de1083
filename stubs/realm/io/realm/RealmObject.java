/*
 * Replacement for Realm Java's io.realm.RealmObject, because Realm's native library does not load
 * on the host JVM (Robolectric) and its models need Realm's bytecode transformer. Part of the small
 * io.realm stand-in in stubs/realm.
 */
package io.realm;

import java.util.Collections;

/**
 * Base class of the models. A plain instance is unmanaged; the stored instances that queries and
 * copyToRealmOrUpdate hand out remember the Realm that handed them out last, and are valid while
 * that Realm is open and they have not been deleted.
 */
public abstract class RealmObject {
    // Set when a Realm hands the stored instance out; null for an unmanaged object.
    Realm realm;
    // Set once the stored instance is deleted (or its creation rolled back).
    boolean removed;

    public final boolean isValid() {
        return realm == null || (!removed && !realm.isClosed());
    }

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        realm.checkInTransaction();
        realm.storage.remove(Collections.singletonList(this));
    }
}
