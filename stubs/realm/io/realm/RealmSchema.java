/*
 * Replacement for Realm Java's io.realm.RealmSchema, because Realm's native library does not load
 * on the host JVM (Robolectric). Part of the small io.realm stand-in in stubs/realm.
 */
package io.realm;

/**
 * The schema seen by a migration. Rows are stored by field name and the model classes are the
 * schema, so there is nothing to look up.
 */
public class RealmSchema {

    RealmSchema() {
    }

    public RealmObjectSchema get(String className) {
        return new RealmObjectSchema();
    }
}
