/*
 * Shows the stock checkout form for the current session's store. Products are read from Realm and
 * split into those linked to the store by ProductStore rows and all others, and each product
 * becomes a row of begin, in, end and sales fields in one of two containers. Text watchers write
 * each row's edits into mStockState1 or mStockState2 at the row's index, and both lists are kept
 * across recreation through the saved-instance Bundle. Realm is opened in onResume, which also
 * rebuilds the rows, and is closed in onPause. Save asks for confirmation, then checkOut posts the
 * lists as JSON with the stored location; on success it marks the session checked out and opens
 * CheckoutDoneActivity.
 */
package id.co.pritedex.arinaspg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.apis.ApiClient;
import id.co.pritedex.arinaspg.apis.ApiEndPoint;
import id.co.pritedex.arinaspg.models.Product;
import id.co.pritedex.arinaspg.models.ProductStore;
import id.co.pritedex.arinaspg.models.Session;
import id.co.pritedex.arinaspg.models.Stock;
import id.co.pritedex.arinaspg.models.StockState;
import id.co.pritedex.arinaspg.utils.Connectivity;
import id.co.pritedex.arinaspg.utils.PopupUtil;
import id.co.pritedex.arinaspg.utils.PrefsUtil;
import id.co.pritedex.arinaspg.utils.SessionUtil;
import id.co.pritedex.arinaspg.utils.StockUtil;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckoutV2Activity extends AppCompatActivity {

    /**
     * Bound by ButterKnife.bind in onCreate; shows the session store's name, or "-" when reading
     * it fails.
     */
    @BindView(R.id.tv_store)
    TextView mStoreTextView;

    /**
     * Holds one row per product the store carries; cleared and refilled on every load.
     */
    @BindView(R.id.container1)
    LinearLayout mContainer1;

    /**
     * Holds one row per product the store does not carry; cleared and refilled on every load.
     */
    @BindView(R.id.container2)
    LinearLayout mContainer2;

    private LayoutInflater mLayoutInflater;
    /**
     * Product ids sent with end stock 0, handed to the done screen; rebuilt by buildStockJson and
     * not saved in the Bundle.
     */
    private ArrayList<Integer> mEmptyProducts;
    /**
     * Open only between onResume and onPause and null otherwise, so Realm queries must run inside
     * that window.
     */
    private Realm realm;

    /**
     * Entry i belongs to row i of mContainer1. Rows follow ascending product id, so the same index
     * points at the same product on each reload while the product set stays the same.
     */
    private ArrayList<StockState> mStockState1;
    /**
     * Entry i belongs to row i of mContainer2, under the same index rule as mStockState1.
     */
    private ArrayList<StockState> mStockState2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_v2);
        setTitle("Absen");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ButterKnife.bind(this);

        // Restored lists already hold entries, so renderProduct shows the typed values instead of
        // reloading the last stored stock.
        if (savedInstanceState == null) {
            mStockState1 = new ArrayList<StockState>();
            mStockState2 = new ArrayList<StockState>();
        } else {
            mStockState1 = savedInstanceState.getParcelableArrayList("mStockState1");
            mStockState2 = savedInstanceState.getParcelableArrayList("mStockState2");
        }

        mEmptyProducts = new ArrayList<Integer>();
        mLayoutInflater = LayoutInflater.from(this);
    }

    /**
     * Splits all products into two TreeMaps keyed by id, so each container renders in ascending id
     * order, which ties list indexes to rows. Needs realm open, so it runs only from onResume.
     */
    private void loadProducts2() {

        Log.d(getClass().getName(), "loadProducts2");
        Session currentSession = SessionUtil.getCurrentSession();
        // With no session nothing is rendered and the containers keep their current rows.
        if (currentSession == null) {
            return;
        }

        // Any exception while reading the store name, such as a null store, shows "-" instead.
        try {
            mStoreTextView.setText(currentSession.getStore().getName());
        } catch (Exception e) {
            mStoreTextView.setText("-");
            e.printStackTrace();
        }

        Map<Integer, Product> productMap1 = new TreeMap<Integer, Product>();
        Map<Integer, Product> productMap2 = new TreeMap<Integer, Product>();

        RealmResults<Product> productRealmResults = realm.where(Product.class).findAll();
        List<Product> productList = new ArrayList<Product>();
        // copyFromRealm returns unmanaged copies, so the loop below works on plain objects and not
        // on live results.
        productList.addAll(realm.copyFromRealm(productRealmResults));

        // Store links are matched on the session store's id through the nested store field.
        RealmResults<ProductStore> productStores = realm.where(ProductStore.class)
                .equalTo("store.id", currentSession.getStore().getId()).findAll();

        Log.d(getClass().getName(), "ProductStores:" + productStores.size());

        // Products carried by the current store go to the first list, all others to the second
        int i = 0;
        // Checks each product against every ProductStore row and stops at the first match.
        // Example: products 3, 5 and 9 with store rows for 5 and 9 give productMap1 {5, 9};
        // product 3 is left for the pass below.
        for (Product p : productList) {
            for (i = 0; i < productStores.size(); i++) {
                ProductStore productStore = productStores.get(i);
                if (productStore.getProduct().getId() == p.getId()) {
                    productMap1.put(p.getId(), p);
                    break;
                }
            }
        }

        // Whatever the first pass did not take goes to productMap2, so each product lands in
        // exactly one map.
        for (i = 0; i < productList.size(); i++) {
            Product product = productList.get(i);
            if (!productMap1.containsKey(product.getId())) {
                productMap2.put(product.getId(), product);
            }
        }

        // onResume calls this on every resume; without clearing, each resume would add a second
        // set of rows.
        mContainer1.removeAllViews();
        mContainer2.removeAllViews();

        // The same field lists are passed on every load, so entries made on an earlier resume fill
        // the fields again.
        renderProduct(currentSession, productMap1, mStockState1, mContainer1, true);
        renderProduct(currentSession, productMap2, mStockState2, mContainer2, false);

    }

    /**
     * Inflates one row per product and binds it to stockStates at the same position. A missing
     * entry is created here: stock begin comes from the last stored stock, or 0 if there is none.
     * For such a new entry only the begin field is set here; the row layout shows 0 in the others,
     * as the entry holds.
     */
    private void renderProduct(Session currentSession, Map<Integer, Product> productMap, final List<StockState> stockStates, LinearLayout container, final boolean isListed) {

        // Row position, raised only after a row is rendered, so a skipped product takes no index.
        int i = 0;

        for (int productId : productMap.keySet()) {

            // Captured as final so the watchers below always write to this row's entry.
            final int theIndex = i;
            final Product product = productMap.get(productId);
            if (product == null) {
                continue;
            }

            // Not attached on inflate; the row is added to the container explicitly further down.
            View view = mLayoutInflater.inflate(R.layout.item_checkout_row, container, false);
            final TextView productTextView = view.findViewById(R.id.tv_product);
            final EditText stockBeginEditText = view.findViewById(R.id.et_stock_begin);
            final EditText stockInEditText = view.findViewById(R.id.et_stock_in);
            final EditText stockEndEditText = view.findViewById(R.id.et_stock_end);
            final EditText salesEditText = view.findViewById(R.id.et_sales);

            productTextView.setText(product.getName());

            // get throws IndexOutOfBoundsException when the list is too short, which is treated as
            // no state. Example: on the first load the list is empty, so get(0) throws and a new
            // entry is appended for row 0.
            StockState stockState = null;
            try {
                stockState = stockStates.get(theIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (stockState != null) {
                Log.d(getClass().getName(), String.format("Stock state is not null: %b, %d, %d, %d, %d, %d", isListed, theIndex, stockState.stockBegin, stockState.stockIn, stockState.stockEnd, stockState.sales));
                stockBeginEditText.setText(String.format("%d", stockState.stockBegin));
                stockInEditText.setText(String.format("%d", stockState.stockIn));
                stockEndEditText.setText(String.format("%d", stockState.stockEnd));
                salesEditText.setText(String.format("%d", stockState.sales));
            } else {
                Log.d(getClass().getName(), "stock state is null: " + theIndex);
                // Looked up by store id and product id; only its begin value is used.
                Stock lastStock = StockUtil.getLastStockV2(currentSession.getStore().getId(), product.getId());
                if (lastStock != null) {
                    stockBeginEditText.setText(Integer.toString(lastStock.getStockBegin()));
                    Log.d(getClass().getName(), "Adding stock state: " + theIndex);
                    // Appending works because rows are visited in order. This entry lands at index
                    // theIndex when the list holds exactly theIndex entries.
                    stockStates.add(new StockState(product.getId(), lastStock.getStockBegin(), 0, 0, 0));
                } else {
                    Log.d(getClass().getName(), "Adding stock state: " + theIndex);
                    stockStates.add(new StockState(product.getId(), 0, 0, 0, 0));
                }
            }

            // The fields were filled above, before any watcher is attached, so those setText calls
            // do not write back into the state lists.
            container.addView(view);

            // The four watchers share one pattern: parse their own field, store it in the list
            // chosen by isListed at this row's index, then recompute sales.
            stockBeginEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Any empty or non-numeric field throws NumberFormatException. The typed
                        // value is stored as soon as it parses; the computed sales stays unchanged
                        // until all three fields parse.
                        int begin = Integer.parseInt(stockBeginEditText.getText().toString());
                        if (isListed) {
                            mStockState1.get(theIndex).stockBegin = begin;
                        } else {
                            mStockState2.get(theIndex).stockBegin = begin;
                        }
                        int in = Integer.parseInt(stockInEditText.getText().toString());
                        int end = Integer.parseInt(stockEndEditText.getText().toString());
                        // Example: begin 10, in 5, end 3 gives sales 8. Setting the sales field
                        // fires its own watcher, which stores 8 in the entry.
                        int sales = (begin + in) - end;
                        salesEditText.setText(Integer.toString(sales));
                        Log.d(getClass().getName(), String.format("index: %d, begin: %d", theIndex, begin));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            stockInEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Stored before the other two fields are parsed, so an empty begin or end
                        // field keeps the typed value and skips only the sales update.
                        int in = Integer.parseInt(stockInEditText.getText().toString());
                        if (isListed) {
                            mStockState1.get(theIndex).stockIn = in;
                        } else {
                            mStockState2.get(theIndex).stockIn = in;
                        }
                        int begin = Integer.parseInt(stockBeginEditText.getText().toString());
                        int end = Integer.parseInt(stockEndEditText.getText().toString());
                        int sales = (begin + in) - end;
                        salesEditText.setText(Integer.toString(sales));
                        Log.d(getClass().getName(), String.format("index: %d, in: %d", theIndex, in));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            stockEndEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Same order as the other watchers: the typed end is kept even when begin
                        // or in does not parse.
                        int end = Integer.parseInt(stockEndEditText.getText().toString());
                        if (isListed) {
                            mStockState1.get(theIndex).stockEnd = end;
                        } else {
                            mStockState2.get(theIndex).stockEnd = end;
                        }
                        int begin = Integer.parseInt(stockBeginEditText.getText().toString());
                        int in = Integer.parseInt(stockInEditText.getText().toString());
                        int sales = (begin + in) - end;
                        salesEditText.setText(Integer.toString(sales));
                        Log.d(getClass().getName(), String.format("index: %d, end: %d", theIndex, end));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Holds the same value as theIndex.
            final int salesIndex = i;
            salesEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // A sales value typed by hand is stored too, but any later change to
                        // begin, in or end replaces it with the computed one.
                        int sales = Integer.parseInt(salesEditText.getText().toString());
                        if (isListed) {
                            mStockState1.get(salesIndex).sales = sales;
                        } else {
                            mStockState2.get(salesIndex).sales = sales;
                        }
                        Log.d(getClass().getName(), String.format("index: %d, sales: %d", salesIndex, sales));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // Advanced only after a row is fully built, matching the position the row's entry took
            // in stockStates.
            i++;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opened before loadProducts2, which queries it straight away.
        realm = Realm.getDefaultInstance();
        loadProducts2();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nulled after closing so no later code reuses a closed instance; the checkout callbacks
        // do not use Realm.
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow closes the screen; the call then still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // StockState is stored as Parcelable, so the typed values outlive activity recreation.
        outState.putParcelableArrayList("mStockState1", mStockState1);
        outState.putParcelableArrayList("mStockState2", mStockState2);
    }

    @OnClick(R.id.btn_save)
    public void onClicked(Button button) {
        if (button.getId() == R.id.btn_save) {
            // Nothing is sent until the positive button is pressed; the negative button only
            // dismisses.
            new MaterialDialog.Builder(this)
                    .content("Yakin ingin submit?")
                    .positiveText("Ya")
                    .negativeText("Tidak")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Connectivity is checked only at confirm time; a request can still
                            // fail later and reach onFailure.
                            if (Connectivity.isConnected(CheckoutV2Activity.this)) {
                                checkOut();
                            } else {
                                PopupUtil.showMsg(CheckoutV2Activity.this, getString(R.string.text_no_internet), Toast.LENGTH_SHORT);
                            }
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    private void checkOut() {

        final Session currentSession = SessionUtil.getCurrentSession();

        // Without a session there is no register id to send, so it stops before showing the
        // loading dialog.
        if (currentSession == null) {
            PopupUtil.showMsg(this, "Invalid session", Toast.LENGTH_SHORT);
            return;
        }

        // The loading dialog is dismissed in both onResponse and onFailure.
        PopupUtil.showLoading(this, "", "Please wait ...");

        // Built before the request, which also fills mEmptyProducts for the done screen afresh on
        // each call.
        JSONArray jsonArray = buildStockJson();

        PrefsUtil prefsUtil = PrefsUtil.getInstance();
        // Coordinates are read as strings and fall back to "0" when nothing has been stored.
        String lat = prefsUtil.getStringState("lat", "0");
        String lng = prefsUtil.getStringState("lng", "0");

        Log.d(getClass().getName(), "lat:" + lat + " lng:" + lng);

        ApiEndPoint apiEndPoint = ApiClient.getClient().create(ApiEndPoint.class);

        double lat_value = 0;
        double lng_value = 0;

        // The values are parsed one after the other: if lat parses and lng does not, lat keeps its
        // parsed value and lng stays 0.
        try {
            lat_value = Double.parseDouble(lat);
            lng_value = Double.parseDouble(lng);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sends the register id, both coordinates and the stock array as one JSON string; the
        // reply body is read as a raw String.
        apiEndPoint.checkout(currentSession.getRegisterId(), lat_value, lng_value, jsonArray.toString()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                PopupUtil.dismissDialog();
                // body() is null for a non-2xx response or an empty reply, and both lead to the
                // generic error message.
                String json = response.body();
                Log.d(getClass().getName(), "onResponse: " + json);

                if (json != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // A missing "success" key throws JSONException and shows the generic
                        // error.
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            // The session is marked checked out before moving to the done screen.
                            SessionUtil.checkOut();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    gotoCheckoutDone();
                                }
                            });
                        } else {
                            // Shows the server's error text; a missing "error" key also falls
                            // through to the generic message.
                            String error = jsonObject.getString("error");
                            PopupUtil.showMsg(CheckoutV2Activity.this, error, Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        PopupUtil.showMsg(CheckoutV2Activity.this, "Internal server error", Toast.LENGTH_SHORT);
                    }
                } else {
                    PopupUtil.showMsg(CheckoutV2Activity.this, "Internal server error", Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network or conversion failures dismiss the loading dialog and show the
                // no-internet message.
                PopupUtil.dismissDialog();
                PopupUtil.showMsg(CheckoutV2Activity.this, getString(R.string.text_no_internet), Toast.LENGTH_SHORT);
                t.printStackTrace();
                Log.e(getClass().getName(), t.toString());
            }
        });
    }

    private void gotoCheckoutDone() {
        Intent intent = new Intent(this, CheckoutDoneActivity.class);
        // The empty-product ids computed in this checkOut call are passed along; finish drops this
        // screen from the back stack.
        intent.putExtra(CheckoutDoneActivity.KEY_EMPTY_PRODUCTS, mEmptyProducts);
        startActivity(intent);
        finish();
    }

    /**
     * Listed entries are always sent; unlisted ones only when begin, in or end is non-zero, and
     * sales is not checked. Each object carries product_id, start, in, end and sales.
     */
    private JSONArray buildStockJson() {
        JSONArray jsonArray = new JSONArray();
        // Cleared first so repeated checkout attempts do not pile up ids.
        mEmptyProducts.clear();

        for (int i = 0; i < mStockState1.size(); i++) {
            StockState stockState = mStockState1.get(i);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("product_id", stockState.productId);
                jsonObject.put("start", stockState.stockBegin);
                jsonObject.put("in", stockState.stockIn);
                jsonObject.put("end", stockState.stockEnd);
                jsonObject.put("sales", stockState.sales);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // End 0 marks the product as empty. Example: a listed row that was never edited has
            // end 0, so its id is reported too.
            if (stockState.stockEnd == 0) {
                mEmptyProducts.add(stockState.productId);
            }

            jsonArray.put(jsonObject);
        }

        // Unlisted products are only sent when some stock was entered
        for (int i = 0; i < mStockState2.size(); i++) {
            StockState stockState = mStockState2.get(i);

            // Example: an unlisted entry with begin 0, in 0, end 0 and sales 4 is skipped, while
            // begin 2 with everything else 0 is sent.
            if (stockState.stockIn != 0 || stockState.stockBegin != 0 || stockState.stockEnd != 0) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("product_id", stockState.productId);
                    jsonObject.put("start", stockState.stockBegin);
                    jsonObject.put("in", stockState.stockIn);
                    jsonObject.put("end", stockState.stockEnd);
                    jsonObject.put("sales", stockState.sales);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only sent unlisted entries can be reported empty here.
                if (stockState.stockEnd == 0) {
                    mEmptyProducts.add(stockState.productId);
                }

                jsonArray.put(jsonObject);
            }
        }

        return jsonArray;
    }

}
