/*
 * Replacement for Realm Java's io.realm.RealmResults, because Realm's native library does not load
 * on the host JVM (Robolectric). Part of the small io.realm stand-in in stubs/realm.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored instances a query matched, taken when the query ran (Realm's results are live; the
 * app reruns its queries instead of relying on that).
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    private final Realm realm;

    RealmResults(Realm realm, List<E> rows) {
        super(rows);
        this.realm = realm;
    }

    public E first() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return get(0);
    }

    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        boolean deleted = !isEmpty();
        realm.storage.remove(this);
        clear();
        return deleted;
    }
}
