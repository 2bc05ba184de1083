/*
 * Looks up Stock records in the default Realm and returns detached copies, so results stay usable
 * after each method closes its Realm instance. Records are matched either through the ProductStore
 * linking a store to a product or directly by product id, and some lookups are narrowed to one
 * session. The newest match is taken to be the row with the highest id. The session-bound lookups
 * also require that session to have been created today. When nothing qualifies, the lookups return
 * null and getLastStockId returns 0.
 */
package id.co.pritedex.arinaspg.utils;

import id.co.pritedex.arinaspg.models.ProductStore;
import id.co.pritedex.arinaspg.models.Stock;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Date;

public class StockUtil {

    /**
     * Resolves the store-product link first; if there is no such link or no stock rows, it returns
     * null.
     */
    public static Stock getLastStockV2(int store_id, int product_id) {
        Realm realm = Realm.getDefaultInstance();

        Stock stock = null;

        ProductStore product_store = ProductStore.getProductStore(store_id, product_id);
        if (product_store != null) {
            // The highest id is taken as the newest, so rows with ids 3, 9 and 5 give 9.
            RealmResults<Stock> stock_query = realm.where(Stock.class)
                    .equalTo("productStore.id", product_store.getId())
                    .sort("id", Sort.DESCENDING)
                    .findAll();

            if (stock_query.size() > 0) {
                // Copied out because the Realm is closed before the method returns.
                stock = realm.copyFromRealm(stock_query.first());
            }
        }

        realm.close();

        return stock;
    }

    /**
     * This variant matches stock by the product link alone and ignores the store.
     */
    public static Stock getLastStockV1(int product_id) {
        Realm realm = Realm.getDefaultInstance();

        Stock stock = null;

        RealmResults<Stock> stock_query = realm.where(Stock.class)
                .equalTo("product.id", product_id)
                .sort("id", Sort.DESCENDING)
                .findAll();

        if (stock_query.size() > 0) {
            stock = realm.copyFromRealm(stock_query.first());
        }

        realm.close();

        return stock;
    }

    /**
     * Works like getLastStockV2 but is limited to one session. The row counts only if its session
     * was created on the current day, so stock from an older session gives null.
     */
    public static Stock getStockV2(int store_id, int product_id, int session_id) {
        Realm realm = Realm.getDefaultInstance();

        Stock stock = null;

        ProductStore product_store = ProductStore.getProductStore(store_id, product_id);
        if (product_store != null) {
            RealmResults<Stock> stock_query = realm.where(Stock.class)
                    .equalTo("productStore.id", product_store.getId())
                    .equalTo("session.id", session_id)
                    .sort("id", Sort.DESCENDING)
                    .findAll();

            if (stock_query.size() > 0) {
                Date current_date = new Date();
                Stock latest_stock = stock_query.first();

                boolean is_same_day = DateUtil.isSameDay(current_date, latest_stock.getSession().getCreatedDate());
                if (is_same_day) {
                    stock = realm.copyFromRealm(latest_stock);
                }
            }
        }

        realm.close();

        return stock;
    }

    /**
     * Works like getStockV2 but takes the ProductStore id directly, skipping the store and product
     * lookup.
     */
    public static Stock getStock(int session_id, int product_store_id) {
        Realm realm = Realm.getDefaultInstance();

        Stock stock = null;

        RealmResults<Stock> stock_query = realm.where(Stock.class)
                .equalTo("productStore.id", product_store_id)
                .equalTo("session.id", session_id)
                .sort("id", Sort.DESCENDING)
                .findAll();

        if (stock_query.size() > 0) {
            Date current_date = new Date();
            Stock latest_stock = stock_query.first();

            boolean is_same_day = DateUtil.isSameDay(current_date, latest_stock.getSession().getCreatedDate());
            if (is_same_day) {
                stock = realm.copyFromRealm(latest_stock);
            }
        }

        realm.close();

        return stock;
    }

    /**
     * Session-bound form that matches by product id, like getLastStockV1, with the same today-only
     * rule.
     */
    public static Stock getStockV1(int product_id, int session_id) {
        Realm realm = Realm.getDefaultInstance();

        Stock stock = null;

        RealmResults<Stock> stock_query = realm.where(Stock.class)
                .equalTo("product.id", product_id)
                .equalTo("session.id", session_id)
                .sort("id", Sort.DESCENDING)
                .findAll();

        if (stock_query.size() > 0) {
            Date current_date = new Date();
            Stock latest_stock = stock_query.first();

            boolean is_same_day = DateUtil.isSameDay(current_date, latest_stock.getSession().getCreatedDate());
            if (is_same_day) {
                stock = realm.copyFromRealm(latest_stock);
            }
        }

        realm.close();

        return stock;
    }

    /**
     * Returns the highest stock id, or 0 on an empty table; for example, ids 1 to 12 give 12.
     */
    public static int getLastStockId() {
        Realm realm = Realm.getDefaultInstance();

        int id = 0;

        RealmResults<Stock> stock_query = realm.where(Stock.class)
                .sort("id", Sort.DESCENDING)
                .findAll();

        if (stock_query.size() > 0) {
            id = stock_query.first().getId();
        }

        realm.close();

        return id;
    }
}
