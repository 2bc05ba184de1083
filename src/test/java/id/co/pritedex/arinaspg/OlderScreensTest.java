/*
 * Exercises the older activities against the stub server, with location fixes fed through
 * Robolectric's ShadowLocationManager. Check-in goes through CheckinActivity to
 * CheckinDoneActivity with a network fix at store 2; later checks read the resulting session and
 * the last attendance reply. The stock and checkout tests read rows through texts(), search with a
 * SearchView query, and the checkout test types an end stock that is saved at once and sent on
 * checkout.
 */
package id.co.pritedex.arinaspg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import id.co.pritedex.arinaspg.activities.CheckinActivity;
import id.co.pritedex.arinaspg.activities.CheckinDoneActivity;
import id.co.pritedex.arinaspg.activities.CheckoutActivity;
import id.co.pritedex.arinaspg.activities.CheckoutDoneActivity;
import id.co.pritedex.arinaspg.activities.CheckoutV2Activity;
import id.co.pritedex.arinaspg.activities.HomeActivity;
import id.co.pritedex.arinaspg.activities.PromoV2Activity;
import id.co.pritedex.arinaspg.activities.SalesActivity;
import id.co.pritedex.arinaspg.activities.StockActivity;
import id.co.pritedex.arinaspg.activities.TelemarketingActivity;
import id.co.pritedex.arinaspg.models.Session;
import id.co.pritedex.arinaspg.models.Stock;
import id.co.pritedex.arinaspg.models.Store;
import id.co.pritedex.arinaspg.utils.SessionUtil;

import io.realm.Realm;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** The older screens HomeActivity, CheckinActivity, StockActivity and CheckoutActivity. A tall screen lays out every row of a list. */
@Config(qualifiers = "h2000dp")
public class OlderScreensTest extends JobTest {

