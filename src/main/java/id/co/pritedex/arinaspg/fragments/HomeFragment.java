/*
 * Shows an SPG's monthly revenue against its target. Three spinners pick the SPG, month and year,
 * and each pick fetches that month's figures from the server, then redraws the amount texts, the
 * progress bar and a daily bar chart. onCreateView fills the spinners and the greeting. onResume
 * opens a Realm instance, fetches once for the current picks, and only then attaches the selection
 * listener; onPause detaches it and closes the Realm. getSales keeps only the newest request
 * alive, parses the JSON reply in its callback, and posts the view updates through runOnUiThread,
 * ending in drawChart.
 */
package id.co.pritedex.arinaspg.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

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

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The fragment is the listener for all three spinners, so onItemSelected cannot tell which one
 * changed and rereads all three.
 */
public class HomeFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * ButterKnife.bind in onCreateView fills these through HomeFragment_ViewBinding, which assigns
     * the fields directly, so they must stay non-private; they are null before that call.
     */
    @BindView(R.id.chart)
    public CombinedChart chart;
    @BindView(R.id.sp_spg)
    public Spinner spgSpinner;
    @BindView(R.id.sp_month)
    public Spinner monthSpinner;
    @BindView(R.id.sp_year)
    public Spinner yearSpinner;
    @BindView(R.id.tv_target)
    public TextView targetTextView;
    @BindView(R.id.tv_actual)
    public TextView actualTextView;
    @BindView(R.id.tv_kurang)
    public TextView kurangTextView;
    @BindView(R.id.tv_progress)
    public TextView progressTextView;
    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;
    @BindView(R.id.tv_welcome)
    public TextView welcomeTextView;

    /**
     * Opened in each onResume and closed in the following onPause, so it is only valid while the
     * fragment is resumed.
     */
    private Realm realm;
    // The sales request of the latest selection; a newer one cancels it.
    private Call<String> salesCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Must run before setupSpinner and the greeting, which both use the bound views.
        ButterKnife.bind(this, view);

        setupSpinner();

        // With no logged-in user the greeting keeps the text from the layout.
        User user = User.getCurrentUser();
        if (user != null) {
            welcomeTextView.setText(String.format("%s %s", DateUtil.getWelcomeText(), user.getFirstName()));
        }

        return view;
    }

    private void setupSpinner() {

        List<String> yearStr = DateUtil.getYearList();

        // Year entries must be numeric strings, because onResume and onItemSelected parse the
        // selected one with Integer.parseInt.
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, yearStr);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearAdapter);

        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        // Calendar.MONTH counts from 0, so it is used directly as the spinner position; the
        // readers add 1 to get the month number that getSales sends.
        monthSpinner.setSelection(month);
        // Position 0 is whichever year DateUtil.getYearList lists first.
        yearSpinner.setSelection(0);

        List<Spg> spgData = Spg.getListSpg();
        SpgItemAdapter spgAdapter = new SpgItemAdapter(getActivity(), spgData);

        spgSpinner.setAdapter(spgAdapter);

        User loggedInUser = User.getCurrentUser();
        // With no logged-in user the SPG spinner keeps its layout visibility. A hidden spinner
        // still holds the list, so non-leaders' fetches use whichever SPG it has selected.
        if (loggedInUser != null) {
            if ("teamleader".equals(loggedInUser.getRolename())) {
                //show spg spinner
                spgSpinner.setVisibility(View.VISIBLE);
            } else {
                //hide spg spinner
                spgSpinner.setVisibility(View.GONE);
            }
        }
    }

    private void drawChart(int month, int year, JSONArray sales, double monthlyTarget) throws JSONException {

        Calendar cal = GregorianCalendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // month arrives as 1-12 and Calendar counts from 0: month 2 in a leap year selects
        // February and gives 29 days.
        cal.set(Calendar.MONTH, month-1);
        cal.set(Calendar.YEAR, year);

        // The day is set to the 1st first, so a day such as the 31st cannot roll the lenient
        // calendar into the month after a shorter chosen month.
        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // One slot per day plus slot 0, so day d is stored at val[d] directly; a 30-day month
        // gives 31 slots. Days without a sale stay 0, and so does slot 0 unless a sale reports day
        // 0. Each d must lie between 0 and daysInMonth, or the write below throws.
        float[] val = new float[daysInMonth+1];

        Log.d(getClass().getName(), "daysInMonth:"+daysInMonth);

        for (int i = 0; i < sales.length(); i++) {
            JSONObject sale = sales.getJSONObject(i);

            int d = sale.getInt("d");
            // Revenue is plotted in millions: 2,500,000 becomes a bar of 2.5. If a day is listed
            // twice, only its last revenue is kept.
            float rev = (float) sale.getDouble("revenue") / 1000000F;
            val[d] = rev;
        }

        List<BarEntry> salesEntries = new ArrayList<>();

        // The x value equals the day, so each bar sits at its day on the axis, from 0 to
        // daysInMonth.
        for (int j = 0; j < val.length; j++) {
            salesEntries.add(new BarEntry(j, val[j]));
        }

        BarDataSet salesDataSet = new BarDataSet(salesEntries, "");
        salesDataSet.setColors(ColorTemplate.VORDIPLOM_COLORS);

        BarData salesData = new BarData(salesDataSet);
        // Stops the chart from printing a number above each bar.
        salesData.setDrawValues(false);

        Description desc = new Description();
        desc.setText("");
        chart.setDescription(desc);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 keeps the axis from labelling fractions between days when zoomed in.
        chart.getXAxis().setGranularityEnabled(true);
        chart.getXAxis().setGranularity(1F);

        chart.getAxisLeft().setDrawLabels(true);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);

        // setData replaces the chart of the previous selection, and invalidate makes it redraw
        // now.
        CombinedData data = new CombinedData();
        data.setData(salesData);
        chart.setData(data);
        chart.invalidate();

    }

    private void drawChartV2(int month, int year, JSONArray sales, double monthlyTarget) throws JSONException {

        Calendar cal = GregorianCalendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.YEAR, year);

        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        float[] values = new float[daysInMonth+1];
        float totalSales = 0F;

        for (int i = 0; i < sales.length(); i++) {

            JSONObject sale = sales.getJSONObject(i);

            int d = sale.getInt("d");
            float rev = (float) sale.getDouble("revenue") / 1000000F;
            values[d] = rev;

            totalSales += rev;
        }

        values[values.length-1] = totalSales;

        List<BarEntry> entries = new ArrayList<>();

        for (int j = 0; j < values.length; j++) {
            entries.add(new BarEntry(j+1, values[j]));
        }

        entries.add(new BarEntry(values.length, totalSales));

        Double targetMil = (monthlyTarget * 1.3) / 1000000;

        List<Entry> targetEntries = new ArrayList<>();
        targetEntries.add(new Entry(1, targetMil.floatValue()));
        targetEntries.add(new Entry(values.length, targetMil.floatValue()));

        BarDataSet barDataSet = new BarDataSet(entries, "");
        barDataSet.setColors(ColorTemplate.VORDIPLOM_COLORS);

        LineDataSet targetDataSet = new LineDataSet(targetEntries, "");
        targetDataSet.setColors(ColorTemplate.VORDIPLOM_COLORS);

        BarData bar = new BarData(barDataSet);
        bar.setDrawValues(false);
        bar.setValueFormatter(new LargeValueFormatter());

        LineData target = new LineData(targetDataSet);
        target.setDrawValues(false);
        target.setValueFormatter(new LargeValueFormatter());

        Description desc = new Description();
        desc.setText("");
        chart.setDescription(desc);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setGranularityEnabled(true);
        chart.getXAxis().setGranularity(1F);

        chart.getAxisLeft().setValueFormatter(new LargeValueFormatter());
        chart.getAxisLeft().setDrawLabels(true);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);

        CombinedData data = new CombinedData();
        data.setData(bar);
        data.setData(target);
        chart.setData(data);
        chart.invalidate();
    }

    @Override
    public void onResume() {
        super.onResume();

        realm = Realm.getDefaultInstance();

        // When offline, only a message is shown and the listeners stay off, so picks made now
        // fetch nothing until a later onResume finds a connection.
        if (Connectivity.isConnected(getActivity())) {

            // With no SPG stored yet (the list arrives after the first login opens this screen, and
            // a team leader with no team has none) nothing is selected and no sales are fetched.
            // The same applies in onItemSelected.
            Spg selectedSpg = (Spg) spgSpinner.getSelectedItem();

            // Spinner position 0 becomes month 1, the 1-based form that getSales and drawChart
            // expect.
            int month = monthSpinner.getSelectedItemPosition() + 1;
            int year = Integer.parseInt(yearSpinner.getSelectedItem().toString());

            // The progress display restarts at 0% until a reply arrives; the amount texts keep
            // their previous values meanwhile.
            progressBar.setProgress(0);
            progressTextView.setText("0%");

            if (selectedSpg != null) {
                getSales(selectedSpg.getId(), month, year);
            }

            // Attached only after the fetch above and detached again in onPause.
            setOnItemSelectedListener(true);
        } else {
            PopupUtil.showMsg(getActivity(), getString(R.string.text_no_internet), Toast.LENGTH_SHORT);
        }
    }

    /**
     * month (1-12) and year go to the server and are also captured for the chart drawn when this
     * request's reply arrives.
     */
    private void getSales(int id, int month, int year) {

        ApiEndPoint apiService = ApiClient.getClient().create(ApiEndPoint.class);
        Call<String> call = apiService.sales(id, month, year);
        // An older selection's reply could otherwise arrive last and overwrite the newer figures.
        if (salesCall != null) {
            salesCall.cancel();
        }
        salesCall = call;
        // Both callbacks run later. A cancelled call ends in onFailure, which only logs it.
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, final Response<String>  response) {

                // A separate instance that is opened and closed within this callback, so it does
                // not depend on the fragment's realm field being open.
                Realm realm = Realm.getDefaultInstance();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {

                        // Retrofit leaves the body null for a non-2xx reply, and then nothing on
                        // screen changes.
                        String jsonString = response.body();
                        Log.d(getClass().getName(), "onResponse: " + jsonString);

                        if (jsonString != null) {
                            try {
                                JSONObject json = new JSONObject(jsonString);
                                // A reply with success false changes nothing. A missing key makes
                                // the getter throw JSONException, which is only printed, so the
                                // previous figures stay.
                                boolean success = json.getBoolean("success");

                                if (success) {
                                    JSONObject data = json.getJSONObject("data");

                                    final JSONArray sales = data.getJSONArray("graph");
                                    final double actual = data.getDouble("total_revenue");
                                    final double target = data.getDouble("monthly_target");
                                    // Reads data.graph (entries with d and revenue),
                                    // total_revenue, monthly_target and minus; minus is shown in
                                    // kurangTextView.
                                    final double kurang = data.getDouble("minus");

                                    // Null once the fragment is detached, and then the figures are
                                    // dropped.
                                    Activity activity = getActivity();
                                    if (activity != null) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                actualTextView.setText(CurrencyUtil.formatIdr(actual));
                                                targetTextView.setText(CurrencyUtil.formatIdr(target));
                                                kurangTextView.setText(CurrencyUtil.formatIdr(kurang));

                                                // The percentage is rounded up: an actual of 750,001
                                                // against a target of 1,000,000 shows 76%. Once
                                                // actual reaches or passes target, the bar is pinned
                                                // at 100, but the text still shows the real
                                                // percentage, for example 130%. A target of 0 is
                                                // always reached and shows 100%.
                                                int progress = target > 0 ? new Double(Math.ceil((100 * actual) / target)).intValue() : 100;
                                                if (actual < target) {
                                                    progressBar.setProgress(progress);
                                                    progressTextView.setText(Integer.toString(progress) + "%");
                                                } else {
                                                    progressBar.setProgress(100);
                                                    progressTextView.setText(String.format("%d%%", progress));
                                                }

                                                //drawChart
                                                try {
                                                    // month and year are the values this request was
                                                    // made with, not the spinners' current picks.
                                                    drawChart(month, year, sales, target);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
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
                // On failure the previous figures and chart stay on screen.
                Log.e(getClass().getName(), t.toString());
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Balances the getDefaultInstance call in onResume.
        if (realm != null) {
            realm.close();
        }

        // Keeps selection changes made while paused from starting fetches.
        setOnItemSelectedListener(false);
    }

    /**
     * true attaches the fragment to all three spinners; false clears all three.
     */
    private void setOnItemSelectedListener(boolean enable) {

        if (enable) {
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
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

        // Whichever spinner changed, the SPG, month and year are all reread, so each fetch matches
        // the full current selection.
        if (Connectivity.isConnected(getActivity())) {
            Spg selectedSpg = (Spg) spgSpinner.getSelectedItem();

            int month = monthSpinner.getSelectedItemPosition() + 1;
            int year = Integer.parseInt(yearSpinner.getSelectedItem().toString());

            if (selectedSpg != null) {
                getSales(selectedSpg.getId(), month, year);
            }
        } else {
            PopupUtil.showMsg(getActivity(), getString(R.string.text_no_internet), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Nothing to do; the figures for the last pick stay shown.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
