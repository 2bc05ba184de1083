/*
 * Stores a product as a Realm object keyed by its int id, with name, SKU, price and a link to its
 * Brand.
 */
package id.co.pritedex.arinaspg.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A product of a brand with its selling price; listed marks, on screen copies, that the current
 * store carries it.
 */
public class Product extends RealmObject {

    @PrimaryKey
    private int id;
    private String name;
    private String sku;
    /**
     * A double; CurrencyUtil.formatIdr renders it as whole rupiah, so any fraction is rounded away
     * on screen.
     */
    private double price;
    private Brand brand;
    /**
     * Kept as a Realm field like the rest. On a managed object it can only be changed inside a
     * write transaction.
     */
    private boolean listed;

    public Product() {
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

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public boolean isListed() {
        return listed;
    }

    public void setListed(boolean listed) {
        this.listed = listed;
    }
}
