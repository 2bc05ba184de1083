/*
 * Lets the user record per-product stock counts for the current session's store and submit them as
 * a checkout request. On each resume it opens a Realm instance and lists every product sorted by
 * name, marking those linked to the store. It then builds mStocks, a map from product ID to Stock,
 * reusing each product's stock row for this session or inserting one seeded from the product's
 * last recorded end stock. The adapter reports edits through onEditTextChanged, which updates the
 * mapped Stock, writes it to Realm and tracks products whose end stock is zero in mEmptyProducts.
 * Confirming the save button sends mStocks as JSON with the stored coordinates; a successful
 * response ends the session and opens CheckoutDoneActivity with the empty product IDs.
 */
package id.co.pritedex.arinaspg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.adapters.ProductUpdateItemAdapter;
import id.co.pritedex.arinaspg.apis.ApiClient;
import id.co.pritedex.arinaspg.apis.ApiEndPoint;
import id.co.pritedex.arinaspg.models.Product;
import id.co.pritedex.arinaspg.models.ProductStore;
import id.co.pritedex.arinaspg.models.Session;
import id.co.pritedex.arinaspg.models.Stock;
import id.co.pritedex.arinaspg.utils.Connectivity;
import id.co.pritedex.arinaspg.utils.PopupUtil;
import id.co.pritedex.arinaspg.utils.PrefsUtil;
import id.co.pritedex.arinaspg.utils.SessionUtil;
import id.co.pritedex.arinaspg.utils.StockUtil;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as both the adapter's item listener and the search view's query listener, so list edits and
 * filtering both route back to this activity.
 */
public class CheckoutActivity extends AppCompatActivity implements ProductUpdateItemAdapter.OnItemListener, SearchView.OnQueryTextListener {

    @BindView(R.id.tv_store)
    TextView mStoreTextView;

