/*
 * Checks ScheduleActivity's Caldroid calendar: only the shown month's schedules get a background,
 * and tapping a coloured day opens a MaterialDialog that lists the store with its times.
 * schedule() adds one server schedule per month offset and returns its day; tap() finds that day's
 * cell on the current pager page, clicks it and returns the dialog text. Moving to the next month
 * loads and colours that month's schedules.
 */
package id.co.pritedex.arinaspg;

import static org.junit.Assert.assertEquals;

import com.afollestad.materialdialogs.MaterialDialog;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CalendarHelper;

import hirondelle.date4j.DateTime;

import id.co.pritedex.arinaspg.activities.ScheduleActivity;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Menu "jadwal": the month's schedules coloured on the calendar, listed on a tap, per month. */
public class ScheduleTest extends JobTest {

    /** Adds a schedule of the salesperson on a day of the month `shift` months from now. */
    private Calendar schedule(int shift, int day, int storeId) throws Exception {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, shift);
        c.set(Calendar.DAY_OF_MONTH, day);
        // %tF gives the yyyy-MM-dd date, to which the start and end times are appended.
        String date = String.format(Locale.ROOT, "%tF", c);
        // Ids 9, 10 and 11 for shifts -1, 0 and 1 keep each added schedule unique.
        server.data().getJSONArray("schedules").put(new JSONObject().put("id", 10 + shift).put("user_id", 2)
                .put("location_id", storeId).put("start_date", date + " 08:00:00").put("end_date", date + " 17:00:00"));
        return c;
    }

    private static String tap(CaldroidFragment calendar, Calendar day) {
        // Caldroid's pager wraps through a fixed number of pages, so the current item modulo
        // NUMBER_OF_PAGES selects the adapter and fragment of the shown month.
        int page = calendar.getDateViewPager().getCurrentItem() % CaldroidFragment.NUMBER_OF_PAGES;
        List<DateTime> dates = calendar.getDatePagerAdapters().get(page).getDatetimeList();
        // The index in the page's date list is the grid cell to click.
        int position = dates.indexOf(CalendarHelper.convertDateToDateTime(day.getTime()));
        calendar.getFragments().get(page).getGridView().performItemClick(null, position, position);
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    @Test
    public void scheduleShowsMonthSchedulesAndFollowsMonthChange() throws Exception {
        login(SALES);
        // Empties the schedules so that only the three added ones count.
        server.data().put("schedules", new JSONArray());
        schedule(-1, 12, 2);
        Calendar thisMonth = schedule(0, 10, 1);
        Calendar nextMonth = schedule(1, 20, 3);

        ScheduleActivity activity = start(ScheduleActivity.class);
        CaldroidFragment calendar = (CaldroidFragment) activity.getSupportFragmentManager().findFragmentById(R.id.calendar);
        waitForReplies();
        // Only this month's date is coloured; the schedules of last and next month are not.
        assertEquals(Collections.singleton(CalendarHelper.convertDateToDateTime(thisMonth.getTime())),
                calendar.getBackgroundForDateTimeMap().keySet());
        assertEquals("Hypermart Kelapa Gading 08:00 - 17:00\n", tap(calendar, thisMonth));

        // The right arrow moves to the next month, whose reply is awaited before the tap.
        calendar.getRightArrowButton().performClick();
        waitForReplies();
        assertEquals("Giant Bekasi Barat 08:00 - 17:00\n", tap(calendar, nextMonth));
    }
}
