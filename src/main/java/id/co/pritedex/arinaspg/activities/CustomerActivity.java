/*
 * Loads the current month's customers of every type into a list shared with the adapter, then
 * redraws it and reapplies any search text. The adapter reports row actions through
 * OnItemClickListener. Accept and reject go to validateCustomer, which on success calls
 * loadCustomers so the rows show the server's new state. The call action opens the dialer. Loading
 * and validation each show a dialog that their callbacks dismiss.
 */
package id.co.pritedex.arinaspg.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.adapters.CustomerItemAdapter;
import id.co.pritedex.arinaspg.apis.ApiClient;
import id.co.pritedex.arinaspg.apis.ApiEndPoint;
import id.co.pritedex.arinaspg.models.Customer;
import id.co.pritedex.arinaspg.utils.PopupUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists this month's customers with a search by name. A team leader sees the team's customers and
 * can approve or reject pending ones; the list is reloaded after each decision.
 */
public class CustomerActivity extends AppCompatActivity implements CustomerItemAdapter.OnItemClickListener, SearchView.OnQueryTextListener {

    private SearchView mSearchView;
    private RecyclerView mRecyclerView;

    /**
     * Shared with mAdapter; only its contents change, never the reference.
     */
    private List<Customer> mCustomerList;
    private CustomerItemAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        setTitle("Data Customer");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mSearchView = findViewById(R.id.search_view);
        mRecyclerView = findViewById(R.id.recycler_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter keeps this list instance, so it is cleared and refilled in place.
        mCustomerList = new ArrayList<>();
        mAdapter = new CustomerItemAdapter(this, mCustomerList);
        // Set before the adapter is attached, so row buttons reach this activity's callbacks from
        // the first draw.
        mAdapter.setListener(this);
        mRecyclerView.setAdapter(mAdapter);

        mSearchView.setOnQueryTextListener(this);

        // Loaded only here, not on resume; after onCreate the list is refreshed only when a
        // decision succeeds.
        loadCustomers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches all customer types for the current month and shows them.
     */
    private void loadCustomers() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so the month is shifted by one before it is sent; the year
        // is sent as is.
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);

        PopupUtil.showLoading(this, "", "Loading ...");
        ApiEndPoint apiEndPoint = ApiClient.getClient().create(ApiEndPoint.class);
        // Requests the "all" customer type for the given month and year.
        Call<String> call = apiEndPoint.getCustomer("all", month, year);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                PopupUtil.dismissDialog();
                String jsonString = response.body();
                Log.d(getClass().getName(), "onResponse: " + jsonString);
                if (jsonString != null) {
                    try {
                        JSONObject json = new JSONObject(jsonString);
                        if (json.getBoolean("success")) {
                            // Cleared only after success, so an error or unparsable response keeps
                            // the previous rows.
                            mCustomerList.clear();
                            JSONArray jsonArray = json.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                Customer customer = new Customer();
                                // getInt and getString throw on a missing key, which ends the loop
                                // with only the earlier entries added and skips showList.
                                customer.setId(object.getInt("id"));
                                customer.setName(object.getString("name"));
                                customer.setStatus(object.getString("status"));
                                customer.setNoHp(object.getString("no_hp"));
                                customer.setCustomerType(object.getString("customer_type"));
                                customer.setSpgName(object.getString("spg_name"));
                                mCustomerList.add(customer);
                            }
                            showList();
                        } else {
                            PopupUtil.showMsg(CustomerActivity.this, json.getString("error"), Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        // Parse errors are only printed; the user sees no message.
                        e.printStackTrace();
                    }
                } else {
                    PopupUtil.showMsg(CustomerActivity.this, "Internal server error", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network failures close the dialog and are logged, with nothing shown to the
                // user.
                PopupUtil.dismissDialog();
                t.printStackTrace();
                Log.e(getClass().getName(), t.toString());
            }
        });
    }

    /**
     * Refreshes the rows. While a search is active the adapter shows its own filtered copy, so the
     * search is run again over the new list.
     */
    private void showList() {
        mAdapter.notifyDataSetChanged();
        CharSequence query = mSearchView.getQuery();
        // With text in the search box the filter runs again over the refilled list; with none, the
        // full list is already shown.
        if (!TextUtils.isEmpty(query)) {
            mAdapter.getFilter().filter(query);
        }
    }

    /**
     * Sends a team leader's decision ("approve" or "reject") and reloads the list on success.
     */
    private void validateCustomer(int customerId, String action) {
        // This dialog is dismissed in the callback before loadCustomers opens its own loading
        // dialog.
        PopupUtil.showLoading(this, "", "Please wait ...");
        ApiEndPoint apiEndPoint = ApiClient.getClient().create(ApiEndPoint.class);
        Call<String> call = apiEndPoint.validateCustomer(customerId, action);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                PopupUtil.dismissDialog();
                String jsonString = response.body();
                Log.d(getClass().getName(), "onResponse: " + jsonString);
                if (jsonString != null) {
                    try {
                        JSONObject json = new JSONObject(jsonString);
                        if (json.getBoolean("success")) {
                            // The decision is not applied to the local list; a full reload fetches
                            // the rows again instead of changing one in place.
                            loadCustomers();
                        } else {
                            // The server's error text is shown, and the list is left as it was.
                            PopupUtil.showMsg(CustomerActivity.this, json.getString("error"), Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    PopupUtil.showMsg(CustomerActivity.this, "Internal server error", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                PopupUtil.dismissDialog();
                t.printStackTrace();
                Log.e(getClass().getName(), t.toString());
            }
        });
    }

    @Override
    public void onItemClicked(int customerId) {
        // A tap on a row needs no action here.
    }

    @Override
    public void onAcceptClicked(int customerId) {
        // "approve" and "reject" are the only action strings this screen sends.
        validateCustomer(customerId, "approve");
    }

    @Override
    public void onRejectClicked(int customerId) {
        validateCustomer(customerId, "reject");
    }

    @Override
    public void onCallClicked(String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // follows each change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters on every keystroke; the adapter's filter decides which rows match.
        mAdapter.getFilter().filter(newText);
        return false;
    }
}
