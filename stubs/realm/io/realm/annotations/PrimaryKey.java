/*
 * Replacement for Realm Java's io.realm.annotations.PrimaryKey, because Realm's native library
 * does not load on the host JVM (Robolectric). Part of the small io.realm stand-in in stubs/realm.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field that identifies a model row; copyToRealmOrUpdate upserts by it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
