/*
 * Sets up the app-wide Realm database and preferences when the process starts. The default Realm
 * configuration names the file, pins the schema version to DB_VERSION and attaches Migration.
 * Migration adds a Store link to Promo when the schema reaches version 2.
 */
package id.co.pritedex.arinaspg;

import android.os.StrictMode;

import id.co.pritedex.arinaspg.utils.PrefsUtil;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class Application extends android.app.Application {
    private static final int DB_VERSION = 2;

    @Override
    public void onCreate() {
        super.onCreate();

        Realm.init(this);

        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .name("pritedex.spg")
                .schemaVersion(DB_VERSION)
                .migration(new Migration())
                .build();
        Realm.setDefaultConfiguration(realmConfiguration);
        PrefsUtil.initInstance(this);

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());
    }

    private class Migration implements RealmMigration {
        @Override
        public void migrate(DynamicRealm dynamicRealm, long oldVersion, long newVersion) {
            // Only the target version is checked, so any upgrade that ends at 2 adds the store
            // field.
            if (newVersion == 2) {
                RealmSchema schema = dynamicRealm.getSchema();

                schema.get("Promo").addRealmObjectField("store", schema.get("Store"));
            }
        }
    }
}
