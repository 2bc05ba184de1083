/*
 * Shows customer statistics for one SPG, month and year, chosen from three spinners, in a tabbed
 * ViewPager. Each selection calls two JSON endpoints. A successful reply stores the "data" array
 * as a string in mCustData or mTeleData and asks the matching fragment to reload through loadStat.
 * The stored strings are exposed through getCustData and getTeleData and survive recreation
 * through the saved-instance Bundle. The spinner listeners are attached only while the activity is
 * resumed. onResume also fetches the customer statistics once for the current selection.
 */
package id.co.pritedex.arinaspg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.adapters.DarkSpgItemAdapter;
import id.co.pritedex.arinaspg.apis.ApiClient;
import id.co.pritedex.arinaspg.apis.ApiEndPoint;
import id.co.pritedex.arinaspg.fragments.CustomerInvalidFragment;
import id.co.pritedex.arinaspg.fragments.CustomerTargetFragment;
import id.co.pritedex.arinaspg.fragments.CustomerValidFragment;
import id.co.pritedex.arinaspg.models.Spg;
import id.co.pritedex.arinaspg.models.User;
import id.co.pritedex.arinaspg.utils.Connectivity;
import id.co.pritedex.arinaspg.utils.DateUtil;
import id.co.pritedex.arinaspg.utils.PopupUtil;

