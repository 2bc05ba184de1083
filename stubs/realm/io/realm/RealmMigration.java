/*
 * Replacement for Realm Java's io.realm.RealmMigration, because Realm's native library does not
 * load on the host JVM (Robolectric). Part of the small io.realm stand-in in stubs/realm.
 */
package io.realm;

/**
 * Called when a stored file has a lower schema version than its configuration.
 */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
