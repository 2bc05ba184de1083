/*
 * Drives the attendance screens under Robolectric against the in-process stub server, checking
 * both what each screen shows and what the server stored in server.data(). Each test logs in as a
 * role and grants the screen's permissions through the shadow application. It feeds positions
 * through the shadow LocationManager and pictures through takePicture, then clicks, confirms the
 * latest MaterialDialog and waits for the next started activity. Check-out and the end-of-day
 * report need a check-in first, so those tests call checkIn before them. sessionFromYesterday
 * moves stored sessions back a day to test the day boundary.
 */
package id.co.pritedex.arinaspg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import id.co.pritedex.arinaspg.activities.CheckinDoneActivity;
import id.co.pritedex.arinaspg.activities.CheckinV2Activity;
import id.co.pritedex.arinaspg.activities.CheckoutDoneActivity;
import id.co.pritedex.arinaspg.activities.CheckoutV2Activity;
import id.co.pritedex.arinaspg.activities.HistoryActivity;
import id.co.pritedex.arinaspg.activities.UploadPhotoActivity;
import id.co.pritedex.arinaspg.models.Photo;
import id.co.pritedex.arinaspg.models.Session;
import id.co.pritedex.arinaspg.utils.DateUtil;
import id.co.pritedex.arinaspg.utils.FileUtil;
import id.co.pritedex.arinaspg.utils.PrefsUtil;
import id.co.pritedex.arinaspg.utils.SessionUtil;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Attendance: photo upload, check-in, check-out, end-of-day report and history. */
public class AttendanceTest extends JobTest {
    /**
     * The permissions UploadPhotoActivity requests, in the order the refusal test expects them:
     * that test compares the requested array to this list as an ordered list.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Same pattern that DateUtil.parseDateTime reads, so the date-times written into the stub
     * server's rows parse back as the same local instants.
     */
    private static final SimpleDateFormat DATE_TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);

    /**
     * Marks the permissions granted on the shadow application, so later checkSelfPermission calls
     * succeed and a screen skips its runtime request.
     */
    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * A GPS fix stamped with the current time; LocationAssistant.start delivers the newest last
     * known fix by comparing getTime, so a fresh stamp wins over any older one.
     */
    private static Location location(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    /**
     * The application's LocationManager; its shadow lets a test set last known fixes before a
     * screen starts or push updates to listeners that are already registered.
     */
    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * setText runs any TextWatcher on the field just as typing would, so derived values such as
     * sales update.
     */
    private static void type(View row, int id, String value) {
        ((EditText) row.findViewById(id)).setText(value);
    }

    /**
     * Clicks the positive button of the newest dialog, which must be a MaterialDialog or the cast
     * fails.
     */
    private static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Checks in at the given position through CheckinV2Activity's button. */
    private static void checkIn(double lat, double lng) {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        // Set before the activity starts, so the screen has a fix as soon as it registers and the
        // button needs no simulated update.
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(lat, lng));
        CheckinV2Activity checkin = start(CheckinV2Activity.class);
        click(checkin, R.id.btn_checkin);
        waitFor(() -> CheckinDoneActivity.class.getName().equals(nextStarted(checkin)));
        // Takes the CheckinDoneActivity intent off the started list, so later checks of the next
        // started activity only see what comes after the check-in.
        shadowOf(checkin).getNextStartedActivity();
    }

    /**
     * UploadPhotoActivity reads the photo category from KEY_CAT; with CAT_CHECKIN a finished
     * upload opens CheckinV2Activity, as the first test checks.
     */
    private static Intent checkinPhoto() {
        return new Intent(RuntimeEnvironment.getApplication(), UploadPhotoActivity.class)
                .putExtra(UploadPhotoActivity.KEY_CAT, UploadPhotoActivity.CAT_CHECKIN);
    }

    @Test
    public void uploadPhotoSendsTheScaledPhotoAndOpensCheckin() throws Exception {
        login(SALES);
        grant(CAMERA);
        UploadPhotoActivity upload = Robolectric.buildActivity(UploadPhotoActivity.class, checkinPhoto()).setup().get();
        // A 1000 by 800 picture; the screen shows it at 500 by 400, half in each side.
        String path = takePicture(upload, upload.findViewById(R.id.ib_take_photo), 1000, 800);
        assertTrue(path.startsWith(FileUtil.getImageDir().getAbsolutePath()));
        Bitmap shown = ((BitmapDrawable) ((ImageView) upload.findViewById(R.id.iv_photo)).getDrawable()).getBitmap();
        assertEquals(Arrays.asList(500, 400), Arrays.asList(shown.getWidth(), shown.getHeight()));
        // Once a photo exists, the take-photo button is hidden.
        assertEquals(View.GONE, upload.findViewById(R.id.ib_take_photo).getVisibility());

        click(upload, R.id.btn_upload);
        waitFor(() -> CheckinV2Activity.class.getName().equals(nextStarted(upload)));
        // The uploaded photo's media id, 1 for the first upload here, is kept under
        // latest_media_id for the check-in that follows.
        assertEquals(1, PrefsUtil.getInstance().getNumberState("latest_media_id", 0));
        assertTrue(upload.isFinishing());
    }

    @Test
    public void uploadPhotoClosesWhenTheCameraIsRefusedAndNeedsAPhoto() {
        login(SALES);
        UploadPhotoActivity refused = Robolectric.buildActivity(UploadPhotoActivity.class, checkinPhoto()).setup().get();
        // With nothing granted, the screen asks for all three permissions as soon as it starts.
        assertEquals(Arrays.asList(CAMERA), Arrays.asList(shadowOf(refused).getLastRequestedPermission().requestedPermissions));
        // Refusing only the camera is enough to close the screen, even with both storage
        // permissions granted.
        refused.onRequestPermissionsResult(1, CAMERA, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(refused.isFinishing());
        UploadPhotoActivity cancelled = Robolectric.buildActivity(UploadPhotoActivity.class, checkinPhoto()).setup().get();
        cancelled.onRequestPermissionsResult(1, new String[0], new int[0]);  // the request was cancelled
        assertTrue(cancelled.isFinishing());

        grant(CAMERA);
        UploadPhotoActivity upload = Robolectric.buildActivity(UploadPhotoActivity.class, checkinPhoto()).setup().get();
        click(upload, R.id.ib_take_photo);  // the capture is cancelled
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        click(upload, R.id.btn_upload);
        // Without a photo the upload is refused with a toast and the screen stays open.
        assertEquals("Anda harus mengambil foto dulu", ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isFinishing());
    }

    @Test
    public void checkInSendsThePositionAndSavesStoreAndSession() throws Exception {
        login(SALES);
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        CheckinV2Activity checkin = start(CheckinV2Activity.class);
        // Date and time come from DateUtil's Indonesian formats, so the time reads like 21:05.
        assertEquals(DateUtil.formatDate(new Date()), texts(checkin.findViewById(R.id.tv_date)));
        assertTrue(texts(checkin.findViewById(R.id.tv_time)).matches("\\d\\d:\\d\\d"));
        assertEquals(View.GONE, checkin.findViewById(R.id.btn_checkout).getVisibility());

        click(checkin, R.id.btn_checkin);
        // No fix exists yet, so the click only shows this toast and nothing is sent.
        assertEquals("Gagal mengambil lokasi", ShadowToast.getTextOfLatestToast());

        // The simulated update reaches the screen's registered listener, after which the same
        // click checks in.
        shadowOf(locationManager()).simulateLocation(location(-6.178, 106.869));
        click(checkin, R.id.btn_checkin);
        waitFor(() -> CheckinDoneActivity.class.getName().equals(nextStarted(checkin)));
        // This position belongs to store 2, Carrefour Cempaka Putih, which is sent as location_id,
        // saved with the session and kept under latest_store_id.
        assertEquals(2, lastAttendance().getInt("location_id"));
        Session session = SessionUtil.getCurrentSession();
        assertEquals(6, session.getRegisterId());
        assertEquals("Carrefour Cempaka Putih", session.getStore().getName());
        assertNotNull(session.getStartHour());
        assertEquals(2, PrefsUtil.getInstance().getNumberState("latest_store_id", 0));

        CheckinDoneActivity done = start(CheckinDoneActivity.class);
        click(done, R.id.btn_finish);
        assertTrue(done.isFinishing());

        CheckinV2Activity cancelled = start(CheckinV2Activity.class);
        cancelled.onRequestPermissionsResult(1, new String[0], new int[0]);  // the request was cancelled
        assertTrue(cancelled.isFinishing());
    }

    /** Dates today's session the day before, as when a screen stays open past midnight. */
    private static void sessionFromYesterday() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            // Subtracts 86400000 ms, 24 hours, from each stored session's creation date, so a
            // session made today counts as yesterday's.
            for (Session s : r.where(Session.class).findAll()) s.setCreatedDate(new Date(s.getCreatedDate().getTime() - 86400000L));
        });
        realm.close();
    }

    @Test
    public void checkInAndCheckOutWorkOnADayWithNoSessionYet() throws Exception {
        login(SALES);
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(-6.158, 106.908));
        CheckinV2Activity checkin = start(CheckinV2Activity.class);
        // Shifted after the screen opened but before the click, so the click finds no session for
        // today and must still check in.
        sessionFromYesterday();
        click(checkin, R.id.btn_checkin);
        waitFor(() -> CheckinDoneActivity.class.getName().equals(nextStarted(checkin)));
        assertTrue(SessionUtil.hasCheckedIn());

        CheckoutV2Activity checkout = start(CheckoutV2Activity.class);
        click(checkout, R.id.btn_save);
        confirm();
        // Shifted between confirming and the done screen, so the check-out must succeed even when
        // no session is dated today.
        sessionFromYesterday();
        waitFor(() -> CheckoutDoneActivity.class.getName().equals(nextStarted(checkout)));
        assertTrue(SessionUtil.hasCheckedOut());
    }

    @Test
    public void checkOutOfAMerchandiserSendsCheckout() throws Exception {
        login(MERCHANDISER);
        checkIn(-6.158, 106.908);
        ActivityController<CheckinV2Activity> controller = Robolectric.buildActivity(CheckinV2Activity.class).setup();
        CheckinV2Activity checkin = controller.get();
        // After a merchandiser has checked in, the check-in button is hidden.
        assertEquals(View.GONE, checkin.findViewById(R.id.btn_checkin).getVisibility());
        checkOutWhilePaused(controller);
    }

    @Test
    public void checkOutOfASalesPersonSendsTheStocks() throws Exception {
        login(SALES);
        checkIn(-6.158, 106.908);
        CheckinV2Activity checkin = start(CheckinV2Activity.class);
        click(checkin, R.id.btn_checkout);
        assertStarted(CheckoutV2Activity.class, checkin);
        assertTrue(checkin.isFinishing());

        CheckoutV2Activity checkout = start(CheckoutV2Activity.class);
        assertEquals("Hypermart Kelapa Gading", texts(checkout.findViewById(R.id.tv_store)));
        ViewGroup listed = checkout.findViewById(R.id.container1);
        ViewGroup others = checkout.findViewById(R.id.container2);
        assertEquals(4, listed.getChildCount());  // products 1, 2, 3, 5 of store 1
        assertEquals(2, others.getChildCount());  // products 4, 6
        // Typed as a user would, in three listed rows and one other product.
        for (int i : new int[]{0, 2, 3}) {
            // Rows 0, 2 and 3 get stock in 6, 4 and 3, and end stock 10, 8 and 7.
            type(listed.getChildAt(i), R.id.et_stock_in, "" + (6 - i));
            type(listed.getChildAt(i), R.id.et_stock_end, "" + (10 - i));
        }
        // Row 0 begins at 24, so sales are 24 + 6 - 10 = 20.
        assertEquals("NE SC 100 IU isi 16|24|6|10|20", texts(listed.getChildAt(0)));  // sales = begin + in - end
        // Each value is kept while the fields after it are still empty.
        View other = others.getChildAt(0);
        type(other, R.id.et_stock_in, "");
        type(other, R.id.et_stock_end, "");
        type(other, R.id.et_stock_begin, "2");
        type(other, R.id.et_stock_in, "5");
        // Product 4 ends with begin 2, in 5, end 4, so its sales are 2 + 5 - 4 = 3.
        type(other, R.id.et_stock_end, "4");

        click(checkout, R.id.btn_save);
        confirm();
        waitFor(() -> CheckoutDoneActivity.class.getName().equals(nextStarted(checkout)));
        Intent next = shadowOf(checkout).getNextStartedActivity();
        // Only product 2, left untyped and sent with end stock 0, is passed on as empty; product
        // 5, ending at 7, is not.
        assertEquals(Arrays.asList(2), next.getIntegerArrayListExtra(CheckoutDoneActivity.KEY_EMPTY_PRODUCTS));
        // Every listed product, and product 4 with stock entered.
        assertEquals("[{\"product_id\":1,\"start\":24,\"in\":6,\"end\":10,\"sales\":20},"
                + "{\"product_id\":2,\"start\":12,\"in\":0,\"end\":0,\"sales\":0},"
                + "{\"product_id\":3,\"start\":30,\"in\":4,\"end\":8,\"sales\":26},"
                + "{\"product_id\":5,\"start\":8,\"in\":3,\"end\":7,\"sales\":4},"
                + "{\"product_id\":4,\"start\":2,\"in\":5,\"end\":4,\"sales\":3}]",
                lastAttendance().getJSONArray("stocks").toString());
        assertTrue(SessionUtil.hasCheckedOut());
    }

    @Test
    public void endOfDayReportSendsOutOfStockReasonsAndPromos() throws Exception {
        long now = System.currentTimeMillis();
        // A promo for store 1 running from a day before now to a day after, so it is active today
        // beside the stored promo 1.
        server.data().getJSONArray("promos").put(new JSONObject().put("id", 3).put("location_id", 1)
                .put("name", "Promo hari ini").put("description", "")
                .put("start_dt", DATE_TIME.format(now - 86400000L)).put("end_dt", DATE_TIME.format(now + 86400000L)));
        login(SALES);
        // This position is store 1's, Hypermart Kelapa Gading, so the promo added for location 1
        // is offered on the report.
        checkIn(-6.158, 106.908);

        // Built directly with products 2 and 5 as the empty products, which gives one out-of-stock
        // row each.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckoutDoneActivity.class)
                .putIntegerArrayListExtra(CheckoutDoneActivity.KEY_EMPTY_PRODUCTS, new ArrayList<>(Arrays.asList(2, 5)));
        CheckoutDoneActivity done = Robolectric.buildActivity(CheckoutDoneActivity.class, intent).setup().get();
        ViewGroup stock = done.findViewById(R.id.container_stock);
        assertEquals(2, stock.getChildCount());
        ((Spinner) stock.getChildAt(1).findViewById(R.id.sp_oos_reason)).setSelection(2);

        ViewGroup promos = done.findViewById(R.id.container_promo);
        for (int i = 0; i < promos.getChildCount(); i++) {
            View row = promos.getChildAt(i);
            // Each promo row is tagged with its promo id.
            if ((int) row.getTag() == 1) {
                ((RadioButton) row.findViewById(R.id.rb_yes)).setChecked(true);
                takePicture(done, row.findViewById(R.id.btn_take_photo), 600, 400);
                ViewGroup photos = row.findViewById(R.id.container_photo);
                photos.getChildAt(0).findViewById(R.id.btn_delete).performClick();  // the photo goes, and is retaken
                takePicture(done, row.findViewById(R.id.btn_take_photo), 600, 400);
                assertEquals(1, photos.getChildCount());
            } else if ((int) row.getTag() == 3) {
                ((RadioButton) row.findViewById(R.id.rb_no)).setChecked(true);
                ((Spinner) row.findViewById(R.id.sp_promo_reason)).setSelection(1);
            }
        }
        // After the delete and the retake only one Photo is stored.
        assertEquals(1, count(Photo.class));

        click(done, R.id.btn_selesai);
        confirm();
        waitFor(done::isFinishing);
        JSONObject row = lastAttendance();
        // In these replies each reason id is the spinner position plus one: product 2 keeps
        // position 0 and gets 1, product 5 at position 2 gets 3, and promo 3 at position 1 gets 2.
        assertEquals("[{\"product_id\":2,\"oos_reason_id\":1},{\"product_id\":5,\"oos_reason_id\":3}]",
                row.getJSONArray("oos_reports").toString());
        String promo = row.getJSONArray("promo_reports").toString();
        // Checked with contains, since the order of the promo reports is not fixed here.
        assertTrue(promo, promo.contains("{\"promo_id\":1,\"is_success\":1}"));
        assertTrue(promo, promo.contains("{\"promo_id\":3,\"is_success\":0,\"promo_fail_reason_id\":2}"));
    }

    @Test
    public void historyListsTheMonthsCheckInsAndReloadsForAnotherYear() throws Exception {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 8);
        cal.set(Calendar.MINUTE, 5);
        // The first day of the current month at 08:05, which is the time the rows show as Masuk.
        Date thisMonth = cal.getTime();
        JSONArray rows = new JSONArray().put(new JSONObject().put("id", 1).put("user_id", 2).put("location_id", 3)
                .put("start_dt", DATE_TIME.format(thisMonth)).put("end_dt", JSONObject.NULL));
        cal.add(Calendar.YEAR, -1);
        // A year back, ending 9 hours later, so the row shows Keluar: 17:05.
        rows.put(new JSONObject().put("id", 2).put("user_id", 2).put("location_id", 1)
                .put("start_dt", DATE_TIME.format(cal.getTime())).put("end_dt", DATE_TIME.format(cal.getTimeInMillis() + 9 * 3600000L)));
        cal.add(Calendar.YEAR, -1);
        // Two years back at location 99, a store that does not exist.
        rows.put(new JSONObject().put("id", 3).put("user_id", 2).put("location_id", 99)
                .put("start_dt", DATE_TIME.format(cal.getTime())).put("end_dt", JSONObject.NULL));
        // Back to last year, the date that row is compared against below.
        cal.add(Calendar.YEAR, 1);
        server.data().put("attendances", rows);
        login(SALES);

        HistoryActivity history = start(HistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Only this month's check-in is listed; its missing end time shows as "-".
        assertEquals("Giant Bekasi Barat|" + DateUtil.formatDate(thisMonth) + "|Masuk: 08:05|Keluar: -", texts(layout(list)));

        ((Spinner) history.findViewById(R.id.sp_year)).setSelection(1);
        waitFor(() -> texts(layout(list)).startsWith("Hypermart Kelapa Gading"));
        assertEquals("Hypermart Kelapa Gading|" + DateUtil.formatDate(cal.getTime()) + "|Masuk: 08:05|Keluar: 17:05",
                texts(layout(list)));

        // The server refuses the year whose check-in names an unknown store: the list is emptied.
        ((Spinner) history.findViewById(R.id.sp_year)).setSelection(2);
        // The reload is refused, so after the replies arrive the looper runs one more second
        // before the list is checked for emptiness.
        waitForReplies();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, list.getChildCount());
    }

    /**
     * A RecyclerView only creates child views after measure and layout; 480 by 800 leaves room for
     * the first row, which is returned.
     */
    private static View layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(0);
    }
}