    /**
     * Grants both location permissions to the application before returning the location manager's
     * shadow, so the screens can read fixes without a permission prompt.
     */
    private static ShadowLocationManager locations() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
    }

    /** A network fix at Carrefour Cempaka Putih (store 2). */
    private static Location atStore2() {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(-6.178);
        location.setLongitude(106.869);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Checks in through CheckinActivity with a last known fix at store 2. */
    private void checkIn() {
        // Sets a last known fix, so check-in works without a live update, unlike the merchandiser
        // test, which simulates one after start.
        locations().setLastKnownLocation(LocationManager.NETWORK_PROVIDER, atStore2());
        CheckinActivity screen = start(CheckinActivity.class);
        click(screen, R.id.btn_checkin);
        // Returns only once the done screen has been started, so callers can rely on a checked-in
        // session.
        waitFor(() -> CheckinDoneActivity.class.getName().equals(nextStarted(screen)));
    }

    @Test
    public void homeActivityOpensEachScreenAndBlocksCheckinOnceTheDayIsDone() {
        HomeActivity home = start(HomeActivity.class);
        // Parallel arrays: button i must start screen i; tv_dana_target is a text view that also
        // opens SalesActivity.
        int[] buttons = {R.id.btn_checkin, R.id.btn_stock, R.id.btn_costumer_data, R.id.btn_promo, R.id.tv_dana_target};
        Class<?>[] screens = {CheckinActivity.class, StockActivity.class, TelemarketingActivity.class, PromoV2Activity.class, SalesActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            assertStarted(screens[i], home);
        }

        // A check-in with no store followed by check-out marks the day done; earlier started
        // intents are cleared so the null check below sees only what the blocked click started.
        SessionUtil.checkIn(null, 1);
        SessionUtil.checkOut();
        shadowOf(home).clearNextStartedActivities();
        click(home, R.id.btn_checkin);
        assertEquals("Anda sudah melakukan absen hari ini", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(home));
    }

    @Test
    public void checkinActivityChecksInAtTheFixAndChecksOutANonSalesPerson() throws Exception {
        login(MERCHANDISER);
        ShadowLocationManager locations = locations();
        CheckinActivity screen = start(CheckinActivity.class);
        // The fix arrives after the screen has started, so the screen must take a live location
        // update rather than a last known one.
        locations.simulateLocation(atStore2());
        click(screen, R.id.btn_checkin);
        waitFor(() -> CheckinDoneActivity.class.getName().equals(nextStarted(screen)));
        Session session = SessionUtil.getCurrentSession();
        assertEquals("Carrefour Cempaka Putih", session.getStore().getName());
        // The session's register id equals the id of the attendance record the server holds last.
        assertEquals(lastAttendance().getInt("id"), session.getRegisterId());

        shadowOf(screen).clearNextStartedActivities();
        // A second CheckinActivity is built through a controller, which is kept so its lifecycle
        // can be driven during check-out.
        ActivityController<CheckinActivity> controller = Robolectric.buildActivity(CheckinActivity.class).setup();
        CheckinActivity again = controller.get();
        // With an open session the checkout button is shown.
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_checkout).getVisibility());
        checkOutWhilePaused(controller);
    }

    @Test
    public void checkinActivitySendsASalesPersonToCheckoutV2() {
        login(SALES);
        checkIn();
        CheckinActivity screen = start(CheckinActivity.class);
        // For a salesperson, checkout leads to CheckoutV2Activity and the check-in screen closes.
        click(screen, R.id.btn_checkout);
        assertStarted(CheckoutV2Activity.class, screen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void stockActivityShowsTheStoresProductsAndSearches() {
        login(SALES);
        StockActivity screen = start(StockActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Row texts are joined with "|". At the default store one product shows "Not Listed" and
        // stock 0; after switching to store 2, the same product shows a price and a stock of 20.
        assertTrue(texts(list).contains("|Natur-E|NE SC 100 IU isi 16|NE-SC-100|Rp 32.500|24|"));
        assertTrue(texts(list).contains("|Natur-E|NE HBL Energizing 245ml|NE-HBL-EN245|Not Listed|0|"));

        // The list also holds a nameless store 0: the placeholder store of a session without one,
        // which the library refresh saves along with the session of each stock.
        Spinner stores = screen.findViewById(R.id.sp_store);
        // Matching on the name keeps the selection right whatever position store 2 has in the
        // spinner.
        for (int i = 0; i < stores.getCount(); i++) {
            if ("Carrefour Cempaka Putih".equals(((Store) stores.getItemAtPosition(i)).getName())) {
                stores.setSelection(i);
            }
        }
        waitFor(() -> texts(list).contains("|Natur-E|NE HBL Energizing 245ml|NE-HBL-EN245|Rp 28.900|20|"));
        // Rows 3 and 4: product 3 is not listed at store 2, product 4 is.
        assertEquals(screen.getColor(R.color.colorGray), ((ColorDrawable) list.getChildAt(2).getBackground()).getColor());
        assertEquals(screen.getColor(android.R.color.white), ((ColorDrawable) list.getChildAt(3).getBackground()).getColor());

        ((SearchView) screen.findViewById(R.id.search_view)).setQuery("hbl", false);
        waitFor(() -> list.getChildCount() == 2);
    }

    @Test
    public void checkoutActivitySavesTypedStocksAndChecksOut() throws Exception {
        // Product 4 is out of stock at store 2 until its end stock is typed.
        server.data().getJSONArray("stores").getJSONObject(1).getJSONArray("product_stocks").getJSONObject(1).put("qty", 0);
        login(SALES);
        checkIn();
        // Built through a controller so that the activity can be paused and resumed.
        ActivityController<CheckoutActivity> controller = Robolectric.buildActivity(CheckoutActivity.class).setup();
        CheckoutActivity screen = controller.get();
        controller.pause().resume();  // each resume loads the list again
        assertEquals("Carrefour Cempaka Putih", ((TextView) screen.findViewById(R.id.tv_store)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_warning).getVisibility());
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        ((SearchView) screen.findViewById(R.id.search_view)).setQuery("energizing", false);
        waitFor(() -> list.getChildCount() == 1);
        // The end-stock field accepts numbers only.
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) list.getChildAt(0).findViewById(R.id.et_stock_end)).getInputType());
        ((EditText) list.getChildAt(0).findViewById(R.id.et_stock_end)).setText("7");
        Realm realm = Realm.getDefaultInstance();
        assertEquals(7, realm.where(Stock.class).equalTo("session.id", SessionUtil.getCurrentSession().getId())
                .equalTo("productStore.product.id", 4).findFirst().getStockEnd());
        realm.close();

        shadowOf(screen).clearNextStartedActivities();
        // The latest dialog is remembered: clicking the promo report button must neither show a
        // new dialog nor start a screen.
        Dialog checkinDialog = ShadowDialog.getLatestDialog();
        click(screen, R.id.btn_promo_report);
        assertSame(checkinDialog, ShadowDialog.getLatestDialog());
        assertNull(nextStarted(screen));
        // Save asks for confirmation in a MaterialDialog, and its positive button sends the
        // checkout.
        click(screen, R.id.btn_save);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> CheckoutDoneActivity.class.getName().equals(nextStarted(screen)));
        // The list under KEY_EMPTY_PRODUCTS is empty once product 4 has an end stock of 7.
        assertEquals(Arrays.asList(), shadowOf(screen).getNextStartedActivity().getIntegerArrayListExtra(CheckoutDoneActivity.KEY_EMPTY_PRODUCTS));
        // The attendance sent to the server carries product 4 with end 7 and zeros for start, in
        // and sales.
        assertTrue(lastAttendance().getJSONArray("stocks").toString().contains("{\"product_id\":4,\"start\":0,\"in\":0,\"end\":7,\"sales\":0}"));
        assertTrue(SessionUtil.hasCheckedOut());
    }
}
