package id.co.pritedex.arinaspg.models;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

/**
 * Links a product to a store that carries it; the stock rows hang off this link.
 */
public class ProductStore extends RealmObject {

    @PrimaryKey
    private int id;
    private Product product;
    private Store store;

    public ProductStore() {
    }

    /**
     * Returns a detached copy of the link between the store and the product, or null. Opens no
     * transaction, so it can be called inside one.
     */
    public static ProductStore getProductStore(int storeId, int productId) {
        Realm realm = Realm.getDefaultInstance();
        ProductStore productStore = realm.where(ProductStore.class)
                .equalTo("store.id", storeId)
                .equalTo("product.id", productId)
                .findFirst();
        ProductStore unmanaged = null;
        if (productStore != null) {
            unmanaged = realm.copyFromRealm(productStore);
        }
        realm.close();
        return unmanaged;
    }

    /**
     * Creates the link in its own transaction when it does not exist yet, with the next id after
     * the highest one. Note the argument order: product first, then store.
     */
    public static void createOne(final int productId, final int storeId) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ProductStore existing = realm.where(ProductStore.class)
                        .equalTo("store.id", storeId)
                        .equalTo("product.id", productId)
                        .findFirst();
                if (existing != null) return;

                int nextId = 1;
                ProductStore last = realm.where(ProductStore.class)
                        .sort("id", Sort.DESCENDING)
                        .findFirst();
                if (last != null) {
                    nextId = last.getId() + 1;
                }

                ProductStore productStore = new ProductStore();
                productStore.setId(nextId);
                productStore.setProduct(realm.where(Product.class).equalTo("id", productId).findFirst());
                productStore.setStore(realm.where(Store.class).equalTo("id", storeId).findFirst());
                realm.copyToRealmOrUpdate(productStore);
            }
        });
        realm.close();
    }

    /**
     * The end stock of the newest stock row of this link, or 0 when it has none.
     */
    public int getLastStock() {
        Realm realm = Realm.getDefaultInstance();
        Stock stock = realm.where(Stock.class)
                .equalTo("productStore.id", getId())
                .sort("id", Sort.DESCENDING)
                .findFirst();
        int lastStock = 0;
        if (stock != null) {
            lastStock = stock.getStockEnd();
        }
        realm.close();
        return lastStock;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setStore(Store store) {
        this.store = store;
    }
}
