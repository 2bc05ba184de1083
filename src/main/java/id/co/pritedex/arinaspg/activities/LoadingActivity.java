/*
 * On the first launch with a network connection, downloads the product catalogue, stores it in
 * Realm and then hands off to LoginActivity; once a download is stored, later launches forward to
 * login at once.
 * onCreate picks the path from the "first_time" preference. getProductList sends the request, and
 * its callback writes each product with its brand in one transaction and then navigates. The Realm
 * field is opened in onResume and closed in onPause, so the callback reopens it if it finds it
 * closed. mIsLoading blocks the back button while the request is pending and is kept across
 * recreation in the saved state bundle.
 */
package id.co.pritedex.arinaspg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.apis.ApiClient;
import id.co.pritedex.arinaspg.apis.ApiEndPoint;
import id.co.pritedex.arinaspg.models.Brand;
import id.co.pritedex.arinaspg.models.Product;
import id.co.pritedex.arinaspg.utils.Connectivity;
import id.co.pritedex.arinaspg.utils.PopupUtil;
import id.co.pritedex.arinaspg.utils.PrefsUtil;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadingActivity extends AppCompatActivity {

    /**
     * Both views are assigned by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.progressBar) public ProgressBar mProgressBar;
    @BindView(R.id.tv_status) public TextView mStatusTextView;

    /**
     * True from the moment the request is sent until a response or failure arrives; onBackPressed
     * reads it and onSaveInstanceState saves it.
     */
    private boolean mIsLoading = false;
    /**
     * Opened in onResume and closed in onPause; the network callback checks isClosed before using
     * it because the response may arrive after a pause.
     */
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        ButterKnife.bind(this);

        // Restores the loading flag after recreation, such as a rotation, so back stays blocked
        // only if the previous instance had a request in flight.
        if (savedInstanceState != null) {
            mIsLoading = savedInstanceState.getBoolean("mIsLoading");
        }

        // The default of true sends a fresh install down the download path. The flag is cleared
        // once the download has been stored, so a launch after a failed one downloads again.
        if (PrefsUtil.getInstance().getBooleanState("first_time", true)) {
            if (Connectivity.isConnected(this)) {
                getProductList();
            } else {
                // With no connection the screen stays here and shows only the message; first_time
                // stays true, so the next launch tries again.
                PopupUtil.showMsg(LoadingActivity.this, getString(R.string.text_no_internet), Toast.LENGTH_SHORT);
            }
        } else {
            // finish removes this screen, so back from login does not return here.
            startActivity(new Intent(LoadingActivity.this, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        realm = Realm.getDefaultInstance();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * Builds a fixed catalogue from pipe-separated rows. Brand rows are id|name|code and product
     * rows are index|name|sku|basePrice|fifth field, which is never read. Every product row is
     * repeated under every brand, so 5 brands times 8 rows give 40 products.
     */
    private void loadingData() {
        String[] brands = new String[]{
                "1|Brand 1|B1",
                "2|Brand 2|B2",
                "3|Brand 3|B3",
                "4|Brand 4|B4",
                "5|Brand 5|B5"
        };

        String[] products = new String[]{
                "1|Sepeda Kumbang |SKU1|15000|10",
                "2|Motor|SKU2|5000|20",
                "3|Xenia|SKU3|25000|5",
                "4|Avanza|SKU4|45000|4",
                "5|Toshiba|SKU5|15000|6",
                "6|Acer|SKU6|15000|12",
                "7|Gelas|SKU7|15000|34",
                "8|Kurma Ajwa|SKU8|15000|20"
        };

        // Opens its own Realm instance, separate from the field, and closes it after the
        // transaction returns.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Brand brand;
                Product product;
                String[] brandItem, productItem;
                // productId is declared outside the brand loop so it keeps counting across brands:
                // brand 1 gets ids 1 to 8, brand 2 gets 9 to 16, and so on up to 40.
                int brandId = 0, productId = 0;

                for (int i = 0; i < brands.length; i++) {
                    // split takes a regex, so the pipe must be escaped; an unescaped "|" would
                    // split between every character.
                    brandItem = brands[i].split("\\|");
                    brandId = Integer.parseInt(brandItem[0]);
                    Log.d(getClass().getName(), "brandId: " + brandId);

                    brand = new Brand();
                    brand.setId(brandId);
                    brand.setName(brandItem[1]);

                    for (int j = 0; j < products.length; j++) {
                        productItem = products[j].split("\\|");
                        ++productId;
                        Log.d(getClass().getName(), "productId: " + productId);

                        product = new Product();
                        product.setId(productId);
                        product.setBrand(brand);
                        product.setName(productItem[1]);
                        // The SKU joins the brand code, the product SKU and the brand id; for
                        // example, brand row 3 with product row 7 gives "B3SKU73".
                        product.setSku(String.format("%s%s%d", brandItem[2], productItem[2], brandId));
                        // Price scales with brand id: Xenia at 25000 under brand 3 becomes 75000.
                        product.setPrice(brandId * Long.parseLong(productItem[3]));

                        realm.copyToRealmOrUpdate(product);
                    }
                }

                // Navigation runs inside the transaction body, after all rows have been copied.
                Intent intent = new Intent(LoadingActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        realm.close();
    }

    @Override
    public void onBackPressed() {
        // Ignores back presses while a request is pending, so the user cannot leave in the middle
        // of the download.
        if (!mIsLoading) {
            super.onBackPressed();
        }
    }

    private void getProductList() {
        mIsLoading = true;
        mProgressBar.setVisibility(View.VISIBLE);

        // On Android, Retrofit delivers callbacks on the main thread, so the transaction and the
        // view updates below run there.
        ApiClient.getClient().create(ApiEndPoint.class).getProduct()
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        PopupUtil.dismissDialog();
                        mIsLoading = false;

                        // The field may already be closed if onPause ran after the request was
                        // sent; reopening it gives the transaction a live instance, closed again
                        // after it as onPause would.
                        final boolean reopened = realm.isClosed();
                        if (reopened) {
                            realm = Realm.getDefaultInstance();
                        }

                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                Product product;
                                Brand brand;
                                JSONObject object, brandObject;

                                String responseBody = response.body();
                                Log.d(getClass().getName(), "onResponse: " + responseBody);

                                // Expected body: {"success": true, "data": [{"id", "sku", "name",
                                // "sell_price", "brand": {"id", "name"}}]} or {"success": false,
                                // "error": "..."}. A null body, which Retrofit returns for non-2xx
                                // statuses, gets a generic message instead.
                                if (responseBody != null) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(responseBody);

                                        boolean isSuccess = jsonObject.getBoolean("success");

                                        if (isSuccess) {
                                            JSONArray products = jsonObject.getJSONArray("data");

                                            // getInt and getString throw JSONException when a key
                                            // is missing. The catch sits inside the transaction,
                                            // so products copied before the bad item are still
                                            // committed, the rest are skipped, and no navigation
                                            // happens.
                                            for (int n = 0; n < products.length(); n++) {
                                                object = products.getJSONObject(n);
                                                int productId = object.getInt("id");
                                                String sku = object.getString("sku");
                                                String productName = object.getString("name");
                                                String price = object.getString("sell_price");

                                                brandObject = object.getJSONObject("brand");
                                                // A fresh Brand is built for every product and
                                                // written along with it when the product is copied.
                                                brand = new Brand();
                                                brand.setId(brandObject.getInt("id"));
                                                brand.setName(brandObject.getString("name"));

                                                product = new Product();
                                                product.setId(productId);
                                                product.setBrand(brand);
                                                product.setSku(sku);
                                                product.setName(productName);
                                                // sell_price arrives as a string; an unparsable
                                                // value such as "" or "abc" stores a price of 0
                                                // instead of dropping the product.
                                                try {
                                                    product.setPrice(Double.parseDouble(price));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    product.setPrice(0d);
                                                }
                                                // Inserts the product or overwrites the stored one
                                                // with the same primary key, so repeating the
                                                // download does not duplicate rows.
                                                realm.copyToRealmOrUpdate(product);
                                            }

                                            // The login screen opens only after the whole array
                                            // has been copied.
                                            PrefsUtil.getInstance().setBooleanState("first_time", false);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    gotoLoginScreen();
                                                }
                                            });
                                        } else {
                                            // On a failure reported by the server, the screen
                                            // stays open with the error shown and the spinner
                                            // hidden, and nothing is written.
                                            String error = jsonObject.getString("error");
                                            PopupUtil.showMsg(LoadingActivity.this, error, Toast.LENGTH_SHORT);

                                            mStatusTextView.setText(error);
                                            mProgressBar.setVisibility(View.GONE);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    PopupUtil.showMsg(LoadingActivity.this, "Internal server error", Toast.LENGTH_SHORT);
                                }
                            }
                        });
                        if (reopened) {
                            realm.close();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // On a transport failure the flag is cleared so back works again, and the
                        // screen stops its spinner and says so; the next launch downloads again.
                        mIsLoading = false;
                        PopupUtil.dismissDialog();
                        t.printStackTrace();
                        Log.e(getClass().getName(), t.toString());
                        PopupUtil.showMsg(LoadingActivity.this, getString(R.string.text_no_internet), Toast.LENGTH_SHORT);
                        mStatusTextView.setText(R.string.text_no_internet);
                        mProgressBar.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate when the activity is recreated.
        outState.putBoolean("mIsLoading", mIsLoading);
    }

    /**
     * finish keeps this screen off the back stack.
     */
    private void gotoLoginScreen() {
        startActivity(new Intent(LoadingActivity.this, LoginActivity.class));
        finish();
    }
}
