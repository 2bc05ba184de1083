/*
 * Keeps a product brand as a Realm-stored record keyed by its int id. Product links to it, so a
 * product's brand resolves through that id.
 */
package id.co.pritedex.arinaspg.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A product brand.
 */
public class Brand extends RealmObject {

    @PrimaryKey
    private int id;
    private String name;

    public Brand() {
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
}
