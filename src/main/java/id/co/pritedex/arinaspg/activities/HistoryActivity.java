/*
 * Shows history entries, each a location name with a start and end time, for the month and year
 * picked in two spinners. onCreate binds the views, attaches an adapter over mHistoryList and sets
 * the spinner selections. onResume loads the current selection and then attaches the selection
 * listeners, and onPause detaches them, so loads follow only selections made while the screen is
 * in front. Each load sends the month and year to the history call, and its response replaces the
 * list contents that the adapter reads.
 */
package id.co.pritedex.arinaspg.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.adapters.HistoryItemAdapter;
import id.co.pritedex.arinaspg.apis.ApiClient;
import id.co.pritedex.arinaspg.apis.ApiEndPoint;
import id.co.pritedex.arinaspg.models.History;
import id.co.pritedex.arinaspg.utils.DateUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.sp_month)
    Spinner monthSpinner;
    @BindView(R.id.sp_year)
    Spinner yearSpinner;

    /**
     * The same list object the adapter was built with. Responses clear and refill it rather than
     * replace it, so the adapter sees each change once notifyDataSetChanged runs.
     */
    private List<History> mHistoryList;
    private HistoryItemAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        setTitle("History Absen");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Binding must come after setContentView so that the three annotated views exist before
        // they are used below.
        ButterKnife.bind(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mHistoryList = new ArrayList<>();
        mAdapter = new HistoryItemAdapter(this, mHistoryList);
        mRecyclerView.setAdapter(mAdapter);

        setupSpinner();
    }

    private void setupSpinner() {
        List<String> yearList = DateUtil.getYearList();

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, yearList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(dataAdapter);

        // Calendar.MONTH counts from 0, so in March this selects position 2, which
        // triggerLoadHistory turns back into month 3. No listener is attached yet, so these
        // selections start no load by themselves; the first load comes from onResume.
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        monthSpinner.setSelection(currentMonth);
        yearSpinner.setSelection(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void triggerLoadHistory() {
        // Adds 1 to the 0-based position to get a calendar month, assuming the month spinner lists
        // months in order. The year is read from the selected entry's text, which must be plain
        // digits or parseInt throws NumberFormatException.
        int month = monthSpinner.getSelectedItemPosition() + 1;
        String yearString = yearSpinner.getSelectedItem().toString();
        int year = Integer.parseInt(yearString);
        loadHistory(month, year);
    }

    /**
     * Builds the service from ApiClient on every call and enqueues the request without blocking.
     * Each response clears and refills the shared list, so when selections change quickly, the
     * response handled last decides what the screen shows.
     */
    public void loadHistory(int month, int year) {
        ApiEndPoint apiEndPoint = ApiClient.getClient().create(ApiEndPoint.class);
        Call<String> call = apiEndPoint.history(month, year);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The list is cleared before the body is checked, so any reply that is not a
                // success leaves the screen empty.
                mHistoryList.clear();
                mAdapter.notifyDataSetChanged();
                final String jsonString = response.body();
                Log.d(getClass().getName(), "onResponse: " + jsonString);
                if (jsonString != null) {
                    // run on UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject json = new JSONObject(jsonString);
                                // Only a body whose success flag is true fills the list; with
                                // false the list stays empty after the clear above. A missing
                                // success key or a missing field in any entry throws
                                // JSONException, which ends parsing and is only logged.
                                boolean success = json.getBoolean("success");
                                if (success) {
                                    JSONArray jsonArray = json.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        String locationName = object.getString("location_name");
                                        String startDt = object.getString("start_dt");
                                        String endDt = object.getString("end_dt");

                                        History history = new History();
                                        history.setLocationName(locationName);
                                        // If a date fails to parse, the entry is still added,
                                        // keeping only the dates that were set before the failure.
                                        try {
                                            history.setStartDate(DateUtil.parseDateTime(startDt));
                                            history.setEndDate(DateUtil.parseDateTime(endDt));
                                        } catch (ParseException e1) {
                                            e1.printStackTrace();
                                        }
                                        mHistoryList.add(history);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            // A failed request is only logged. Unlike onResponse it does not clear the list, so
            // the earlier entries stay on screen.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                Log.e(getClass().getName(), t.toString());
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        triggerLoadHistory();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaching here, paired with reattaching in onResume, means selection events while the
        // screen is paused start no request.
        setOnItemSelectedListener(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads once explicitly before reattaching the listeners, since attaching them alone is
        // not relied on here to load the current selection.
        triggerLoadHistory();
        setOnItemSelectedListener(true);
    }

    private void setOnItemSelectedListener(boolean stat) {
        if (stat) {
            monthSpinner.setOnItemSelectedListener(this);
            yearSpinner.setOnItemSelectedListener(this);
        } else {
            monthSpinner.setOnItemSelectedListener(null);
            yearSpinner.setOnItemSelectedListener(null);
        }
    }
}
