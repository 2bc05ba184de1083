/*
 * Checks the menu tab of MainActivity for a salesperson and a team leader: the date and attendance
 * status follow SessionUtil's check-in and check-out, and each button starts a screen that
 * resolves in the manifest. The status is read when the tab is shown, so after each change the
 * test calls menu() to leave and re-enter the tab. open() clicks a button and returns the intent
 * it started.
 */
package id.co.pritedex.arinaspg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import id.co.pritedex.arinaspg.activities.CompetitorActivity;
import id.co.pritedex.arinaspg.activities.CustomerActivity;
import id.co.pritedex.arinaspg.activities.HistoryActivity;
import id.co.pritedex.arinaspg.activities.MainActivity;
import id.co.pritedex.arinaspg.activities.MapStoreActivity;
import id.co.pritedex.arinaspg.activities.PayslipActivity;
import id.co.pritedex.arinaspg.activities.PromoV2Activity;
import id.co.pritedex.arinaspg.activities.SalesActivity;
import id.co.pritedex.arinaspg.activities.ScheduleActivity;
import id.co.pritedex.arinaspg.activities.StockV2Activity;
import id.co.pritedex.arinaspg.activities.TelemarketingActivity;
import id.co.pritedex.arinaspg.activities.UploadPhotoActivity;
import id.co.pritedex.arinaspg.models.Store;
import id.co.pritedex.arinaspg.utils.DateUtil;
import id.co.pritedex.arinaspg.utils.SessionUtil;

import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The menu tab: today's date, the attendance status and the buttons to every screen. */
public class MenuTest extends JobTest {

    /**
     * Set by each test right after start; menu() and open() both read it, so neither may run
     * before it is set.
     */
    private MainActivity main;

    /** Shows the menu tab again (through the home tab), so the status is read afresh. */
    private View menu() {
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // The looper is idled after each selection so that each fragment swap completes before the
        // next one.
        for (int tab : new int[] {R.id.navigation_home, R.id.navigation_menu}) {
            navigation.setSelectedItemId(tab);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return main.findViewById(R.id.container);
    }

    /** Clicks the button and returns the screen it started, checked to resolve in the manifest. */
    private Intent open(int button) {
        click(main, button);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // resolveActivity gives null when no manifest entry matches, so a screen missing from the
        // manifest fails here rather than at launch.
        assertNotNull(main.getPackageManager().resolveActivity(intent, 0));
        return intent;
    }

    @Test
    public void statusFollowsTodaysAttendance() {
        login(SALES);
        main = start(MainActivity.class);
        View root = menu();
        // The expected date is DateUtil's format of today, so the check holds on any day.
        assertEquals(DateUtil.formatDate(new Date()), text(root, R.id.tv_date));
        assertEquals("Anda belum absen datang", text(root, R.id.tv_status));
        // Without a check-in no store line is shown.
        assertEquals(View.GONE, root.findViewById(R.id.tv_store).getVisibility());

        // A salesperson is refused the competitor screen with a toast.
        click(main, R.id.btn_competitor);
        assertEquals("Hanya team leader yang bisa mengakses menu ini", ShadowToast.getTextOfLatestToast());

        // Checks in at store 1 directly through SessionUtil, without the photo screen.
        SessionUtil.checkIn(Store.getStore(1), 1);
        root = menu();
        assertEquals("Anda belum absen pulang", text(root, R.id.tv_status));
        assertEquals("Hypermart Kelapa Gading", text(root, R.id.tv_store));
        // Checked in but not yet out, the check-in button still opens the photo screen, with
        // category "checkin".
        Intent checkin = open(R.id.btn_checkin);
        assertEquals(UploadPhotoActivity.class.getName(), checkin.getComponent().getClassName());
        assertEquals("checkin", checkin.getStringExtra("category"));

        SessionUtil.checkOut();
        root = menu();
        assertEquals("Anda sudah absen", text(root, R.id.tv_status));
        // After check-out the day counts as done: the button shows a toast instead of opening the
        // photo screen.
        click(main, R.id.btn_checkin);
        assertEquals("Anda sudah melakukan absen hari ini", ShadowToast.getTextOfLatestToast());
        assertNotEquals(UploadPhotoActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void teamLeaderButtonsOpenTheirScreens() {
        login(LEADER);
        main = start(MainActivity.class);
        View root = menu();
        // For a team leader the status line is hidden.
        assertEquals(View.GONE, root.findViewById(R.id.tv_status).getVisibility());
        // buttons and screens are parallel arrays: button i must open screen i, and open() checks
        // that each resolves in the manifest.
        int[] buttons = {R.id.btn_checkin, R.id.btn_history, R.id.btn_jadwal, R.id.btn_store, R.id.btn_sales,
                R.id.btn_stock, R.id.btn_promo, R.id.btn_competitor, R.id.btn_stat_customer,
                R.id.btn_costumer_data, R.id.btn_payslip};
        Class<?>[] screens = {UploadPhotoActivity.class, HistoryActivity.class, ScheduleActivity.class,
                MapStoreActivity.class, SalesActivity.class, StockV2Activity.class, PromoV2Activity.class,
                CompetitorActivity.class, TelemarketingActivity.class, CustomerActivity.class, PayslipActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            Intent intent = open(buttons[i]);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }
    }
}
