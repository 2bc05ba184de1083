/*
 * Refreshes locally stored reference data from the server. Each update method enqueues one
 * Retrofit request and, when a reply arrives, parses its JSON body inside a single transaction on
 * the default Realm, writing only when the body's success flag is true. Products, SPGs, promos and
 * the two reason lists are requested side by side. Stores, with their product links and opening
 * stocks, are requested only after products are written, because each stock entry looks up its
 * product by id. The profile reply reaches its caller through OnProfileUpdated, and the version
 * check writes to preferences instead of Realm.
 */
package id.co.pritedex.arinaspg.utils;

import android.content.Context;
import android.util.Log;

import id.co.pritedex.arinaspg.apis.ApiClient;
import id.co.pritedex.arinaspg.apis.ApiEndPoint;
import id.co.pritedex.arinaspg.models.Brand;
import id.co.pritedex.arinaspg.models.OosReason;
import id.co.pritedex.arinaspg.models.Product;
import id.co.pritedex.arinaspg.models.ProductStore;
import id.co.pritedex.arinaspg.models.Promo;
import id.co.pritedex.arinaspg.models.PromoReason;
import id.co.pritedex.arinaspg.models.Session;
import id.co.pritedex.arinaspg.models.Spg;
import id.co.pritedex.arinaspg.models.Stock;
import id.co.pritedex.arinaspg.models.Store;
import id.co.pritedex.arinaspg.models.User;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LibraryUtil {
    /**
     * Starts five requests without waiting for any of them, so their replies can be handled in any
     * order. Stores are not requested here; updateProduct requests them once its products are
     * saved.
     */
    public static void updateLibrary(Context context){
        updateSpg(context);
        updateProduct(context);
        updatePromoReason(context);
        updateOosReason(context);
        updatePromo(context);
    }

    /**
     * Upserts each product, with its brand, by id. Products missing from the reply are kept, since
     * nothing is deleted here.
     */
    public static void updateProduct(final Context context) {
        ApiClient.getClient().create(ApiEndPoint.class).getProduct().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Realm realm = Realm.getDefaultInstance();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Retrofit hands HTTP error statuses to onResponse with a null body, so a
                        // 404 or 500 reply falls into the null check below and writes nothing.
                        String result = response.body();
                        Log.d(getClass().getName(), "onResponse: " + result);
                        if (result != null) {
                            // A JSONException ends the loop but is caught inside the transaction,
                            // so the transaction still commits whatever was written before the bad
                            // entry. The other update methods below behave the same way.
                            try {
                                JSONObject o = new JSONObject(result);
                                // getBoolean throws when success is missing, which the catch below
                                // handles like any other JSON error.
                                if (o.getBoolean("success")) {
                                    JSONArray datas = o.getJSONArray("data");
                                    for (int i = 0; i < datas.length(); i++) {
                                        JSONObject e = datas.getJSONObject(i);

                                        int id = e.getInt("id");
                                        String sku = e.getString("sku");
                                        String name = e.getString("name");
                                        String sellPrice = e.getString("sell_price");

                                        JSONObject o_brand = e.getJSONObject("brand");
                                        Brand brand = new Brand();
                                        brand.setId(o_brand.getInt("id"));
                                        brand.setName(o_brand.getString("name"));

                                        Product product = new Product();
                                        product.setId(id);
                                        product.setBrand(brand);
                                        product.setSku(sku);
                                        product.setName(name);
                                        try {
                                            // sell_price arrives as text: "15000.50" becomes
                                            // 15000.5, while text that is not a number stores 0.0
                                            // instead of dropping the product.
                                            product.setPrice(Double.parseDouble(sellPrice));
                                        } catch (Exception ex){
                                            product.setPrice(0.0);
                                        }

                                        // A stored product with the same id is replaced, so
                                        // repeated refreshes do not duplicate rows.
                                        realm.copyToRealmOrUpdate(product);
                                    }
                                    // Reached only when every product parsed, so a bad entry in
                                    // the product list also skips the store refresh. The stores
                                    // request is only enqueued here; its reply is handled in its
                                    // own callback and transaction.
                                    updateStores(context);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // Each callback opens its own Realm instance and closes it once its transaction is
                // done.
                realm.close();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network and conversion failures land here; stored data stays as it was.
                t.printStackTrace();
                Log.e(getClass().getName(), t.toString());
            }
        });
    }

    /**
     * Rebuilds stores, product-store links and stock rows from one reply. Each store is upserted,
     * and the session store is relinked when it matches the remembered store id. Each listed
     * product that exists locally gets a new link and a stock row.
     */
    public static void updateStores(final Context context){
        ApiClient.getClient().create(ApiEndPoint.class).getStores().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                SessionUtil.getCurrentSession();
                Realm realm = Realm.getDefaultInstance();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {

                        String result = response.body();
                        Log.d(getClass().getName(), "onResponse: " + result);
                        if (result != null) {
                            try {
                                JSONObject o = new JSONObject(result);
                                if (o.getBoolean("success")) {
                                    // Deletion runs only for a successful reply, so a null body or
                                    // a failed response keeps the stored stores, product-store links
                                    // and stocks. Stocks and links are removed before stores
                                    // because they refer to them.
                                    realm.where(Stock.class).findAll().deleteAllFromRealm();
                                    realm.where(ProductStore.class).findAll().deleteAllFromRealm();
                                    realm.where(Store.class).findAll().deleteAllFromRealm();

                                    JSONArray datas = o.getJSONArray("data");
                                    for (int i = 0; i < datas.length(); i++) {
                                        JSONObject s = datas.getJSONObject(i);

                                        int id = s.getInt("id");
                                        String name = s.getString("name");
                                        String lat = s.getString("lat");
                                        String lng = s.getString("lng");

                                        Store store = new Store();
                                        store.setId(id);
                                        store.setName(name);
                                        // If lat parses but lng does not, both fall back to 0;
                                        // e.g. lat "-6.2" with lng "" stores 0 and 0.
                                        try {
                                            store.setLat(Double.parseDouble(lat));
                                            store.setLng(Double.parseDouble(lng));
                                        } catch (Exception e){
                                            store.setLat(0);
                                            store.setLng(0);
                                            e.printStackTrace();
                                        }
                                        // Store ids come from the server, so a repeated id in one
                                        // reply overwrites the earlier store.
                                        realm.copyToRealmOrUpdate(store);

                                        //update session store
                                        Session session = SessionUtil.getCurrentSession();
                                        // The current session is looked up for every store. When
                                        // there is none, no session is updated and the stocks
                                        // below are saved with a null session.
                                        if(session != null){
                                            // Only the store whose id equals latest_store_id from
                                            // preferences (0 when unset) replaces the session's
                                            // store; e.g. with 12 saved, store 12 from this reply
                                            // is linked to the session.
                                            int latest_store_id = PrefsUtil.getInstance().getNumberState("latest_store_id", 0);
                                            if(store.getId() == latest_store_id){
                                                session.setStore(store);
                                                realm.copyToRealmOrUpdate(session);
                                            }
                                        }

                                        // A store without product_stocks throws here and ends the
                                        // whole loop: that store is already saved, later stores
                                        // are not, and the transaction commits the partial result.
                                        JSONArray product_stocks = s.getJSONArray("product_stocks");

                                        // Link ids continue from the highest one in Realm, and
                                        // queries inside the transaction see rows written earlier
                                        // in it. The links were all deleted above, so numbering
                                        // restarts at 1 and runs across stores: a first store with
                                        // three known products gets 1 to 3, and the next starts at
                                        // 4.
                                        int last_product_store_id = 0;
                                        RealmResults<ProductStore> product_store_query = realm.where(ProductStore.class).sort("id", Sort.DESCENDING).findAll();
                                        if(product_store_query.size() > 0){
                                            ProductStore latest_product_store = product_store_query.first();
                                            last_product_store_id = latest_product_store.getId();
                                        }

                                        for(int j = 0; j < product_stocks.length(); j++){
                                            JSONObject ps = product_stocks.getJSONObject(j);

                                            int product_id = ps.getInt("product_id");
                                            int qty = ps.getInt("qty");

                                            Product product = realm.where(Product.class).equalTo("id", product_id).findFirst();
                                            // Products not stored locally are skipped and use up
                                            // no id, so the link ids stay consecutive.
                                            if(product != null){
                                                last_product_store_id++;
                                                ProductStore productStore = new ProductStore();
                                                productStore.setId(last_product_store_id);
                                                productStore.setProduct(product);
                                                productStore.setStore(store);
                                                realm.copyToRealmOrUpdate(productStore);

                                                // Each new stock starts with begin and end both set
                                                // to the server quantity and takes the next id after
                                                // getLastStockId. It is tied to the current session.
                                                int last_stock_id = StockUtil.getLastStockId();

                                                Stock stock = new Stock();
                                                // Stock ids differ from one row to the next only if
                                                // getLastStockId reflects stocks written earlier in
                                                // this same transaction.
                                                stock.setId(last_stock_id + 1);
                                                stock.setProductStore(productStore);
                                                stock.setSession(session);
                                                stock.setStockBegin(qty);
                                                stock.setStockEnd(qty);
                                                realm.copyToRealmOrUpdate(stock);
                                            } else {
                                                Log.d(getClass().getName(), "Product is null:" + product_id);
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                realm.close();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                Log.e(getClass().getName(), t.toString());
            }
        });
    }

    /**
     * Mirrors the server's promo-fail reasons; each entry's name field becomes the stored reason
     * text.
     */
    public static void updatePromoReason(Context context) {
        ApiClient.getClient().create(ApiEndPoint.class).getPromoFailReason().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Realm realm = Realm.getDefaultInstance();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Promo-fail reasons are replaced wholesale, only by a successful reply,
                        // so a null body or a failed one keeps the table.
                        String result = response.body();
                        Log.d(getClass().getName(), "onResponse: " + result);
                        if (result != null) {
                            try {
                                JSONObject o = new JSONObject(result);
                                if (o.getBoolean("success")) {
                                    realm.where(PromoReason.class).findAll().deleteAllFromRealm();
                                    JSONArray datas = o.getJSONArray("data");
                                    for (int i = 0; i < datas.length(); i++) {
                                        JSONObject e = datas.getJSONObject(i);

                                        int id = e.getInt("id");
                                        String name = e.getString("name");

                                        PromoReason promoReason = new PromoReason();
                                        promoReason.setId(id);
                                        promoReason.setReason(name);

                                        realm.copyToRealmOrUpdate(promoReason);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                realm.close();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                Log.e(getClass().getName(), t.toString());
            }
        });
    }

    /**
     * Mirrors the out-of-stock reasons with the same id and name mapping as updatePromoReason.
     */
    public static void updateOosReason(Context context) {
        ApiClient.getClient().create(ApiEndPoint.class).getOosReason().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Realm realm = Realm.getDefaultInstance();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Out-of-stock reasons are replaced the same way as promo reasons, and a
                        // null body likewise keeps the table.
                        String result = response.body();
                        Log.d(getClass().getName(), "onResponse: " + result);
                        if (result != null) {
                            try {
                                JSONObject o = new JSONObject(result);
                                if (o.getBoolean("success")) {
                                    realm.where(OosReason.class).findAll().deleteAllFromRealm();
                                    JSONArray datas = o.getJSONArray("data");
                                    for (int i = 0; i < datas.length(); i++) {
                                        JSONObject e = datas.getJSONObject(i);

                                        int id = e.getInt("id");
                                        String name = e.getString("name");

                                        OosReason oosReason = new OosReason();
                                        oosReason.setId(id);
                                        oosReason.setReason(name);

                                        realm.copyToRealmOrUpdate(oosReason);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                realm.close();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                Log.e(getClass().getName(), t.toString());
            }
        });
    }

    /**
     * Saves the signed-in profile as one User row, upserted by id, and passes its id to callback.
     * The callback is skipped on a failed request, a null body, a false success flag or any
     * missing or mistyped field, so callers get no signal in those cases.
     */
    public static void updateProfile(Context context, final OnProfileUpdated callback) {
        ApiClient.getClient().create(ApiEndPoint.class).profile().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Realm realm = Realm.getDefaultInstance();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        String result = response.body();
                        Log.d(getClass().getName(), "onResponse: " + result);
                        if (result != null) {
                            try {
                                JSONObject o = new JSONObject(result);
                                if (o.getBoolean("success")) {
                                    JSONObject data = o.getJSONObject("data");

                                    User user = new User();
                                    user.setId(data.getInt("id"));
                                    user.setEmployeeNo(data.getString("employee_no"));
                                    user.setName(data.getString("name"));
                                    user.setEmail(data.getString("email"));
                                    user.setAddress(data.getString("address"));
                                    user.setCity(data.getString("city"));
                                    user.setPhone(data.getString("phone"));
                                    user.setMobilePhone(data.getString("mobile_phone"));
                                    user.setBirthDate(data.getString("birth_date"));
                                    user.setGender(data.getString("gender"));
                                    user.setReligion(data.getString("religion"));
                                    user.setJoinDate(data.getString("join_date"));
                                    user.setResignDate(data.getString("resign_date"));
                                    user.setResignReasonId(data.getString("resign_reason_id"));
                                    // getInt needs a number or numeric text, so a null empty_days,
                                    // position or real_depth ends parsing with a JSONException
                                    // before anything is saved.
                                    user.setEmptyDays(data.getInt("empty_days"));
                                    user.setStatus(data.getString("status"));
                                    user.setCreatedAt(data.getString("created_at"));
                                    user.setUpdatedAt(data.getString("updated_at"));
                                    user.setDeletedAt(data.getString("deleted_at"));
                                    user.setUserType(data.getString("user_type"));
                                    user.setParentId(data.getString("parent_id"));
                                    user.setPosition(data.getInt("position"));
                                    user.setRealDepth(data.getInt("real_depth"));
                                    user.setRolename(data.getString("role_name"));

                                    realm.copyToRealmOrUpdate(user);

                                    // Runs inside the transaction, before it commits; the callback
                                    // gets only the id, not the User object.
                                    if(callback != null)
                                        callback.onProfileUpdated(user.getId());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                realm.close();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                Log.e(getClass().getName(), t.toString());
            }
        });
    }

    /**
     * Mirrors the promo list, converting start_dt and end_dt with DateUtil.parseDateTime.
     */
    public static void updatePromo(Context context) {
        ApiClient.getClient().create(ApiEndPoint.class).promo().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Realm realm = Realm.getDefaultInstance();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // A successful reply clears the promos first. An entry whose start_dt or
                        // end_dt fails to parse is skipped alone, while the others are still saved.
                        String result = response.body();
                        Log.d(getClass().getName(), "onResponse: " + result);
                        if (result != null) {
                            try {
                                JSONObject o = new JSONObject(result);
                                if (o.getBoolean("success")) {
                                    // Cleared before any entry is parsed, so a reply whose dates
                                    // all fail to parse leaves no promos at all.
                                    realm.where(Promo.class).findAll().deleteAllFromRealm();
                                    JSONArray datas = o.getJSONArray("data");
                                    for (int i = 0; i < datas.length(); i++) {
                                        JSONObject e = datas.getJSONObject(i);

                                        int id = e.getInt("id");
                                        String name = e.getString("name");
                                        String description = e.getString("description");
                                        String startDt = e.getString("start_dt");
                                        String endDt = e.getString("end_dt");

                                        try {
                                            Date start_dt = DateUtil.parseDateTime(startDt);
                                            Date end_dt = DateUtil.parseDateTime(endDt);

                                            Promo promo = new Promo();
                                            promo.setId(id);
                                            promo.setName(name);
                                            promo.setDescription(description);
                                            promo.setStartDate(start_dt);
                                            promo.setEndDate(end_dt);

                                            // Promo ids come from the server, so a repeated id
                                            // keeps the last entry with that id.
                                            realm.copyToRealmOrUpdate(promo);
                                        } catch (ParseException e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                realm.close();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                Log.e(getClass().getName(), t.toString());
            }
        });
    }

    /**
     * Mirrors the SPG list, storing employee_no, username, name and email for each id.
     */
    public static void updateSpg(Context context){
        ApiClient.getClient().create(ApiEndPoint.class).getSpg().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Realm realm = Realm.getDefaultInstance();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // The SPG list is replaced wholesale by a successful reply; a null body or
                        // a failed one keeps it.
                        String result = response.body();
                        Log.d(getClass().getName(), "onResponse: " + result);
                        if (result != null) {
                            try {
                                JSONObject o = new JSONObject(result);
                                if (o.getBoolean("success")) {
                                    realm.where(Spg.class).findAll().deleteAllFromRealm();
                                    JSONArray datas = o.getJSONArray("data");
                                    for (int i = 0; i < datas.length(); i++) {
                                        JSONObject e = datas.getJSONObject(i);

                                        int id = e.getInt("id");
                                        String employeeNo = e.getString("employee_no");
                                        String username = e.getString("username");
                                        String name = e.getString("name");
                                        String email = e.getString("email");

                                        Spg spg = new Spg();
                                        spg.setId(id);
                                        spg.setEmployeeNo(employeeNo);
                                        spg.setUsername(username);
                                        spg.setName(name);
                                        spg.setEmail(email);

                                        realm.copyToRealmOrUpdate(spg);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                realm.close();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                Log.e(getClass().getName(), t.toString());
            }
        });
    }

    /**
     * Records the server's latest version name and code in preferences under latest_version_name
     * and latest_version_code. It writes nothing to Realm and does not compare them with the
     * installed build. Values from an earlier check stay when this one fails or returns no body.
     */
    public static void checkLatestVersion(){
        ApiClient.getClient().create(ApiEndPoint.class).checkVersion().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = response.body();
                Log.d(getClass().getName(), "onResponse: " + result);
                if (result != null) {
                    try {
                        JSONObject o = new JSONObject(result);
                        if (o.getBoolean("success")) {
                            JSONObject data = o.getJSONObject("data");

                            String version_name = data.getString("version_name");
                            int version_code = data.getInt("version_code");

                            PrefsUtil prefs = PrefsUtil.getInstance();
                            prefs.setStringState("latest_version_name", version_name);
                            prefs.setNumberState("latest_version_code", version_code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                Log.e(getClass().getName(), t.toString());
            }
        });
    }

    /**
     * Receives the id of the profile that updateProfile has just written.
     */
    public interface OnProfileUpdated {
        void onProfileUpdated(int userId);
    }
}
