/*
 * Shows the report screen that follows checkout. It lists products flagged with empty stock, each
 * with a reason spinner, and active promos, each with a yes/no choice, a failure-reason spinner
 * and one camera photo. onCreate builds both lists from the intent's product ids and
 * Promo.getActivePromos(). Each promo row's widgets are keyed by promo id in maps that
 * onActivityResult and showPhoto read later. takePhoto keeps the target file path and promo id in
 * fields, and a successful camera result turns them into a stored Photo row and a preview. The
 * finish button asks for confirmation and checks connectivity, then submit reads the widgets into
 * two JSON strings and posts them with the session's register id.
 */
package id.co.pritedex.arinaspg.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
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
import id.co.pritedex.arinaspg.adapters.OosReasonItemAdapter;
import id.co.pritedex.arinaspg.adapters.PromoReasonItemAdapter;
import id.co.pritedex.arinaspg.apis.ApiClient;
import id.co.pritedex.arinaspg.apis.ApiEndPoint;
import id.co.pritedex.arinaspg.models.OosReason;
import id.co.pritedex.arinaspg.models.Photo;
import id.co.pritedex.arinaspg.models.Product;
import id.co.pritedex.arinaspg.models.Promo;
import id.co.pritedex.arinaspg.models.PromoReason;
import id.co.pritedex.arinaspg.models.Session;
import id.co.pritedex.arinaspg.utils.Connectivity;
import id.co.pritedex.arinaspg.utils.DateUtil;
import id.co.pritedex.arinaspg.utils.FileUtil;
import id.co.pritedex.arinaspg.utils.LibraryUtil;
import id.co.pritedex.arinaspg.utils.PopupUtil;
import id.co.pritedex.arinaspg.utils.SessionUtil;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckoutDoneActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    public static final String TAG = "CheckoutDoneActivity";
    /**
     * Intent extra holding the ids of the products to report as out of stock; onCreate reads it as
     * an integer list and needs it to be present.
     */
    public static final String KEY_EMPTY_PRODUCTS = "empty_products";
    @BindView(R.id.tv_date)
    TextView dateTextView;
    @BindView(R.id.container_stock)
    LinearLayout stockContainer;
    @BindView(R.id.tv_stock_status)
    TextView stockStatusTextView;
    @BindView(R.id.tv_promo_status)
    TextView promoStatusTextView;
    @BindView(R.id.container_promo)
    LinearLayout promoContainer;

    private Realm realm;
    private LayoutInflater mLayoutInflater;

    /**
     * Maps a promo id to the photo container of that promo's row; filled in loadPromos and read
     * when a preview is added or removed.
     */
    private Map<Integer, LinearLayout> mPhotoContainers;
    /**
     * Maps a promo id to that row's take-photo button, which is hidden while a photo exists and
     * shown again on delete.
     */
    private Map<Integer, Button> mTakePhotoButtons;
    /**
     * Maps a promo id to the Photo stored for it; a second photo for the same promo replaces the
     * entry.
     */
    private Map<Integer, Photo> mPhotos;

    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    private static int RESULT_IMAGE_CLICK = 1;
    /**
     * Absolute path of the file handed to the camera for the pending shot; it is saved and
     * restored with the instance state so the result can still be matched if the activity is
     * recreated meanwhile.
     */
    private String takenPhoto;
    /**
     * Promo id that the pending shot belongs to; the result handler and showPhoto look up the row
     * widgets by this id.
     */
    private int takenPromoid;
    /**
     * Entries are indexed by row order in the empty-stock list, each holding a product id and a
     * reason id; submit builds its payload from the spinners themselves.
     */
    private JSONArray oosJsonArray;
    private JSONArray promoJsonArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_done);
        ButterKnife.bind(this);
        setTitle("Absen Berhasil");

        mLayoutInflater = LayoutInflater.from(this);
        mPhotos = new HashMap<>();
        mPhotoContainers = new HashMap<>();
        mTakePhotoButtons = new HashMap<>();
        // Restores the pending photo fields and the JSON arrays written by onSaveInstanceState;
        // parse errors are only printed.
        if (savedInstanceState != null) {
            takenPhoto = savedInstanceState.getString("takenPhoto");
            takenPromoid = savedInstanceState.getInt("takenPromoid");
            String oosData = savedInstanceState.getString("oosJsonArray");
            String promoData = savedInstanceState.getString("promoJsonArray");

            try {
                oosJsonArray = new JSONArray(oosData);
                promoJsonArray = new JSONArray(promoData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            oosJsonArray = new JSONArray();
            promoJsonArray = new JSONArray();
        }

        realm = Realm.getDefaultInstance();

        List<Integer> emptyProductIds = getIntent().getIntegerArrayListExtra(KEY_EMPTY_PRODUCTS);
        // An empty list shows the no-empty-stock message and adds no rows.
        if (emptyProductIds.size() > 0) {
            stockStatusTextView.setText("Sistem mendeteksi beberapa produk dengan stok kosong. Silahkan melaporkan stok kosong.");
            stockStatusTextView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));

            loadProducts(emptyProductIds);
        } else {
            stockStatusTextView.setText("Tidak ada stok kosong");
            stockStatusTextView.setTextColor(getResources().getColor(android.R.color.holo_green_dark));
        }

        List<Promo> activePromos = Promo.getActivePromos();
        // Same pattern for promos: each active promo gets a row with its own radio group, reason
        // spinner and photo widgets.
        if (activePromos.size() > 0) {
            promoStatusTextView.setText("Sistem mendeteksi ada promo aktif. Silahkan melaporkan promo hari ini");
            promoStatusTextView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));

            loadPromos(activePromos);
        } else {
            promoStatusTextView.setText("Tidak ada promo aktif");
            promoStatusTextView.setTextColor(getResources().getColor(android.R.color.holo_green_dark));
        }

        dateTextView.setText(DateUtil.formatDate(new Date()));
        LibraryUtil.updateProduct(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onPause closes the instance, so a fresh one is opened on every resume. onCreate also
        // opened one, which onDestroy closes.
        realm = Realm.getDefaultInstance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    private void loadProducts(List<Integer> productIds) {
        // Realm's in() takes an array, so the id list is copied into an Integer[] first.
        Integer[] ids = new Integer[productIds.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = productIds.get(i);
        }

        RealmResults<Product> products = realm.where(Product.class)
                .in("id", ids)
                .findAll();

        // j is the row index and becomes the entry's position in oosJsonArray.
        for (int j = 0; j < products.size(); j++) {
            Product product = products.get(j);

            View view = mLayoutInflater.inflate(R.layout.item_stock_empty, null);
            TextView nameTextView = view.findViewById(R.id.tv_title);
            Spinner spOosReason = view.findViewById(R.id.sp_oos_reason);

            setupOosReasonSpinner(j, product.getId(), spOosReason);

            // buildOosJson reads this product id tag back from each row's spinner.
            spOosReason.setTag(product.getId());
            nameTextView.setText(product.getName());

            stockContainer.addView(view);
        }
    }

    private void setupOosReasonSpinner(int sequence, int productId, Spinner spinner) {
        // Every spinner gets all stored reasons, in query order.
        RealmResults<OosReason> oosReasons = realm.where(OosReason.class).findAll();

        OosReasonItemAdapter adapter = new OosReasonItemAdapter(this, oosReasons);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // Pre-fills entry number sequence with the first reason, which matches the spinner's
        // initial selection; this assumes at least one OosReason row. JSONArray.put(index, value)
        // pads gaps with null, so sequence 2 on an empty array gives [null, null, {...}].
        try {
            String oosEntry = String.format("{\"product_id\":%s,\"oos_reason_id\":%d}",
                    productId,
                    oosReasons.first().getId());

            oosJsonArray.put(sequence, new JSONObject(oosEntry));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadPromos(List<Promo> promos) {
        // For each promo, the row view is tagged with the promo id, and its photo container and
        // button are stored in the maps under that id before the listeners are attached.
        for (int k = 0; k < promos.size(); k++) {
            Promo promo = promos.get(k);

            View view = mLayoutInflater.inflate(R.layout.item_promo2, null);

            TextView nameTextView = view.findViewById(R.id.tv_title);
            RadioGroup rgPromo = view.findViewById(R.id.rg_promo);
            final LinearLayout containerPromoReason = view.findViewById(R.id.container_promo_reason);
            final LinearLayout containerPromoRunning = view.findViewById(R.id.container_promo_running);
            final LinearLayout containerPhoto = view.findViewById(R.id.container_photo);
            final Button btnTakePhoto = view.findViewById(R.id.btn_take_photo);

            Spinner spPromoReason = view.findViewById(R.id.sp_promo_reason);
            setupPromoReasonSpinner(spPromoReason);

            // buildPromoJson reads this tag to get the promo id of each row.
            view.setTag(promo.getId());

            mPhotoContainers.put(promo.getId(), containerPhoto);
            mTakePhotoButtons.put(promo.getId(), btnTakePhoto);

            nameTextView.setText(promo.getName());

            btnTakePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each listener captures its own promo, so each button starts the camera for
                    // its own row.
                    takePhoto(promo.getId());
                }
            });

            // Yes shows the promo-running section and hides the reason section; no does the
            // reverse. buildPromoJson reads the checked button, not this visibility.
            rgPromo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    if (checkedId == R.id.rb_yes) {
                        containerPromoReason.setVisibility(View.GONE);
                        containerPromoRunning.setVisibility(View.VISIBLE);
                    } else if (checkedId == R.id.rb_no) {
                        containerPromoReason.setVisibility(View.VISIBLE);
                        containerPromoRunning.setVisibility(View.GONE);
                    }
                }
            });
            promoContainer.addView(view);
        }
    }

    private void setupPromoReasonSpinner(Spinner spinner) {
        RealmResults<PromoReason> promoReasons = realm.where(PromoReason.class).findAll();

        PromoReasonItemAdapter adapter = new PromoReasonItemAdapter(this, promoReasons);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (realm != null) {
            realm.close();
        }
    }

    private void takePhoto(int promoId) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is the current time in milliseconds plus .jpg, so successive shots get
        // distinct names.
        File photoFile = FileUtil.getImageFile(Long.toString(new Date().getTime()) + ".jpg", true);
        // Path and promo are kept in fields because the camera result does not carry them back;
        // the promoId extra is not read anywhere in this class.
        takenPhoto = photoFile.getAbsolutePath();
        takenPromoid = promoId;

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        cameraIntent.putExtra("promoId", promoId);
        startActivityForResult(cameraIntent, RESULT_IMAGE_CLICK);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("takenPhoto", takenPhoto);
        outState.putInt("takenPromoid", takenPromoid);
        outState.putString("oosJsonArray", oosJsonArray.toString());
        outState.putString("promoJsonArray", promoJsonArray.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled shots and other request codes are ignored, so the take-photo button stays
        // visible.
        if (resultCode == RESULT_OK && requestCode == RESULT_IMAGE_CLICK) {
            Log.d(TAG, takenPhoto);

            // Hides that promo's take-photo button, so each row holds one photo until it is
            // deleted.
            Button takePhotoButton = mTakePhotoButtons.get(takenPromoid);
            takePhotoButton.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(takenPhoto)) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // The next id is the highest stored Photo id plus one, or 1 when there are
                        // none: stored ids 3 and 7 give 8.
                        RealmResults<Photo> latestPhoto = realm.where(Photo.class)
                                .sort("id", Sort.DESCENDING)
                                .findAll();
                        long nextId = 0;
                        if (latestPhoto.size() > 0) {
                            nextId = latestPhoto.first().getId();
                        }
                        nextId++;

                        // Links the photo to its promo and to the current session;
                        // copyToRealmOrUpdate would overwrite any row that has the same id.
                        Promo promo = realm.where(Promo.class)
                                .equalTo("id", takenPromoid)
                                .findFirst();
                        Session session = SessionUtil.getCurrentSession();

                        final Photo photo = new Photo();
                        photo.setId(nextId);
                        photo.setPhoto(takenPhoto);
                        photo.setPromo(promo);
                        photo.setSession(session);
                        photo.setCreatedAt(new Date());
                        realm.copyToRealmOrUpdate(photo);

                        mPhotos.put(takenPromoid, photo);
                        // runOnUiThread runs the Runnable at once when already on the UI thread,
                        // so the preview is added inside this transaction.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showPhoto(photo);
                            }
                        });
                    }
                });
            }
        }
    }

    private void showPhoto(Photo photo) {
        View view = mLayoutInflater.inflate(R.layout.item_photo, null);

        ImageView imageView = view.findViewById(R.id.image_view);
        Button btnDelete = view.findViewById(R.id.btn_delete);

        // The delete tag and the container lookup below both use takenPromoid, so showPhoto has to
        // run while that field still names this photo's promo.
        btnDelete.setTag(takenPromoid);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is an Integer captured when the preview was built. Delete removes the
                // view, shows the button again and drops the Photo row from Realm and mPhotos.
                int promoId = (int) v.getTag();
                Button takePhotoButton = mTakePhotoButtons.get(promoId);
                takePhotoButton.setVisibility(View.VISIBLE);

                LinearLayout container = mPhotoContainers.get(promoId);
                container.removeView(view);

                mPhotos.remove(promoId);
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Looks the row up again by id inside the transaction and deletes it.
                        realm.where(Photo.class).equalTo("id", photo.getId()).findFirst().deleteFromRealm();
                    }
                });
            }
        });

        // decodeFile returns null for a missing or unreadable file, and in that case no preview is
        // added.
        Bitmap bitmap = BitmapFactory.decodeFile(photo.getPhoto());
        if (bitmap != null) {
            bitmap = scaleDown(bitmap, 300, false);
            imageView.setImageBitmap(bitmap);
            imageView.setTag(photo);
            registerForContextMenu(imageView);

            LinearLayout container = mPhotoContainers.get(takenPromoid);
            container.addView(view);
        }
    }

    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
        // Fits the bitmap inside a square of maxImageSize and keeps the aspect ratio: 4000x3000 at
        // 300 gives ratio 0.075 and 300x225. Smaller images are scaled up, so 100x50 gives ratio 3
        // and 300x150.
        float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());
        Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width, height, filter);
        return newBitmap;
    }

    /**
     * Only the finish button is bound here. It asks for confirmation, then submits only when
     * connected and otherwise shows the no-internet message.
     */
    @OnClick({R.id.btn_selesai})
    public void onClick(Button button) {
        switch (button.getId()) {
            case R.id.btn_selesai:
                new MaterialDialog.Builder(this)
                        .content("Yakin sudah selesai?")
                        .positiveText("Ya")
                        .negativeText("Tidak")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                if(Connectivity.isConnected(CheckoutDoneActivity.this)){
                                    submit();
                                } else {
                                    PopupUtil.showMsg(CheckoutDoneActivity.this, getString(R.string.text_no_internet), Toast.LENGTH_SHORT);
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
                break;
        }
    }

    private void sendOosAndPromos() {
        PopupUtil.showLoading(this, "", "Please wait ...");
        Session session = SessionUtil.getCurrentSession();
        if (session == null) {
            PopupUtil.showMsg(this, "Invalid session", Toast.LENGTH_SHORT);
            return;
        }

        ApiEndPoint apiEndPoint = ApiClient.getClient().create(ApiEndPoint.class);
        Call<String> call = apiEndPoint.oosAndPromo(session.getRegisterId(), "", "");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                PopupUtil.dismissDialog();

                String body = response.body();
                Log.d(getClass().getName(), "onResponse: " + body);

                if (body != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        Boolean success = jsonObject.getBoolean("success");

                        // getBoolean throws when "success" is missing, and the JSON catch then
                        // shows a server error.
                        if (success) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                        } else {
                            String error = jsonObject.getString("error");
                            PopupUtil.showMsg(CheckoutDoneActivity.this, error, Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        PopupUtil.showMsg(CheckoutDoneActivity.this, "Internal server error", Toast.LENGTH_SHORT);
                    }
                } else {
                    PopupUtil.showMsg(CheckoutDoneActivity.this, "Internal server error", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                PopupUtil.dismissDialog();
                PopupUtil.showMsg(CheckoutDoneActivity.this, getString(R.string.text_no_internet), Toast.LENGTH_SHORT);

                t.printStackTrace();
                Log.e(getClass().getName(), t.toString());
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        String tag = (String) adapterView.getTag();
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        String[] ids = tag.split("\\|");
        try {
            int sequence = Integer.parseInt(ids[0]);
            int modelId = Integer.parseInt(ids[1]);
            String modelType = ids[2];

            if ("oos".equals(modelType)) {
                OosReason oosReason = (OosReason) adapterView.getSelectedItem();
                if (oosReason != null) {
                    try {
                        String oosEntry = String.format("{\"product_id\":%s,\"oos_reason_id\":%d}",
                                modelId,
                                oosReason.getId());

                        oosJsonArray.put(sequence, new JSONObject(oosEntry));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if ("promo".equals(modelType)) {
                PromoReason promoReason = (PromoReason) adapterView.getSelectedItem();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Builds one object per empty-stock row from the current spinners, e.g.
     * [{"product_id":12,"oos_reason_id":3}]; no rows give "[]". The int cast unboxes the Integer
     * tag set in loadProducts.
     */
    private String buildOosJson() throws JSONException {
        JSONArray jsonArray = new JSONArray();

        for (int i=0; i < stockContainer.getChildCount(); i++) {
            View view = stockContainer.getChildAt(i);
            Spinner spinner = view.findViewById(R.id.sp_oos_reason);
            int productId = (int) spinner.getTag();
            OosReason oosReason = (OosReason) spinner.getSelectedItem();

            JSONObject object = new JSONObject();
            object.put("product_id", productId);
            object.put("oos_reason_id", oosReason.getId());

            jsonArray.put(object);
        }

        return jsonArray.toString();
    }

    /**
     * Builds one object per promo row from the row's view tag and radio group.
     */
    private String buildPromoJson() throws JSONException {
        JSONArray jsonArray = new JSONArray();

        for (int i=0; i < promoContainer.getChildCount(); i++) {
            View view = promoContainer.getChildAt(i);
            int promoId = (int) view.getTag();

            RadioGroup rgPromo = view.findViewById(R.id.rg_promo);
            // getCheckedRadioButtonId returns -1 when nothing is checked, which counts as not
            // successful here.
            int checkedId = rgPromo.getCheckedRadioButtonId();

            boolean isSuccess = (checkedId == R.id.rb_yes);

            JSONObject object = new JSONObject();
            object.put("promo_id", promoId);

            // Success sends is_success 1. Otherwise the selected reason's id is added, e.g.
            // {"promo_id":5,"is_success":0,"promo_fail_reason_id":2}.
            if (isSuccess) {
                object.put("is_success", 1);
            } else {
                Spinner spPromoReason = view.findViewById(R.id.sp_promo_reason);
                PromoReason promoReason = (PromoReason) spPromoReason.getSelectedItem();

                object.put("is_success", 0);
                object.put("promo_fail_reason_id", promoReason.getId());
            }

            jsonArray.put(object);
        }

        return jsonArray.toString();
    }

    private void submit() {
        Session session = SessionUtil.getCurrentSession();
        // The session check comes before the loading popup, so an invalid session shows only the
        // message.
        if (session == null) {
            PopupUtil.showMsg(this, "Invalid session", Toast.LENGTH_SHORT);
            return;
        }

        PopupUtil.showLoading(this, "", "Please wait ...");
        String oosProductsJson, promoLeafsJson;

        try {
            // Both payloads reflect the widgets as they are at submit time.
            oosProductsJson = buildOosJson();
            promoLeafsJson = buildPromoJson();
        } catch (JSONException e) {
            e.printStackTrace();

            PopupUtil.showMsg(this, "Invalid json", Toast.LENGTH_SHORT);
            return;
        }

        ApiEndPoint apiEndPoint = ApiClient.getClient().create(ApiEndPoint.class);
        // Arguments are passed in this order: register id, promo JSON, then OOS JSON.
        Call call = apiEndPoint.oosAndPromo(session.getRegisterId(), promoLeafsJson, oosProductsJson);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                PopupUtil.dismissDialog();

                // body is null for a non-2xx response, which is shown as a server error. A body
                // that is not JSON or that lacks success reaches the catch and shows the same
                // message.
                String body = response.body();
                Log.d(getClass().getName(), "onResponse: " + body);

                if (body != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        Boolean success = jsonObject.getBoolean("success");

                        // Only success closes the screen; on failure the server's error string is
                        // shown and the screen stays open for another try.
                        if (success) {
                            PopupUtil.showMsg(CheckoutDoneActivity.this, "Data berhasil disimpan", Toast.LENGTH_SHORT);
                            finish();
                        } else {
                            String error = jsonObject.getString("error");
                            PopupUtil.showMsg(CheckoutDoneActivity.this, error, Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        PopupUtil.showMsg(CheckoutDoneActivity.this, "Internal server error", Toast.LENGTH_SHORT);
                    }
                } else {
                    PopupUtil.showMsg(CheckoutDoneActivity.this, "Internal server error", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                PopupUtil.dismissDialog();
                PopupUtil.showMsg(CheckoutDoneActivity.this, getString(R.string.text_no_internet), Toast.LENGTH_SHORT);

                t.printStackTrace();
                Log.e(getClass().getName(), t.toString());
            }
        });
    }
}
