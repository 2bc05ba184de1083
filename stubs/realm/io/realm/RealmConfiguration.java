/*
 * Replacement for Realm Java's io.realm.RealmConfiguration, because Realm's native library does
 * not load on the host JVM (Robolectric). Part of the small io.realm stand-in in stubs/realm.
 */
package io.realm;

import java.io.File;

/**
 * Names the file in the app's files folder (Realm.init must have run) and carries the schema
 * version and the migration.
 */
public class RealmConfiguration {
    final File file;
    final long schemaVersion;
    final RealmMigration migration;

    private RealmConfiguration(File file, long schemaVersion, RealmMigration migration) {
        this.file = file;
        this.schemaVersion = schemaVersion;
        this.migration = migration;
    }

    public static class Builder {
        private String name = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;

        public Builder() {
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(Realm.filesDir, name), schemaVersion, migration);
        }
    }
}