import io.realm.Realm;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TelemarketingActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    @BindView(R.id.sp_spg)
    Spinner spgSpinner;
    @BindView(R.id.sp_month)
    Spinner monthSpinner;
    @BindView(R.id.sp_year)
    Spinner yearSpinner;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Created in the SectionsPagerAdapter constructor, or taken from the FragmentManager when it
     * restores them, and held here so the network callbacks can call loadStat on them directly.
     */
    private CustomerTargetFragment customerTargetFragment;
    private CustomerValidFragment customerValidFragment;
    private Fragment customerInvalidFragment;
    private Realm realm;

    /**
     * JSON array text from the last successful customerStats reply, or null before one arrives;
     * also restored in onCreate from the saved Bundle.
     */
    private String mCustData;
    /**
     * JSON array text from the last successful telemarketing reply, or null before one arrives.
     */
    private String mTeleData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telemarketing);

        ButterKnife.bind(this);

        // Fills the year spinner before anything reads from it; onResume parses its selected item.
        setupSpinner();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("Telemarketing");

        // Create the adapter that returns a fragment for each section.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabs);

        // The two listeners keep the tabs and the pager in step in both directions.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        // add customer
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TelemarketingActivity.this, AddCustomerActivity.class);
                startActivity(intent);
            }
        });

        User user = User.getCurrentUser();

        // The SPG spinner is filled in every case; the role check below only controls whether it
        // is shown.
        List<Spg> spgList = Spg.getListSpg();
        SpinnerAdapter spinnerAdapter = new DarkSpgItemAdapter(this, spgList);
        spgSpinner.setAdapter(spinnerAdapter);
        if (user != null) {
            // Only the "teamleader" role sees the SPG picker; with no current user the visibility
            // stays as the layout defines it.
            if ("teamleader".equals(user.getRolename())) {
                spgSpinner.setVisibility(View.VISIBLE);
            } else {
                spgSpinner.setVisibility(View.GONE);
            }
        }

        // Restores the JSON strings saved in onSaveInstanceState so getters return data before a
        // new reply arrives.
        if (savedInstanceState != null) {
            mCustData = savedInstanceState.getString("mCustData");
            mTeleData = savedInstanceState.getString("mTeleData");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        realm = Realm.getDefaultInstance();

        // When offline this returns before the spinner listeners are attached, so selection
        // changes send no requests until a resume with a connection.
        if (!Connectivity.isConnected(this)) {
            PopupUtil.showMsg(this, getString(R.string.text_no_internet), Toast.LENGTH_SHORT);
            return;
        }

        Spg selectedSpg = (Spg) spgSpinner.getSelectedItem();
        // Spinner positions start at 0 while months start at 1: the first entry gives month 1, the
        // twelfth gives 12.
        int month = monthSpinner.getSelectedItemPosition() + 1;
        // The selected year's text must be a plain integer, or parseInt throws
        // NumberFormatException.
        int year = Integer.parseInt(yearSpinner.getSelectedItem().toString());

        // Only the customer statistics are fetched here; the telemarketing request is sent from
        // onItemSelected.
        getCustomerStat(selectedSpg.getId(), month, year);
        // Attached after the first fetch and removed again in onPause.
        setOnItemSelectedListener(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (realm != null)
            realm.close();
        setOnItemSelectedListener(false);
    }

    private void setupSpinner() {
        // The year entries come from DateUtil.getYearList, and each item's toString must parse as
        // an int in onResume and onItemSelected.
        List spinnerArray =  DateUtil.getYearList();

        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this, R.layout.spinner_item, spinnerArray);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        yearSpinner.setAdapter(spinnerArrayAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated here; returning true still lets the options menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home){
            finish();
        } else if (id == R.id.action_customer_list) {
            Intent intent = new Intent(this, CustomerActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Pager adapter for the customer statistic tabs.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Builds the fragments once, so getItem hands back the same instances on every call.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
            customerTargetFragment = new CustomerTargetFragment();
            customerValidFragment = new CustomerValidFragment();
            customerInvalidFragment = new CustomerInvalidFragment();
        }

        /**
         * Positions 0, 1 and 2 map to the target, valid and invalid fragments; any other position
         * returns null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            switch (position) {
                case 0:
                    fragment = customerTargetFragment;
                    break;
                case 1:
                    fragment = customerValidFragment;
                    break;
                case 2:
                    fragment = customerInvalidFragment;
                    break;
            }

            return fragment;
        }

        /**
         * After recreation the FragmentManager hands back the restored fragments instead of
         * calling getItem, so the fields are pointed at the ones actually shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    customerTargetFragment = (CustomerTargetFragment) fragment;
                    break;
                case 1:
                    customerValidFragment = (CustomerValidFragment) fragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Show 2 total pages.
            return 2;
        }
    }

    /**
     * Sends customerStats asynchronously. On success it stores the "data" array text in mCustData
     * and tells customerTargetFragment to reload; otherwise it shows the server's "error" message.
     */
    private void getCustomerStat(int spgId, int month, int year) {
        ApiEndPoint endPoint = ApiClient.getClient().create(ApiEndPoint.class);
        Call<String> call = endPoint.customerStats(spgId, month, year);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Retrofit gives a null body for a non-2xx reply, which leads to the "Internal
                // server error" popup below.
                final String json = response.body();
                Log.d(getClass().getName(), "onResponse: " + json);

                if (json != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // getBoolean throws JSONException when "success" is missing or not a
                        // boolean; the catch below only prints it.
                        if (jsonObject.getBoolean("success")) {
                            mCustData = jsonObject.getJSONArray("data").toString();
                            // Runs loadStat on the UI thread after mCustData is set, so the
                            // fragment sees the new data.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (customerTargetFragment != null) {
                                        customerTargetFragment.loadStat();
                                    }
                                }
                            });
                        } else {
                            String errorMsg = jsonObject.getString("error");
                            PopupUtil.showMsg(TelemarketingActivity.this,
                                    errorMsg, Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    PopupUtil.showMsg(TelemarketingActivity.this, "Internal server error",
                            Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure is only logged; no message is shown and mCustData keeps its
                // previous value.
                t.printStackTrace();
                Log.e(getClass().getName(), t.toString());

            }
        });
    }

    /**
     * Same flow as getCustomerStat but for the telemarketing endpoint: the data goes to mTeleData
     * and customerValidFragment reloads. A null body shows no message here.
     */
    private void getTeleStat(int spgId, int month, int year) {
        ApiEndPoint endPoint = ApiClient.getClient().create(ApiEndPoint.class);
        Call<String> call = endPoint.telemarketing(spgId, month, year);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                final String json = response.body();
                Log.d(getClass().getName(), "onResponse: " + json);

                if (json != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.getBoolean("success")) {
                            mTeleData = jsonObject.getJSONArray("data").toString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (customerValidFragment != null)
                                        customerValidFragment.loadStat();
                                }
                            });
                        } else {
                            String errorMsg = jsonObject.getString("error");
                            PopupUtil.showMsg(TelemarketingActivity.this,
                                    errorMsg, Toast.LENGTH_SHORT);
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
     * true registers this activity as the listener on all three spinners; false removes all three.
     */
    private void setOnItemSelectedListener(boolean isAssigned) {
        if (isAssigned) {
            spgSpinner.setOnItemSelectedListener(this);
            monthSpinner.setOnItemSelectedListener(this);
            yearSpinner.setOnItemSelectedListener(this);
        } else {
            spgSpinner.setOnItemSelectedListener(null);
            monthSpinner.setOnItemSelectedListener(null);
            yearSpinner.setOnItemSelectedListener(null);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Any of the three spinners lands here; the current selection of all three is read back,
        // not just the one that changed.
        if (!Connectivity.isConnected(this)) {
            PopupUtil.showMsg(this, getString(R.string.text_no_internet), Toast.LENGTH_SHORT);
            return;
        }

        Spg selectedSpg = (Spg) spgSpinner.getSelectedItem();
        int month = monthSpinner.getSelectedItemPosition() + 1;
        int year = Integer.parseInt(yearSpinner.getSelectedItem().toString());

        // Both statistics are requested for the same SPG, month and year; the two replies can
        // arrive in either order.
        getCustomerStat(selectedSpg.getId(), month, year);
        getTeleStat(selectedSpg.getId(), month, year);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCustData", mCustData);
        outState.putString("mTeleData", mTeleData);
    }

    /**
     * Returns the raw JSON array text from the last successful customerStats reply, or null.
     */
    public String getCustData() {
        return mCustData;
    }

    public String getTeleData() {
        return mTeleData;
    }
}
