package id.co.pritedex.arinaspg.models;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A store (outlet) the field staff visit, with its map position.
 */
public class Store extends RealmObject {

    @PrimaryKey
    private int id;
    private String name;
    private double lat;
    private double lng;

    public Store() {
    }

    /**
     * Saves the store in its own transaction. An existing store keeps its position and only gets
     * the new name.
     */
    public static void createOne(final int id, final String name) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Store store = realm.where(Store.class).equalTo("id", id).findFirst();
                if (store == null) {
                    store = new Store();
                    store.setId(id);
                }
                store.setName(name);
                realm.copyToRealmOrUpdate(store);
            }
        });
        realm.close();
    }

    /**
     * Returns a detached copy of the store, or null when there is none with this id.
     */
    public static Store getStore(int id) {
        Realm realm = Realm.getDefaultInstance();
        Store store = realm.where(Store.class).equalTo("id", id).findFirst();
        Store unmanaged = null;
        if (store != null) {
            unmanaged = realm.copyFromRealm(store);
        }
        realm.close();
        return unmanaged;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
