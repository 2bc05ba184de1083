/*
 * Replacement for Realm Java's io.realm.DynamicRealm, because Realm's native library does not
 * load on the host JVM (Robolectric). Part of the small io.realm stand-in in stubs/realm.
 */
package io.realm;

/**
 * The realm handed to a migration. The stand-in stores rows by field name and takes the schema
 * from the model classes, so it only gives access to a schema whose changes need no work.
 */
public class DynamicRealm {

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return new RealmSchema();
    }
}
