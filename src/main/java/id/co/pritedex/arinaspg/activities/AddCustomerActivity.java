/*
 * Collects one customer record on a form and submits it to the server through a Retrofit call.
 * Realm is opened in onResume, which fills the brand, product, store and session spinners and the
 * previous-brand spinner, and closed again in onPause. Choosing a brand rebuilds the product
 * checkboxes, and each checked product's id and name are tracked in parallel lists that survive
 * activity recreation. The consumer-type radio and the main product together choose which fixed
 * list the previous-brand spinner shows. Saving validates the fields, sends the request, and on
 * success updates submit counters in preferences and closes the screen.
 */
package id.co.pritedex.arinaspg.activities;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.adapters.BrandItemAdapter;
import id.co.pritedex.arinaspg.adapters.ProductSpinnerAdapter;
import id.co.pritedex.arinaspg.adapters.SessionItemAdapter;
import id.co.pritedex.arinaspg.adapters.StoreItemAdapter;
import id.co.pritedex.arinaspg.apis.ApiClient;
import id.co.pritedex.arinaspg.apis.ApiEndPoint;
import id.co.pritedex.arinaspg.models.Brand;
import id.co.pritedex.arinaspg.models.Product;
import id.co.pritedex.arinaspg.models.Session;
import id.co.pritedex.arinaspg.models.Store;
import id.co.pritedex.arinaspg.utils.PopupUtil;
import id.co.pritedex.arinaspg.utils.PrefsUtil;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.text.WordUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity is its own listener for the product checkboxes built in loadProducts(Brand); the
 * ButterKnife-bound methods handle the spinners, the consumer-type radios and the save button.
 */
