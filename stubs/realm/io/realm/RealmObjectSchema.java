/*
 * Replacement for Realm Java's io.realm.RealmObjectSchema, because Realm's native library does not
 * load on the host JVM (Robolectric). Part of the small io.realm stand-in in stubs/realm.
 */
package io.realm;

/**
 * One class of the schema seen by a migration. A field added to a model class is simply absent
 * from older stored rows and loads with its default value, so adding a field changes nothing here.
 */
public class RealmObjectSchema {

    RealmObjectSchema() {
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return this;
    }
}
