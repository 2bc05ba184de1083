/*
 * Saves stock figures in Realm, one row per product-store link and session. createOne opens the
 * default Realm and runs a transaction that picks the next id, fills a new row and copies it in;
 * then it closes the instance. ProductStore.getLastStock finds the newest row by its highest id,
 * so that lookup depends on each save taking a larger id.
 */
package id.co.pritedex.arinaspg.models;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

/**
 * The stock figures of one product at one store for one session: begin, goods in, end and sales.
 */
public class Stock extends RealmObject {

    @PrimaryKey
    private int id;
    private ProductStore productStore;
    private Session session;
    /**
     * The four figures are stored exactly as given; nothing here checks that begin plus in minus
     * sales equals end.
     */
    private int stockBegin;
    private int stockIn;
    private int stockEnd;
    private int sales;

    public Stock() {
    }

    /**
     * Saves a new stock row in its own transaction, with the next id after the highest one.
     */
    public static void createOne(final Session session, final ProductStore productStore, final int stockBegin,
                                 final int stockIn, final int stockEnd, final int sales) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // An empty table starts at 1; otherwise the id is the highest id plus one, so rows
                // 1, 2 and 5 give 6. The highest id is read inside the write transaction, and
                // Realm runs write transactions one at a time, so two saves cannot take the same
                // id.
                int nextId = 1;
                Stock last = realm.where(Stock.class)
                        .sort("id", Sort.DESCENDING)
                        .findFirst();
                if (last != null) {
                    nextId = last.getId() + 1;
                }

                Stock stock = new Stock();
                stock.setId(nextId);
                // If session or productStore is a detached copy, copyToRealmOrUpdate writes it
                // back too. This overwrites the stored row with the same primary key using the
                // copy's fields.
                stock.setSession(session);
                stock.setProductStore(productStore);
                stock.setStockBegin(stockBegin);
                stock.setStockIn(stockIn);
                stock.setStockEnd(stockEnd);
                stock.setSales(sales);
                realm.copyToRealmOrUpdate(stock);
            }
        });
        realm.close();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProductStore(ProductStore productStore) {
        this.productStore = productStore;
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public int getStockBegin() {
        return stockBegin;
    }

    public void setStockBegin(int stockBegin) {
        this.stockBegin = stockBegin;
    }

    public int getStockIn() {
        return stockIn;
    }

    public void setStockIn(int stockIn) {
        this.stockIn = stockIn;
    }

    public int getStockEnd() {
        return stockEnd;
    }

    public void setStockEnd(int stockEnd) {
        this.stockEnd = stockEnd;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }
}
