/*
 * Checks the home dashboard inside MainActivity. Extra targets and sales are added to the seed
 * before login. The year and month spinners then pick a period, and the four stat texts, the
 * progress bar and the bar chart are compared. home() takes the fragment from MainActivity's
 * container, and shows() compares its four texts in one condition so waitFor can poll them. A
 * leader sees a salesperson picker and a salesperson does not.
 */
package id.co.pritedex.arinaspg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.github.mikephil.charting.data.BarDataSet;

import id.co.pritedex.arinaspg.activities.MainActivity;
import id.co.pritedex.arinaspg.fragments.HomeFragment;
import id.co.pritedex.arinaspg.utils.DateUtil;

import org.json.JSONObject;
import org.junit.Test;

/** The home dashboard: sales stats and chart of the chosen salesperson, month and year. */
public class HomeTest extends JobTest {

    private static HomeFragment home() {
        MainActivity main = start(MainActivity.class);
        return (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static boolean shows(HomeFragment home, String actual, String target, String minus, String progress) {
        return home.actualTextView.getText().toString().equals(actual)
                && home.targetTextView.getText().toString().equals(target)
                && home.kurangTextView.getText().toString().equals(minus)
                && home.progressTextView.getText().toString().equals(progress);
    }

    /**
     * Target rows pass a null date and carry month and year instead.
     */
    private static JSONObject row(int user, String key, String date, int value) throws Exception {
        return new JSONObject().put("user_id", user).put("date", date).put(key, value);
    }

    @Test
    public void dashboardShowsStatsOfChosenSalespersonAndMonth() throws Exception {
        // January of the spinner's last year, which the seed leaves empty.
        String year = DateUtil.getYearList().get(4);
        JSONObject data = server.data();
        data.getJSONArray("sales_targets")
                .put(row(2, "target", null, 2000000).put("month", 1).put("year", Integer.parseInt(year)))
                .put(row(3, "target", null, 1000000).put("month", 1).put("year", Integer.parseInt(year)));
        // User 2 sells 300000 on the 4th and 200000 on the 19th, 500000 in all. User 3 sells
        // 1500000 on the 20th.
        data.getJSONArray("sales")
                .put(row(2, "revenue", year + "-01-04 10:00:00", 300000))
                .put(row(2, "revenue", year + "-01-19 10:00:00", 200000))
                .put(row(3, "revenue", year + "-01-20 10:00:00", 1500000));
        login(LEADER);
        HomeFragment home = home();
        assertTrue(home.welcomeTextView.getText().toString().endsWith(" Rina"));
        assertEquals(View.VISIBLE, home.spgSpinner.getVisibility());
        // The first loads (on resume and on each spinner's first layout) all answer before the
        // picks below, so no late answer for this month replaces January's.
        waitForReplies();

        home.yearSpinner.setSelection(4);
        home.monthSpinner.setSelection(0);
        // 500.000 against a 2.000.000 target leaves 1.500.000 and gives 25%. Amounts use dots
        // between thousands.
        waitFor(() -> shows(home, "Rp 500.000", "Rp 2.000.000", "Rp 1.500.000", "25%"));
        assertEquals(25, home.progressBar.getProgress());
        BarDataSet bars = home.chart.getData().getBarData().getDataSetByIndex(0);
        // January has 31 days but the chart has 32 entries, with the entry index equal to the day
        // and the value in millions. 300000 on the 4th is 0.3 at index 4, and 200000 on the 19th
        // is 0.2 at index 19.
        assertEquals(32, bars.getEntryCount());
        assertEquals(0.3f, bars.getEntryForIndex(4).getY(), 1e-6);
        assertEquals(0.2f, bars.getEntryForIndex(19).getY(), 1e-6);

        // Above target: the bar stops at 100 while the text shows the real share.
        home.spgSpinner.setSelection(1);
        // Position 1 is user 3: 1.500.000 against 1.000.000 gives 150%, and the shortfall is shown
        // as Rp 0 rather than a negative amount.
        waitFor(() -> shows(home, "Rp 1.500.000", "Rp 1.000.000", "Rp 0", "150%"));
        assertEquals(100, home.progressBar.getProgress());
    }

    @Test
    public void salespersonPickerHiddenForSalesperson() {
        login(SALES);
        HomeFragment home = home();
        assertTrue(home.welcomeTextView.getText().toString().endsWith(" Sari"));
        // For a salesperson the picker is hidden, so the stats are always that user's own.
        assertEquals(View.GONE, home.spgSpinner.getVisibility());
    }
}
