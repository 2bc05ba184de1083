/*
 * Fills a year spinner from DateUtil.getYearList and, for the chosen year, requests the payslip
 * list. From the response it builds two lists in step: row labels for the ListView and the raw
 * JSON entries. Both get one item per entry in the same order, so a tap at position p opens the
 * entry at p. The first load runs directly in onCreate; afterwards each spinner selection triggers
 * a new load that replaces both lists.
 */
package id.co.pritedex.arinaspg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.apis.ApiClient;
import id.co.pritedex.arinaspg.apis.ApiEndPoint;
import id.co.pritedex.arinaspg.utils.DateUtil;
import id.co.pritedex.arinaspg.utils.PopupUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the payslips of the year picked in a spinner, one row per month; a tap opens
 * DetailPayslipActivity for that month.
 */
public class PayslipActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

    private Spinner mYearSpinner;

    /** Row texts such as "Mei 2026"; the adapter holds this list instance. */
    private List<String> mLabels;
    /** The payslip entries in row order, read back when a row is tapped. */
    private List<JSONObject> mPayslips;
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payslip);
        setTitle("Pay Slip");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mYearSpinner = findViewById(R.id.sp_year);
        ListView listView = findViewById(R.id.list_view);

        // The year items are later parsed with Integer.parseInt, so every entry must be a plain
        // number or loading throws NumberFormatException.
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, DateUtil.getYearList());
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mYearSpinner.setAdapter(yearAdapter);

        mLabels = new ArrayList<>();
        mPayslips = new ArrayList<>();
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mLabels);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        // With no selection made yet, this is the first year in the list; an empty list would make
        // getSelectedItem return null.
        loadPayslips(Integer.parseInt(mYearSpinner.getSelectedItem().toString()));
        mYearSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadPayslips(int year) {
        PopupUtil.showLoading(this, "", "Loading ...");
        ApiEndPoint apiEndPoint = ApiClient.getClient().create(ApiEndPoint.class);
        Call<String> call = apiEndPoint.payslipAll(year);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                PopupUtil.dismissDialog();
                String jsonString = response.body();
                // Only the HTTP status code is logged, not the body.
                Log.d(getClass().getName(), "onResponse: " + response.code());
                if (jsonString != null) {
                    try {
                        JSONObject json = new JSONObject(jsonString);
                        if (json.getBoolean("success")) {
                            // Both lists are cleared together so their indices stay aligned.
                            mLabels.clear();
                            mPayslips.clear();
                            JSONArray jsonArray = json.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // The label is built before either add, so a missing key throws
                                // before anything is added, and both lists keep the same length.
                                mLabels.add(object.getString("form_month") + " " + object.getString("form_years"));
                                mPayslips.add(object);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            PopupUtil.showMsg(PayslipActivity.this, json.getString("error"), Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        // After such an exception the adapter is not notified, though the lists
                        // may already hold some of the new entries.
                        e.printStackTrace();
                    }
                } else {
                    PopupUtil.showMsg(PayslipActivity.this, "Internal server error", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network failures close the dialog and are logged, leaving the previous rows
                // shown.
                PopupUtil.dismissDialog();
                t.printStackTrace();
                Log.e(getClass().getName(), t.toString());
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Each selection reloads from the server; the item text is parsed as the year.
        loadPayslips(Integer.parseInt(parent.getItemAtPosition(position).toString()));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Opens the detail screen, which expects both extras as Strings: the year in digits and the
     * month as the two-digit string the list sent.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position also indexes mPayslips, because it was filled in step with the labels.
        JSONObject payslip = mPayslips.get(position);
        Intent intent = new Intent(this, DetailPayslipActivity.class);
        // optInt returns 0 when "year" is missing or not numeric, so the extra would then be "0".
        intent.putExtra("year", String.valueOf(payslip.optInt("year")));
        intent.putExtra("month", payslip.optString("month"));
        startActivity(intent);
    }
}