public class AddCustomerActivity extends AppCompatActivity
        implements DatePickerDialog.OnDateSetListener,
        CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.sp_store)
    Spinner storeSpinner;

    @BindView(R.id.et_customer_name)
    EditText customerNameEditText;

    @BindView(R.id.rg_umur)
    RadioGroup umurRadioGroup;

    @BindView(R.id.rg_gender)
    RadioGroup genderRadioGroup;

    @BindView(R.id.et_area)
    EditText areaEditText;

    @BindView(R.id.et_email)
    EditText emailEditText;

    @BindView(R.id.et_sosmed)
    EditText sosmedEditText;

    @BindView(R.id.et_telp)
    EditText telpEditText;

    @BindView(R.id.et_nohp)
    EditText noHpEditText;

    @BindView(R.id.container_product)
    LinearLayout productContainer;

    @BindView(R.id.rg_tipe_konsumen)
    RadioGroup tipeKonsumenRadioGroup;

    @BindView(R.id.sp_product)
    Spinner productSpinner;

    @BindView(R.id.sp_prev_brand)
    Spinner prevBrandSpinner;

    @BindView(R.id.tv_prev_brand)
    TextView prevBrandTextView;

    @BindView(R.id.sp_session)
    Spinner sessionSpinner;

    @BindView(R.id.sp_brand)
    Spinner brandSpinner;

    @BindView(R.id.et_prev_product)
    EditText prevProductEditText;

    /**
     * The adapters are built once over mBrands and mProducts, so those lists are cleared and
     * refilled in place rather than replaced, or the spinners would keep showing the old lists.
     */
    private BrandItemAdapter mBrandAdapter;
    private ProductSpinnerAdapter mProductAdapter;
    private List<Brand> mBrands = new ArrayList<>();
    private List<Product> mProducts = new ArrayList<>();
    /**
     * Valid only between onResume and onPause; every load method reads from it.
     */
    private Realm realm;

    /**
     * Parallel to mProductNames: a checkbox tick appends to both and an untick removes from both.
     * Both lists go into the saved-instance bundle.
     */
    private ArrayList<Integer> mProductIds;
    private ArrayList<String> mProductNames;
    /**
     * Fixed option lists for the previous-brand spinner, chosen by the codes in
     * setupPrevBrandSpinner.
     */
    private String[] VC_SWITCHING = new String[]{"Ever-E", "Nourish Skin", "Evion", "Others"};
    private String[] BL_SWITCHING = new String[]{"Vaseline", "Nivea", "Citra", "Marina", "Others"};
    private String[] VC_LOYAL = new String[]{"Natur-E Soft Capsul 100 IU", "Natur-E Soft Capsul 300 IU", "Natur-E Capsul Advance"};
    private String[] BL_LOYAL = new String[]{"Daily Nourishing", "Energizing Lotion", "Relaxing Lotion", "Calming Lotion", "Pink Pomelo Lotion", "Daily Advance Lotion"};
    private String[] FACE = new String[]{"Evion", "Pixy", "Clear and clear", "Avene", "Wardah", "Others"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("Tambah Konsumen");

        // On recreation the checked-product lists come back from the bundle, so
        // loadProducts(Brand) can re-tick the matching checkboxes.
        if (savedInstanceState == null) {
            mProductIds = new ArrayList<>();
            mProductNames = new ArrayList<>();
        } else {
            mProductIds = savedInstanceState.getIntegerArrayList("mProductIds");
            mProductNames = savedInstanceState.getStringArrayList("mProductNames");
        }

        mBrandAdapter = new BrandItemAdapter(this, mBrands);
        mProductAdapter = new ProductSpinnerAdapter(this, mProducts);

        brandSpinner.setAdapter(mBrandAdapter);
        productSpinner.setAdapter(mProductAdapter);
    }

    /**
     * The adapter wraps live RealmResults, so it is rebuilt on every resume against the freshly
     * opened realm.
     */
    private void loadStores() {
        RealmResults<Store> results = realm.where(Store.class).findAll();
        StoreItemAdapter adapter = new StoreItemAdapter(this, results);
        storeSpinner.setAdapter(adapter);
    }

    /**
     * Shows at most the two sessions with the highest ids among those with a non-null startHour.
     * With ids 7, 5 and 3 the spinner gets 7 then 5; with none it is empty, and save() then stops
     * with "Invalid session".
     */
    private void loadSessions() {
        RealmResults<Session> results = realm.where(Session.class).isNotNull("startHour")
                .sort("id", Sort.DESCENDING).findAll();
        List<Session> sessions = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            if (results.size() > i) {
                sessions.add(results.get(i));
            }
        }
        SessionItemAdapter adapter = new SessionItemAdapter(this, sessions);
        sessionSpinner.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow and the menu action both fall through to the superclass call after
            // handling.
            case android.R.id.home:
                finish();
                break;
            case R.id.action_add_customer:
                save();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Must run before the load calls below. The face list (code 5) is the default until a
        // consumer-type radio is checked; a radio already checked then chooses its own list.
        realm = Realm.getDefaultInstance();
        loadProducts();
        loadBrands();
        loadStores();
        loadSessions();
        setupPrevBrandSpinner(5);
        triggerSetupPrevBrand(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * copyFromRealm gives detached copies, so the brand spinner's items stay readable after
     * onPause closes the realm. The selected brand's products, or the first brand's before the
     * spinner has a selection, are then shown as checkboxes to match the spinner.
     */
    private void loadBrands() {
        RealmResults<Brand> results = realm.where(Brand.class).findAll();
        mBrands.clear();
        mBrands.addAll(realm.copyFromRealm(results));
        if (mBrandAdapter != null)
            mBrandAdapter.notifyDataSetChanged();

        if (results.size() > 0) {
            Brand brand = (Brand) brandSpinner.getSelectedItem();
            if (brand == null) {
                brand = results.first();
            }
            loadProducts(brand);
        }
    }

    /**
     * Replaces all checkboxes with one per product of the given brand.
     */
    private void loadProducts(Brand brand) {
        RealmResults<Product> results = realm.where(Product.class).equalTo("brand.id", brand.getId())
                .findAll();

        productContainer.removeAllViews();
        for (int i = 0; i < results.size(); i++) {
            Product product = results.get(i);
            CheckBox checkBox = new CheckBox(this);
            // The product id is stored as the tag and read back as an int in
            // onCheckedChanged(CompoundButton, boolean).
            checkBox.setTag(product.getId());
            checkBox.setText(product.getName());
            // Restores the ticked state for products already in mProductIds, for example after
            // switching brands or a rotation, before the listener is set so it is not added again.
            if (mProductIds.contains(product.getId())) {
                checkBox.setChecked(true);
            }
            checkBox.setOnCheckedChangeListener(this);
            productContainer.addView(checkBox);
        }
    }

    /**
     * The main-product spinner lists every product, whatever brand is selected.
     */
    private void loadProducts() {
        RealmResults<Product> results = realm.where(Product.class).findAll();
        mProducts.clear();
        mProducts.addAll(realm.copyFromRealm(results));
        if (mProductAdapter != null)
            mProductAdapter.notifyDataSetChanged();
    }


    @OnItemSelected({R.id.sp_brand, R.id.sp_product})
    public void onItemSelected(Spinner spinner) {
        // A new main product recomputes the previous-brand list from the radio already checked (id
        // 0 means "use the group's current selection"). A new brand rebuilds the checkboxes for
        // that brand.
        switch (spinner.getId()) {
            case R.id.sp_product:
                triggerSetupPrevBrand(0);
                break;
            case R.id.sp_brand:
                Brand selectedBrand = (Brand) spinner.getSelectedItem();
                loadProducts(selectedBrand);
                break;
        }
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DATE, dayOfMonth);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntegerArrayList("mProductIds", mProductIds);
        outState.putStringArrayList("mProductNames", mProductNames);
    }

    @OnCheckedChanged({R.id.rb_loyal, R.id.rb_new_user, R.id.rb_switching})
    public void onCheckedChanged(RadioButton radioButton, boolean isChecked) {
        int viewId = radioButton.getId();
        // Acts only on the newly checked radio, ignoring the one being unchecked. The visibility
        // set here can still be overridden by triggerSetupPrevBrand, which hides the spinner for a
        // loyal customer whose product is neither capsule nor HBL.
        if (isChecked) {
            switch (viewId) {
                case R.id.rb_loyal:
                    prevBrandSpinner.setVisibility(View.VISIBLE);
                    prevBrandTextView.setVisibility(View.VISIBLE);
                    break;
                case R.id.rb_new_user:
                    prevBrandSpinner.setVisibility(View.GONE);
                    prevBrandTextView.setVisibility(View.GONE);
                    break;
                case R.id.rb_switching:
                    prevBrandSpinner.setVisibility(View.VISIBLE);
                    prevBrandTextView.setVisibility(View.VISIBLE);
                    break;
            }
            triggerSetupPrevBrand(viewId);
        }
    }

    private void triggerSetupPrevBrand(int id) {
        int preSelectedRadioButtonId = tipeKonsumenRadioGroup.getCheckedRadioButtonId();
        // getCheckedRadioButtonId returns -1 when nothing is checked. No case then matches, so the
        // spinner is made visible and keeps its current list.
        int selectedRadioButtonId = id > 0 ? id : preSelectedRadioButtonId;
        // Visible by default; only the loyal fallback and new-user branches hide it again.
        prevBrandSpinner.setVisibility(View.VISIBLE);
        prevBrandTextView.setVisibility(View.VISIBLE);
        switch (selectedRadioButtonId) {
            case R.id.rb_loyal: {
                if (isCapsuleSelected()) {
                    setupPrevBrandSpinner(3);
                } else if (isHblSelected()) {
                    setupPrevBrandSpinner(4);
                } else {
                    prevBrandSpinner.setVisibility(View.GONE);
                    prevBrandTextView.setVisibility(View.GONE);
                }
                break;
            }

            case R.id.rb_new_user: {
                prevBrandSpinner.setVisibility(View.GONE);
                prevBrandTextView.setVisibility(View.GONE);
                break;
            }

            case R.id.rb_switching: {
                // For example, rb_switching with a main product whose lower-cased name contains
                // "ne hbl" selects code 2 (BL_SWITCHING). With neither substring it falls back to
                // code 5 (FACE).
                if (isCapsuleSelected()) {
                    setupPrevBrandSpinner(1);
                } else if (isHblSelected()) {
                    setupPrevBrandSpinner(2);
                } else {
                    setupPrevBrandSpinner(5);
                }
                break;
            }
        }
    }

    // 1: switching capsule, 2: switching HBL, 3: loyal capsule, 4: loyal HBL, 5: face
    private void setupPrevBrandSpinner(int code) {
        ArrayAdapter prevBrandAdapter = null;
        switch (code) {
            case 1:
                prevBrandAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, VC_SWITCHING);
                break;
            case 2:
                prevBrandAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, BL_SWITCHING);
                break;
            case 3:
                prevBrandAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, VC_LOYAL);
                break;
            case 4:
                prevBrandAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, BL_LOYAL);
                break;
            case 5:
                prevBrandAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, FACE);
                break;
        }

        if (prevBrandAdapter != null) {
            prevBrandSpinner.setAdapter(prevBrandAdapter);
        }
    }

    private boolean isCapsuleSelected() {
        Product product = (Product) productSpinner.getSelectedItem();
        // Case-insensitive substring test on the selected main product's name. The HBL and face
        // checks below work the same way with their own substrings. Before the products are
        // loaded, as when a restored radio fires, there is no selected product.
        if (product != null && product.getName().toLowerCase().contains("ne sc")) {
            return true;
        }
        return false;
    }

    private boolean isHblSelected() {
        Product product = (Product) productSpinner.getSelectedItem();
        if (product != null && product.getName().toLowerCase().contains("ne hbl")) {
            return true;
        }
        return false;
    }

    private boolean isFaceSelected() {
        Product product = (Product) productSpinner.getSelectedItem();
        if (product.getName().toLowerCase().contains("ne face")) {
            return true;
        }
        return false;
    }

    /**
     * Handles ticks on the dynamically built product checkboxes. Any exception is only printed, so
     * the two lists are left as they were at that point.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int productId = (int) compoundButton.getTag();
        String productName = compoundButton.getText().toString();
        try {
            if (isChecked) {
                mProductIds.add(productId);
                mProductNames.add(productName);
                Log.d(getClass().getName(), "Adding " + productName);
            } else {
                // The Integer cast makes this remove by value, not by index. With ids [12, 3],
                // remove(3) as an int would target index 3 and throw, while the boxed call removes
                // the element 3. The name list drops the first equal string.
                mProductIds.remove((Integer) productId);
                mProductNames.remove(productName);
                Log.d(getClass().getName(), "Removing " + productName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_save)
    public void onClick(Button button) {
        switch (button.getId()) {
            case R.id.btn_save:
                save();
                break;
        }
    }

    private void save() {
        // Every field is read before validation, so an empty previous-brand spinner would already
        // be dereferenced here.
        int consumerTypeId = tipeKonsumenRadioGroup.getCheckedRadioButtonId();
        Product mainProduct = (Product) productSpinner.getSelectedItem();
        Session session = (Session) sessionSpinner.getSelectedItem();
        Store store = (Store) storeSpinner.getSelectedItem();
        String customerName = customerNameEditText.getText().toString();
        int ageId = umurRadioGroup.getCheckedRadioButtonId();
        int genderId = genderRadioGroup.getCheckedRadioButtonId();
        String area = areaEditText.getText().toString();
        String email = emailEditText.getText().toString();
        String sosmed = sosmedEditText.getText().toString();
        String telp = telpEditText.getText().toString();
        String hp = noHpEditText.getText().toString();
        String prevBrand = prevBrandSpinner.getSelectedItem().toString();

        // Stays 0 when no consumer-type radio is checked; none of the prevBrand blanking below
        // applies in that case.
        int type = 0;
        switch (consumerTypeId) {
            case R.id.rb_loyal:
                type = 1;
                break;
            case R.id.rb_switching:
                type = 2;
                break;
            case R.id.rb_new_user:
                type = 3;
                break;
        }

        // Any age selection other than rb_umur1 or rb_umur3, including none, is sent as "25-35".
        String age = "25-35";
        switch (ageId) {
            case R.id.rb_umur1:
                age = "18-25";
                break;
            case R.id.rb_umur3:
                age = ">35";
                break;
        }

        String gender = "female"; // Default female
        if (genderId == R.id.rb_pria) {
            gender = "male";
        }

        // Checks run in order: session, store, product, name, area, phone. The first failure shows
        // its message, focuses the field where there is one, and returns without sending anything.
        if (session == null) {
            PopupUtil.showMsg(this, "Invalid session", Toast.LENGTH_SHORT);
            return;
        }

        if (store == null) {
            PopupUtil.showMsg(this, "Invalid store", Toast.LENGTH_SHORT);
            return;
        }

        if (mainProduct == null) {
            PopupUtil.showMsg(this, "Invalid product", Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(customerName)) {
            customerNameEditText.setError("Nama Konsumen harus diisi");
            customerNameEditText.requestFocus();
            return;
        } else {
            // The name is normalised to title case, for example "abc DEF" becomes "Abc Def".
            customerName = WordUtils.capitalizeFully(customerName);
        }

        if (TextUtils.isEmpty(area)) {
            areaEditText.setError("Area harus diisi");
            areaEditText.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(hp)) {
            noHpEditText.setError("No Hp harus diisi");
            noHpEditText.requestFocus();
            return;
        }

        if (type == 3) {
            // New customer
            prevBrand = "";
        }

        if (type == 1 && isFaceSelected()) {
            // Loyal customers for face dont have previous brand
            prevBrand = "";
        }

        // The ticked ids are sent as one comma-separated string, for example [4, 9] becomes "4,9";
        // with nothing ticked the string is empty.
        String productIds = TextUtils.join(",", mProductIds);

        // The loading dialog is dismissed first thing in both the response and failure callbacks.
        PopupUtil.showLoading(this, "", "Please wait ...");
        ApiEndPoint endPoint = ApiClient.getClient().create(ApiEndPoint.class);
        // The session's register id identifies the submission; the remaining arguments are the
        // values gathered and validated above.
        endPoint.addCustomer(session.getRegisterId(), customerName, gender, email,
                area, sosmed, telp, hp, type, mainProduct.getId(), age, productIds, prevBrand)
                .enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        PopupUtil.dismissDialog();
                        String strRes = response.body();
                        Log.d(getClass().getName(), "onResponse: " + strRes);
                        // Retrofit gives a null body for non-2xx responses, which is reported as a
                        // server error.
                        if (strRes != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(strRes);
                                // The response must be a JSON object with a boolean "success";
                                // when it is false, an "error" string is shown to the user.
                                boolean success = jsonObject.getBoolean("success");
                                if (success) {
                                    PrefsUtil prefsUtil = PrefsUtil.getInstance();
                                    // Counts successful submissions and records the time of the
                                    // last one in milliseconds, both kept in preferences.
                                    int number = prefsUtil.getNumberState("number_cust_submit", 0);
                                    prefsUtil.setNumberState("number_cust_submit", number + 1);
                                    prefsUtil.setStringState("last_cust_submit", Long.toString(new Date().getTime()));
                                    // The success message is shown and the activity then finishes,
                                    // returning to the previous screen.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            PopupUtil.showMsg(AddCustomerActivity.this, "Data konsumen berhasil disimpan", Toast.LENGTH_SHORT);
                                            finish();
                                        }
                                    });
                                } else {
                                    String error = jsonObject.getString("error");
                                    PopupUtil.showMsg(AddCustomerActivity.this, error, Toast.LENGTH_SHORT);
                                }
                            } catch (JSONException e) {
                                // A malformed body is reported as a server error; the dialog is
                                // already closed and the form stays open for another try.
                                e.printStackTrace();
                                PopupUtil.showMsg(AddCustomerActivity.this, "Internal server error", Toast.LENGTH_SHORT);
                            }
                        } else {
                            PopupUtil.showMsg(AddCustomerActivity.this, "Internal server error", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        PopupUtil.dismissDialog();
                        t.printStackTrace();
                        Log.e(getClass().getName(), t.toString());
                        PopupUtil.showMsg(AddCustomerActivity.this, getString(R.string.text_no_internet), Toast.LENGTH_SHORT);
                    }
                });
    }
}