    @BindView(R.id.search_view)
    SearchView mSearchView;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_warning)
    TextView warningTextView;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private List<Product> mProductList;
    /**
     * Opened in onResume and closed and nulled in onPause, so code that uses it expects the
     * activity to be resumed.
     */
    private Realm realm;
    private RecyclerView.LayoutManager mLayoutManager;
    private ProductUpdateItemAdapter mAdapter;

    /**
     * Product ID to the Stock row for this session; rebuilt on each loadProducts and read by
     * buildStockJson to form the checkout payload.
     */
    private Map<Integer, Stock> mStocks;
    /**
     * IDs of products whose end stock is zero, passed to CheckoutDoneActivity as the
     * empty_products extra.
     */
    private ArrayList<Integer> mEmptyProducts;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_checkout);
        setTitle("Absen");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ButterKnife.bind(this);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mProductList = new ArrayList<>();
        mAdapter = new ProductUpdateItemAdapter(this, mProductList);
        mAdapter.setListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mSearchView.setOnQueryTextListener(this);

        // mEmptyProducts survives recreation through onSaveInstanceState. loadProducts runs on
        // every onResume and adds only IDs not yet in it, so each product ID appears once.
        if (savedInstanceState == null) {
            mEmptyProducts = new ArrayList<>();
        }
        else {
            mEmptyProducts = savedInstanceState.getIntegerArrayList("mEmptyProducts");
        }
    }

    /**
     * Fills the product list and mStocks for the session's store; with no current session it
     * returns at once and leaves both untouched.
     */
    private void loadProducts() {

        //get session
        Session currentSession = SessionUtil.getCurrentSession();
        if (currentSession == null) return;

        mAdapter.setStore(currentSession.getStore());
        mStoreTextView.setText(currentSession.getStore().getName());

        //get products
        final RealmResults<Product> realmProducts = realm.where(Product.class)
                .sort("name", Sort.ASCENDING)
                .findAll();

        List<Product> products = new ArrayList<>();
        // Detached copies let setListed change the objects without a write transaction, while
        // realmProducts stays live for the transaction below.
        products.addAll(realm.copyFromRealm(realmProducts));

        //cek relation with this store
        RealmResults<ProductStore> productStores = realm.where(ProductStore.class)
                .equalTo("store.id", currentSession.getStore().getId())
                .findAll();

        Log.d(getClass().getName(), "ProductStores:" + productStores.size());

        // A product counts as listed when some ProductStore of this store points to it, and a zero
        // last stock on that link also records it as empty; the inner loop stops at the first
        // match.
        for(Product product: products) {

            for (int i=0; i<productStores.size(); i++) {
                ProductStore productStore = productStores.get(i);
                if (productStore.getProduct().getId() == product.getId()) {

                    //jika stock akhir masih 0
                    if (productStore.getLastStock() == 0 && !mEmptyProducts.contains(product.getId())) {
                        mEmptyProducts.add(product.getId());
                    }
                    product.setListed(true);
                    break;
                }
            }

        }

        // Replacing the contents in place keeps the adapter's list reference valid before it is
        // notified.
        mProductList.clear();
        mProductList.addAll(products);
        mAdapter.notifyDataSetChanged();


        // A new map on each call drops entries left from an earlier session or store.
        mStocks = new HashMap<>();

        // The transaction runs synchronously on this thread, so mStocks is fully built when
        // loadProducts returns.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                Session session = SessionUtil.getCurrentSession();
                if (session == null) return;

                for (int i=0; i<realmProducts.size(); i++) {

                    final Product product = realmProducts.get(i);

                    // An existing stock row for this store, product and session is reused
                    // unchanged.
                    Stock stock = StockUtil.getStockV2(session.getStore().getId(), product.getId(), session.getId());
                    if (stock != null) {

                        Log.d(getClass().getName(), String.format("stock:%d => %d %d %d", stock.getId(),
                                stock.getStockBegin(), stock.getStockIn(), stock.getStockEnd()));

                        mStocks.put(product.getId(), stock);
                    }
                    else {

                        // Otherwise a new row starts from the product's latest end stock: a
                        // previous end of 12 gives stockBegin 12 with in and end at 0, and with no
                        // earlier row it starts at 0.
                        int lastStock = 0;

                        Stock lastStockData = StockUtil.getLastStockV2(session.getStore().getId(), product.getId());
                        if (lastStockData != null) {
                            lastStock = lastStockData.getStockEnd();
                        }

                        // A row is only created for products already linked to the store; unlinked
                        // products get no map entry until the user edits them.
                        ProductStore productStore = ProductStore.getProductStore(session.getStore().getId(), product.getId());
                        if (productStore != null) {

                            stock = new Stock();
                            // copyToRealmOrUpdate replaces any row with the same primary key, so
                            // the new ID is taken one past the last stock ID.
                            stock.setId(StockUtil.getLastStockId()+1);
                            stock.setProductStore(productStore);
                            stock.setSession(session);
                            stock.setStockBegin(lastStock);
                            stock.setStockIn(0);
                            stock.setStockEnd(0);

                            // The map keeps this unmanaged instance, not the managed copy, so
                            // later changes to it need their own copyToRealmOrUpdate.
                            realm.copyToRealmOrUpdate(stock);

                            mStocks.put(product.getId(), stock);

                            Log.d(getClass().getName(), "stockId:" + stock.getId());

                        }

                    }


                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A fresh instance per resume pairs with the close in onPause.
        realm = Realm.getDefaultInstance();

        // Reloading on every resume refreshes the list and stock map when the user comes back from
        // other screens.
        loadProducts();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only finishes; edits made so far are already written to Realm.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onEditTextChanged(int type, int productId, int stock, int position, boolean isListed) {

        Log.d(getClass().getName(), String.format("onEditTextChanged ==> type: %d, productId: %d, stock: %d", type, productId, stock));

        Stock _stock = mStocks.get(productId);

        //jika tidak ada objectnya, then create (stock dan product_store)
        if (_stock == null) {

            Log.d(getClass().getName(), "Stock null type:" + type);

            Session session = SessionUtil.getCurrentSession();

            ProductStore.createOne(productId, session.getStore().getId());
            ProductStore productStore = ProductStore.getProductStore(session.getStore().getId(), productId);

            // Stock.createOne receives the typed value in the argument position that the type
            // selects, with the other three at 0.
            switch (type) {
                case 1:
                    Stock.createOne(session, productStore, stock, 0,0, 0);
                    break;
                case 2:
                    Stock.createOne(session, productStore, 0, stock,0, 0);
                    break;
                case 3:
                    Stock.createOne(session, productStore, 0, 0,stock, 0);
                    break;
                case 4:
                    Stock.createOne(session, productStore, 0, 0,0, stock);
                    break;
            }

            //taro ke map
            _stock = StockUtil.getStock(session.getId(), productStore.getId());
            if (_stock != null) {
                mStocks.put(productId, _stock);

                //artinya stok habis
                mEmptyProducts.add(productId);
            }
        }

        // Runs for existing and newly created stocks alike, so a new row also receives the value
        // through its setter.
        switch (type) {
            case 1:
                _stock.setStockBegin(stock);
                break;
            case 2:
                _stock.setStockIn(stock);
                break;
            case 3:

                _stock.setStockEnd(stock);

                // Only the end stock affects the empty list: zero adds the ID if absent and a
                // positive value removes it, while a negative value leaves the list as it is.
                if (stock == 0 && !mEmptyProducts.contains(productId)) {
                    Log.d(getClass().getName(), "adding empty productId: " + productId);
                    mEmptyProducts.add(productId);
                }
                else if (stock > 0 && mEmptyProducts.contains(productId)) {
                    Log.d(getClass().getName(), "removing empty productId: " + productId);
                    // The cast selects remove(Object), so the ID value is removed rather than the
                    // element at that index.
                    mEmptyProducts.remove((Integer)productId);
                }
                Log.d(getClass().getName(), "mEmptyProducts size: " + mEmptyProducts.size());

                break;
            case 4:
                _stock.setSales(stock);
                break;
        }

        // Effectively final copy for use inside the anonymous transaction.
        final Stock theStock = _stock;

        // Written on every edit, so Realm holds the latest values even if checkout is never
        // submitted.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(theStock);

                Log.d(getClass().getName(), "Saving stock: " + theStock.getId());
            }
        });

    }

    /**
     * Opens CheckoutDoneActivity with the empty product IDs and finishes, without sending anything
     * to the server.
     */
    private void save() {
        Intent intent = new Intent(this, CheckoutDoneActivity.class);
        intent.putExtra("empty_products", mEmptyProducts);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        // Filters the list on every keystroke through the adapter's Filter.
        mAdapter.getFilter().filter(text);
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntegerArrayList("mEmptyProducts", mEmptyProducts);
    }

    /**
     * Builds one object per mStocks entry with product_id, start, in, end and sales. For example,
     * product 3 with begin 10, in 5, end 2 and sales 13 yields
     * {"product_id":3,"start":10,"in":5,"end":2,"sales":13}. The order follows HashMap iteration,
     * not product order.
     */
    private JSONArray buildStockJson() {

        JSONArray jsonArray = new JSONArray();

        for (int productId: mStocks.keySet()) {

            Stock stock = mStocks.get(productId);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("product_id", productId);
                jsonObject.put("start", stock.getStockBegin());
                jsonObject.put("in", stock.getStockIn());
                jsonObject.put("end", stock.getStockEnd());
                jsonObject.put("sales", stock.getSales());
            }
            catch (JSONException e) {
                e.printStackTrace();
            }

            jsonArray.put(jsonObject);

        }

        return jsonArray;
    }


    /**
     * Posts the checkout with the session's register ID, the stored coordinates and the stock
     * JSON; the loading dialog stays up until a callback dismisses it.
     */
    private void checkOut() {

        //get session
        Session currentSession = SessionUtil.getCurrentSession();
        if (currentSession == null) {
            PopupUtil.showMsg(this, "Invalid session", Toast.LENGTH_SHORT);
            return;
        }

        PopupUtil.showLoading(this, "", "Please wait ...");

        //build stock data
        JSONArray jsonArray = buildStockJson();

        PrefsUtil prefsUtil = PrefsUtil.getInstance();
        // Coordinates are stored as strings with "0" as the default, so an unset location is sent
        // as 0,0.
        String lat = prefsUtil.getStringState("lat", "0");
        String lng = prefsUtil.getStringState("lng", "0");

        Log.d(getClass().getName(), "lat:" + lat + " lng:" + lng);

        ApiEndPoint apiEndPoint = ApiClient.getClient().create(ApiEndPoint.class);

        double latitude = 0,longitude = 0;

        // If a string fails to parse, that coordinate and any later one stay at 0.
        try {
            latitude = Double.parseDouble(lat);
            longitude = Double.parseDouble(lng);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        Call<String> call = apiEndPoint.checkout(currentSession.getRegisterId(), latitude, longitude, jsonArray.toString());

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                PopupUtil.dismissDialog();

                String jsonStr = response.body();
                Log.d(getClass().getName(), "onResponse: " + jsonStr);

                if (jsonStr != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        // getBoolean throws when success is missing, which falls into the
                        // JSONException branch and shows the generic error.
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {

                            // The local session is closed only after the server accepts the
                            // checkout.
                            SessionUtil.checkOut();

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    gotoCheckoutDone();
                                }
                            });

                        }
                        else {
                            // On a rejection the server's error text is shown and the screen stays
                            // open for another attempt.
                            String error = jsonObject.getString("error");
                            PopupUtil.showMsg(CheckoutActivity.this, error, Toast.LENGTH_SHORT);
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        PopupUtil.showMsg(CheckoutActivity.this, "Internal server error", Toast.LENGTH_SHORT);
                    }
                }
                else {
                    PopupUtil.showMsg(CheckoutActivity.this, "Internal server error", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                PopupUtil.dismissDialog();
                PopupUtil.showMsg(CheckoutActivity.this, getString(R.string.text_no_internet), Toast.LENGTH_SHORT);
                t.printStackTrace();
                Log.e(getClass().getName(), t.toString());
            }
        });

    }

    /**
     * Same navigation as save, reached only from a successful checkout response.
     */
    private void gotoCheckoutDone() {
        Intent intent = new Intent(this, CheckoutDoneActivity.class);
        intent.putExtra("empty_products", mEmptyProducts);
        startActivity(intent);
        finish();
    }

    /**
     * Toggles the warning text between visible and invisible every 700 ms; each toggle calls blink
     * again, so the cycle continues indefinitely.
     */
    private void blink() {

        // The Handler binds to the calling thread's Looper, so visibility changes run on that
        // thread and not on the sleeping one.
        final Handler handler = new Handler();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(700);
                }
                catch (Exception e) {

                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (warningTextView.getVisibility() == View.VISIBLE) warningTextView.setVisibility(View.INVISIBLE);
                        else warningTextView.setVisibility(View.VISIBLE);
                        blink();
                    }
                });
            }
        }).start();
    }

    @OnClick({R.id.btn_promo_report, R.id.btn_save})
    public void onClicked(Button button) {
        // Both bound buttons arrive here; only btn_save opens the confirmation dialog.
        if (button.getId() == R.id.btn_save) {

            new MaterialDialog.Builder(this)
                    .content("Yakin ingin submit?")
                    .positiveText("Ya")
                    .negativeText("Tidak")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Connectivity is checked after confirmation so the request is never
                            // started while offline.
                            if (Connectivity.isConnected(CheckoutActivity.this)) {
                                checkOut();
                            }
                            else {
                                PopupUtil.showMsg(CheckoutActivity.this, getString(R.string.text_no_internet), Toast.LENGTH_SHORT);
                            }
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();

        }
    }
}
