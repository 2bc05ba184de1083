/*
 * Lists every product stored in the local Realm database and marks the ones linked to the store
 * picked in the spinner. onResume opens Realm and fills the store spinner, loading the first
 * store's products; picking another store reloads through onItemSelected, and search text filters
 * the adapter. Realm is closed in onPause, so products can be loaded only between resume and
 * pause.
 */
package id.co.pritedex.arinaspg.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemSelected;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.adapters.ProductItemAdapter;
import id.co.pritedex.arinaspg.adapters.StoreItemAdapter;
import id.co.pritedex.arinaspg.models.Product;
import id.co.pritedex.arinaspg.models.ProductStore;
import id.co.pritedex.arinaspg.models.Store;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class StockActivity extends AppCompatActivity implements ProductItemAdapter.OnItemClickListener, SearchView.OnQueryTextListener {
    private Realm realm;
    /**
     * The same list object the adapter was built with; loadProducts refills it in place and then
     * notifies the adapter.
     */
    private List<Product> mProductList;

    @BindView(R.id.search_view)
    SearchView mSearchView;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.sp_store)
    Spinner mStoreSpinner;

    private ProductItemAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock);
        setTitle("Stok Saat Ini");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mProductList = new ArrayList<>();
        mAdapter = new ProductItemAdapter(this, mProductList);
        mAdapter.setListener(this);
        mRecyclerView.setAdapter(mAdapter);

        mSearchView.setOnQueryTextListener(this);
    }

    private void loadProducts(Store loc) {
        mAdapter.setStore(loc);
        mProductList.clear();
        // copyFromRealm gives detached copies, so setListed below changes only these in-memory
        // objects, not the database, and they stay readable after onPause closes Realm.
        RealmResults<Product> realmProducts = realm.where(Product.class).findAll();

        List<Product> products = new ArrayList<>();
        products.addAll(realm.copyFromRealm(realmProducts));


        // The store-product links for this store, matched on the linked store's id.
        RealmResults<ProductStore> storeProducts = realm.where(ProductStore.class).equalTo("store.id", loc.getId()).findAll();
        Log.d(getClass().getName(), "ProductStores:" + storeProducts.size());
        // For each product, looks for a link with the same product id and stops at the first
        // match; with products 1, 2 and 3 and a link only to 2, only product 2 is set listed.
        // Unmatched products keep the listed value they were copied with.
        for (Product product : products) {
            for (int i = 0; i < storeProducts.size(); i++) {
                ProductStore ps = storeProducts.get(i);
                if (ps.getProduct().getId() == product.getId()) {
                    product.setListed(true);
                    break;
                }
            }
        }

        mProductList.addAll(products);
        mAdapter.notifyDataSetChanged();

    }

    private void loadStores() {
        RealmResults<Store> realmLocations = realm.where(Store.class).findAll();
        StoreItemAdapter adapter = new StoreItemAdapter(this, realmLocations);
        mStoreSpinner.setAdapter(adapter);

        // With no stores the spinner is empty and the product list keeps its previous content.
        if (realmLocations.size() > 0) {
            loadProducts(realmLocations.first());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        realm = Realm.getDefaultInstance();
        loadStores();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (realm != null)
            realm.close();
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each change of text goes to the adapter's filter; returning false leaves the
        // SearchView's default handling in place.
        mAdapter.getFilter().filter(newText);
        return false;
    }

    /**
     * Called through the item listener that the binding class attaches to sp_store; it loads the
     * newly selected Store.
     */
    @OnItemSelected(value = R.id.sp_store)
    public void onItemSelected(Spinner spinner) {
        int spId = spinner.getId();
        if (spId == R.id.sp_store) {
            loadProducts((Store) spinner.getSelectedItem());
        }
    }
}
