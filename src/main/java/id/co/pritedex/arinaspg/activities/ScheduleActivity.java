/*
 * Shows a month calendar that marks the days that have schedules, and lists a day's schedules in a
 * dialog when that day is tapped. setupCalendar attaches a CaldroidFragment and loads the current
 * month, and each month change reloads through loadSchedules. A successful reply rebuilds
 * mScheduleMap, which groups Schedule objects under the int key DateUtil.getDate gives for their
 * start date, and then drawEvents colours those days. The tap handler reads the same map, so it
 * shows what the latest successful load stored.
 */
package id.co.pritedex.arinaspg.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.adapters.ScheduleItemAdapter;
import id.co.pritedex.arinaspg.apis.ApiClient;
import id.co.pritedex.arinaspg.apis.ApiEndPoint;
import id.co.pritedex.arinaspg.models.Schedule;
import id.co.pritedex.arinaspg.models.Store;
import id.co.pritedex.arinaspg.utils.DateUtil;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduleActivity extends AppCompatActivity implements ScheduleItemAdapter.OnItemClickListener {
    private CaldroidFragment mCaldroidFragment;
    private MyCaldroidListener mCaldroidListener;
    /**
     * Keyed by DateUtil.getDate of each schedule's start; filling and lookup use that same
     * function, so a tapped date finds a list only when its key matches. Every list in the map
     * holds at least one schedule, since a list is created only just before an add.
     */
    private Map<Integer, List<Schedule>> mScheduleMap = null;

    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);

        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Jadwal");

        mScheduleMap = new HashMap<>();
        setupCalendar();
    }

    private void setupCalendar() {
        mCaldroidListener = new MyCaldroidListener();
        mCaldroidFragment = new CaldroidFragment();

        Bundle args = new Bundle();

        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so 1 is added: in March it is 2 and the fragment gets 3.
        // loadSchedules below gets the month in the same 1-based form.
        args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
        args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
        mCaldroidFragment.setArguments(args);

        mCaldroidFragment.setCaldroidListener(mCaldroidListener);

        cal.add(Calendar.DAY_OF_MONTH, 3);

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.calendar, mCaldroidFragment);
        t.commit();

        Calendar now = Calendar.getInstance();
        // Only the month shown at start is loaded here; other months load when the calendar
        // reports a change.
        loadSchedules(now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR));
    }

    @Override
    protected void onResume() {
        super.onResume();
        realm = Realm.getDefaultInstance();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (realm != null)
            realm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClicked(int position) {

    }

    /**
     * Answers calendar events: a tap opens the day's schedule list, and a month change starts a
     * new load.
     */
    public class MyCaldroidListener extends CaldroidListener {
        public void onSelectDate(final Date date, View view) {
            int dateKey = DateUtil.getDate(date);
            List<Schedule> scheds = mScheduleMap.get(dateKey);

            // A date with no schedules opens nothing.
            if (scheds != null) {
                String dailySchedule = "";
                for (int i = 0; i < scheds.size(); i++) {
                    Schedule sched = scheds.get(i);
                    // Each schedule adds one line in the form "store start - end", with times from
                    // DateUtil.formatTime; the dialog title is the tapped date.
                    dailySchedule+=String.format(
                            "%s %s - %s",
                            sched.getStore().getName(),
                            DateUtil.formatTime(sched.getStartDate()),
                            DateUtil.formatTime(sched.getEndDate()));

                    dailySchedule+="\n";
                }
                new MaterialDialog.Builder(ScheduleActivity.this)
                        .title(DateUtil.formatDate(date))
                        .content(dailySchedule)
                        .positiveText("OK")
                        .show();
            }
        }

        public void onChangeMonth(int month, int year) {
            // The month and year are passed on exactly as the calendar reports them.
            loadSchedules(month, year);
        }
    }

    /**
     * Fetches one month's schedules; month is 1-based, as setupCalendar passes it.
     */
    public void loadSchedules(int month, int year) {
        ApiEndPoint apiService =
                ApiClient.getClient().create(ApiEndPoint.class);

        Call<String> call = apiService.getSchedules(month, year);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, final Response<String> response) {
                String jsonString = response.body();
                Log.d(getClass().getName(), "onResponse: " + jsonString);

                if (jsonString != null) {
                    try {
                        JSONObject res = new JSONObject(jsonString);

                        if (res.getBoolean("success")) {
                            // The map is cleared only after a reply reports success, so a failed
                            // request or a false flag keeps the previous days available for
                            // tapping.
                            mScheduleMap.clear();

                            JSONArray dataArray = res.getJSONArray("data");

                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject scheduleObj = dataArray.getJSONObject(i);

                                // An error in one entry, such as a missing field or a date that
                                // fails to parse, skips only that schedule.
                                try {
                                    JSONObject locationObj = scheduleObj.getJSONObject("location");

                                    int scheduleId = scheduleObj.getInt("id");

                                    String startDate = scheduleObj.getString("start_date");
                                    String endDate = scheduleObj.getString("end_date");

                                    // A schedule whose location id has no local Store is dropped
                                    // without an error.
                                    Store location = Store.getStore(locationObj.getInt("id"));

                                    if (location != null) {
                                        Date start = DateUtil.parseDateTime(startDate);
                                        Date end = DateUtil.parseDateTime(endDate);

                                        Schedule sched = new Schedule();
                                        sched.setId(scheduleId);
                                        sched.setStartDate(start);
                                        sched.setEndDate(end);
                                        sched.setStore(location);

                                        // Only the start date picks the day, so a schedule running
                                        // past midnight is listed under its start day alone.
                                        int date = DateUtil.getDate(start);

                                        List<Schedule> dailySchedule = mScheduleMap.get(date);
                                        if (dailySchedule == null) {
                                            dailySchedule = new ArrayList<>();
                                            mScheduleMap.put(date, dailySchedule);
                                        }

                                        dailySchedule.add(sched);
                                        mScheduleMap.put(date, dailySchedule);
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            // drawEvents runs once, after all entries are parsed, and on the UI
                            // thread because it changes the calendar fragment's views.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    drawEvents();
                                }
                            });

                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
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
     * Colours each day in the map with the accent background and white text, using that day's
     * first schedule's start date; refreshView then redraws the grid so the changes show.
     */
    private void drawEvents() {
        Log.d(getClass().getName(), "drawEvents");

        Iterator<Integer> iterator = mScheduleMap.keySet().iterator();

        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.colorAccent));

        while (iterator.hasNext()) {
            Integer date = iterator.next();
            List<Schedule> dailySchedule = mScheduleMap.get(date);
            if (dailySchedule != null) {

                Schedule schedule = dailySchedule.get(0);

                mCaldroidFragment.setBackgroundDrawableForDate(colorDrawable, schedule.getStartDate());
                mCaldroidFragment.setTextColorForDate(android.R.color.white, schedule.getStartDate());
            }
        }

        mCaldroidFragment.refreshView();
    }
}
