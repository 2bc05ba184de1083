/*
 * Shows weekly sales per store for a chosen SPG, week, month and year. onCreate shows the SPG
 * spinner only to team leaders and preselects today's month and week and the first year entry.
 * onResume loads once and then attaches the item listeners, so any later spinner change calls
 * triggerLoadSales, which turns the selections into the request values for loadSales. Each reply
 * replaces the container's content with one card per store, listing its product rows and a Total
 * row. mSalesCall holds the latest request, so a new filter cancels the older one.
 */
package id.co.pritedex.arinaspg.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.gridlayout.widget.GridLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.adapters.SpgItemAdapter;
import id.co.pritedex.arinaspg.apis.ApiClient;
import id.co.pritedex.arinaspg.apis.ApiEndPoint;
import id.co.pritedex.arinaspg.models.Spg;
import id.co.pritedex.arinaspg.models.User;
import id.co.pritedex.arinaspg.utils.Connectivity;
import id.co.pritedex.arinaspg.utils.CurrencyUtil;
import id.co.pritedex.arinaspg.utils.DateUtil;
import id.co.pritedex.arinaspg.utils.PopupUtil;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalesActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Holds one inflated item_sales card per store; every reply clears it before adding new cards.
     */
    @BindView(R.id.container)
    LinearLayout container;

    @BindView(R.id.sp_spg)
    Spinner spgSpinner;
    @BindView(R.id.sp_week)
    Spinner weekSpinner;
    @BindView(R.id.sp_month)
    Spinner monthSpinner;
    @BindView(R.id.sp_year)
    Spinner yearSpinner;

    /**
     * Kept from onCreate so the response handler can inflate cards and rows without looking up an
     * inflater each time.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * The request for the filters shown last; a newer filter cancels it, so an older reply cannot
     * replace newer results.
     */
    private Call<String> mSalesCall;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);
        setTitle("Sales");

        mLayoutInflater = LayoutInflater.from(this);

        // If no user is current, the spinner keeps the visibility set in the layout. Team leaders
        // pick an SPG; for every other role the spinner is hidden, but its selected item is still
        // sent with each request.
        User user = User.getCurrentUser();
        if(user!=null){
            if("teamleader".equals(user.getRolename())){
                spgSpinner.setVisibility(View.VISIBLE);
            }else{
                spgSpinner.setVisibility(View.GONE);
            }
        }



        setupSpinner();
    }

    /**
     * The month and week spinners get no adapter here, so their entries come from the layout; the
     * positions set below assume position 0 is January and the first week.
     */
    private void setupSpinner() {
        List<String> years = DateUtil.getYearList();
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, years);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearAdapter);

        Calendar cal = Calendar.getInstance();
        int month = cal.get(Calendar.MONTH);
        int week = cal.get(Calendar.WEEK_OF_MONTH);
        // Calendar.MONTH is 0-based, like spinner positions, and triggerLoadSales adds 1 back: in
        // March MONTH is 2, position 2 is selected and month 3 is sent.
        monthSpinner.setSelection(month);
        // Position 0 is the first entry returned by DateUtil.getYearList.
        yearSpinner.setSelection(0);
        // WEEK_OF_MONTH starts at 1, so it is shifted to a 0-based position: the third week gives
        // position 2, which is sent again as week 3.
        weekSpinner.setSelection(week - 1);

        // triggerLoadSales reads this spinner's selected item, so the SPG list needs at least one
        // entry before any load starts.
        List<Spg> spgs = Spg.getListSpg();
        SpgItemAdapter spgItemAdapter = new SpgItemAdapter(this, spgs);
        spgSpinner.setAdapter(spgItemAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When offline it shows a message and returns before loading and before attaching
        // listeners, so spinner changes make no request until a later resume finds a connection.
        if (!Connectivity.isConnected(this)) {
            PopupUtil.showMsg(SalesActivity.this, getString(R.string.text_no_internet), Toast.LENGTH_SHORT);
            return;
        }

        triggerLoadSales();

        // Attached only while resumed; onPause detaches them so no selection event starts a
        // request while the activity is in the background.
        setOnItemSelectedListener(true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        setOnItemSelectedListener(false);
    }

    /**
     * Turns spinner positions into request values: week and month positions are 0-based and get 1
     * added, and the year entry's text must be a plain integer, since Integer.parseInt throws
     * otherwise.
     */
    private void triggerLoadSales() {
        Spg spg = (Spg) spgSpinner.getSelectedItem();
        int week = weekSpinner.getSelectedItemPosition() + 1;
        int month = monthSpinner.getSelectedItemPosition() + 1;
        int year = Integer.parseInt(yearSpinner.getSelectedItem().toString());


        loadSales(spg.getId(), week, month, year);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen; the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * true makes this activity the listener of all four spinners; false removes it from all four.
     */
    private void setOnItemSelectedListener(boolean registered) {
        if (registered) {
            spgSpinner.setOnItemSelectedListener(this);
            weekSpinner.setOnItemSelectedListener(this);
            monthSpinner.setOnItemSelectedListener(this);
            yearSpinner.setOnItemSelectedListener(this);
        } else {
            spgSpinner.setOnItemSelectedListener(null);
            weekSpinner.setOnItemSelectedListener(null);
            monthSpinner.setOnItemSelectedListener(null);
            yearSpinner.setOnItemSelectedListener(null);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A change in any of the four filters reloads with all current selections, not only the
        // one that changed.
        triggerLoadSales();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }



    /**
     * Keeps one request in flight: the previous call is cancelled before the new one is stored in
     * mSalesCall. In Retrofit a cancelled call ends in onFailure, which only logs, so it never
     * touches the container.
     */
    public void loadSales(int uid, int week,int month, int year) {

        ApiEndPoint apiService =
                ApiClient.getClient().create(ApiEndPoint.class);

        if (mSalesCall != null) {
            mSalesCall.cancel();
        }
        Call<String> call = apiService.salesWeekly(uid, week, month,year);
        mSalesCall = call;
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, final Response<String> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The container is cleared before the body is checked, so a reply without
                        // a body (Retrofit gives null for a non-2xx status) leaves the screen
                        // empty instead of showing the older cards.
                        container.removeAllViews();
                    }
                });

                String jsonString = response.body();
                Log.d(getClass().getName(), "onResponse: " + jsonString);

                if(jsonString!=null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject res = new JSONObject(jsonString);

                                // When the success flag is false nothing is added, and the
                                // container stays empty from the clear above.
                                if (res.getBoolean("success")){
                                    JSONArray dataArray = res.getJSONArray("data");

                                    for(int i = 0;i<dataArray.length();i++){
                                        JSONObject dataObject = dataArray.getJSONObject(i);
                                        View viewSales = mLayoutInflater.inflate(R.layout.item_sales, null);
                                        TextView storeTitle = viewSales.findViewById(R.id.tv_store);
                                        GridLayout gridLayout = viewSales.findViewById(R.id.grid_layout);

                                        String locationName = dataObject.getString("location_name");
                                        JSONArray sales = dataObject.getJSONArray("sales");
                                        // Sizes the grid for one row per sale plus two more, one
                                        // of which is taken by the Total row added after the loop;
                                        // with three sales the grid gets 5 rows.
                                        gridLayout.setRowCount(sales.length()+2);

                                        storeTitle.setText(locationName);
                                        double total = 0;
                                        for(int j=0;j<sales.length();j++){
                                            JSONObject saleObject = sales.getJSONObject(j);

                                            String productName = saleObject.getString("product_name");
                                            String qty = saleObject.getString("qty");
                                            String revenue = saleObject.getString("revenue");

                                            View rowSales = mLayoutInflater.inflate(R.layout.item_sales_row, gridLayout, false);

                                            TextView productNameView = rowSales.findViewById(R.id.tv_product);
                                            TextView qtyView = rowSales.findViewById(R.id.tv_qty);
                                            TextView revenueView = rowSales.findViewById(R.id.tv_revenue);

                                            productNameView.setText(productName);
                                            qtyView.setText(qty);

                                            // A revenue that does not parse as a number leaves
                                            // that row's revenue text as inflated and adds nothing
                                            // to the total; for example, revenues "1000", "x" and
                                            // "500" give a total of 1500.
                                            try {
                                                double revenueValue = Double.parseDouble(revenue);
                                                revenueView.setText(CurrencyUtil.formatIdr(revenueValue));
                                                total += revenueValue;
                                            }catch (Exception ex){
                                                ex.printStackTrace();
                                            }


                                            gridLayout.addView(rowSales);
                                        }

                                        // Closing row of each card: "Total" with an empty quantity
                                        // and the summed revenue, formatted by
                                        // CurrencyUtil.formatIdr like the sale rows.
                                        View rowSales = mLayoutInflater.inflate(R.layout.item_sales_row, gridLayout, false);

                                        TextView productNameView = rowSales.findViewById(R.id.tv_product);
                                        TextView qtyView = rowSales.findViewById(R.id.tv_qty);
                                        TextView revenueView = rowSales.findViewById(R.id.tv_revenue);

                                        productNameView.setText("Total");
                                        qtyView.setText("");
                                        revenueView.setText(CurrencyUtil.formatIdr(total));

                                        gridLayout.addView(rowSales);

                                        // Each card is added as soon as it is complete, so when a
                                        // JSONException stops the loop, the cards for the stores
                                        // before the bad entry stay on screen.
                                        container.addView(viewSales);
                                    }
                                }
                            }catch (JSONException ex){
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                Log.e(getClass().getName(), t.toString());
            }
        });
    }

    private void setStyle(TextView tv){
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        layoutParams.setMargins(1,1,1,1);
        tv.setMaxLines(3);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(2,2,2,2);
    }
}
