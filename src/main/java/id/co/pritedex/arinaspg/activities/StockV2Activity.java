/*
 * Shows the current stock of every product for one store, chosen from a spinner, in two lists:
 * products linked to that store and all the others. The store list and the products are read from
 * Realm, which is opened in onResume and closed in onPause, so every query here runs between those
 * two calls. loadStores fills the spinner and renders the first store at once. Selecting another
 * store re-runs loadProducts, which splits the products by store link and hands each group to
 * renderStock. renderStock adds one row per product showing its last recorded closing stock.
 */
package id.co.pritedex.arinaspg.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemSelected;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.adapters.StoreItemAdapter;
import id.co.pritedex.arinaspg.models.Product;
import id.co.pritedex.arinaspg.models.ProductStore;
import id.co.pritedex.arinaspg.models.Stock;
import id.co.pritedex.arinaspg.models.Store;
import id.co.pritedex.arinaspg.utils.StockUtil;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class StockV2Activity extends AppCompatActivity {

    /**
     * Bound in onCreate; selection changes on this spinner reach onItemSelected below.
     */
    @BindView(R.id.sp_store)
    Spinner mStoreSpinner;
    /**
     * Receives rows for products linked to the selected store.
     */
    @BindView(R.id.container1)
    LinearLayout mContainer1;
    /**
     * Receives rows for every product with no link to the selected store.
     */
    @BindView(R.id.container2)
    LinearLayout mContainer2;

    /**
     * Valid only from onResume to onPause; loadProducts and loadStores query through it.
     */
    private Realm realm;
    private LayoutInflater mLayoutInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_v2);
        setTitle("Stok Saat Ini");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ButterKnife.bind(this);

        // Kept so renderStock can inflate one row per product without looking the inflater up each
        // time.
        mLayoutInflater = LayoutInflater.from(this);
    }

    /**
     * Splits all products into linked and unlinked maps for the given store, then redraws both
     * containers. For example, products with ids 3, 1 and 2, where ProductStore rows link this
     * store to products 1 and 3, give inStores {1, 3} and notInStores {2}. Because both maps are
     * TreeMaps keyed by product id, rows always appear in ascending id order, and a repeated id
     * keeps only the last product put.
     */
    private void loadProducts(Store store) {
        Map<Integer, Product> inStores = new TreeMap<>();
        Map<Integer, Product> notInStores = new TreeMap<>();

        RealmResults<Product> products = realm.where(Product.class).findAll();
        List<Product> productList = new ArrayList<>();
        // copyFromRealm yields unmanaged copies, so the products in the maps are plain objects
        // detached from the Realm instance.
        productList.addAll(realm.copyFromRealm(products));

        // Matches on the id of the linked store, so only link rows for this store are scanned
        // below.
        RealmResults<ProductStore> productStores = realm.where(ProductStore.class)
                .equalTo("store.id", store.getId()).findAll();
        Log.d(getClass().getName(), "ProductStores:" + productStores.size());
        int i, j;
        for (Product p : productList) {
            // Compares every product against every link row; break stops at the first match, since
            // one match is enough to count the product as linked.
            for (i=0; i < productStores.size(); i++) {
                if (productStores.get(i).getProduct().getId() == p.getId()) {
                    inStores.put(p.getId(), p);
                    break;
                }
            }
        }

        // Any product not already in inStores goes to notInStores, so the two maps never share a
        // key.
        for (j=0; j < productList.size(); j++) {
            Product product = productList.get(j);
            if (!inStores.containsKey(product.getId()))
                notInStores.put(product.getId(), product);
        }

        // Both containers are cleared first; otherwise every store change would append a second
        // set of rows.
        mContainer1.removeAllViews();
        mContainer2.removeAllViews();

        renderStock(store, inStores, mContainer1);
        renderStock(store, notInStores, mContainer2);
    }

    /**
     * Inflates one item_stock row per map entry, in key order, and fills in the product name and
     * stock count.
     */
    private void renderStock(Store store, Map<Integer, Product> products, LinearLayout linearLayout) {
        for (Integer pid : products.keySet()) {
            Product product = products.get(pid);
            if (product != null) {
                // Inflating with attachToRoot false gives the row its layout params from the
                // container without adding it; addView below does the adding.
                View view = mLayoutInflater.inflate(R.layout.item_stock, linearLayout, false);

                TextView itemName = view.findViewById(R.id.tv_product);
                TextView qty = view.findViewById(R.id.tv_stock);

                itemName.setText(product.getName());

                Stock lastStock = StockUtil.getLastStockV2(store.getId(), product.getId());
                // With no recorded stock the row shows 0; otherwise it shows the stockEnd of the
                // record returned by StockUtil.getLastStockV2.
                final int count = (lastStock != null) ? lastStock.getStockEnd() : 0;

                qty.setText(Integer.toString(count));

                // Only an exact zero is drawn red; any other value, a negative one included, uses
                // the accent colour.
                if (count == 0) {
                    qty.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                } else {
                    qty.setTextColor(getResources().getColor(R.color.colorAccent));
                }

                linearLayout.addView(view);
            }
        }
    }

    /**
     * Sets the spinner adapter over every stored Store and renders the first store straight away.
     */
    private void loadStores() {
        RealmResults<Store> storeRealmResults = realm.where(Store.class).findAll();
        StoreItemAdapter adapter = new StoreItemAdapter(this, storeRealmResults);

        mStoreSpinner.setAdapter(adapter);
        // With no stores the spinner is empty and both containers keep whatever they already held.
        if (storeRealmResults.size() > 0)
            loadProducts(storeRealmResults.first());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Opened before loadStores, because loadStores and loadProducts both query through this
        // instance.
        realm = Realm.getDefaultInstance();

        loadStores();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Closed on every pause; onResume opens a fresh instance each time.
        if (realm != null)
            realm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnItemSelected(R.id.sp_store)
    public void onItemSelected(Spinner spinner) {
        // Only sp_store is bound to this handler, so the switch has a single case; the selected
        // item is cast to Store as supplied by StoreItemAdapter.
        switch (spinner.getId()) {
            case R.id.sp_store:
                Store store = (Store) spinner.getSelectedItem();
                loadProducts(store);
                break;
        }
    }
}
