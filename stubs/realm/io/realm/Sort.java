/*
 * Replacement for Realm Java's io.realm.Sort, because Realm's native library does not load on the
 * host JVM (Robolectric). Part of the small io.realm stand-in in stubs/realm.
 */
package io.realm;

/**
 * Sort order for RealmQuery.sort.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
