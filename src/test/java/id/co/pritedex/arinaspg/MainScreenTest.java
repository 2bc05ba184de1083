/*
 * Checks MainActivity after login: the bottom navigation swaps fragments in the container, and
 * starting the activity refreshes the local Realm library and the user's profile from the stub
 * server. It also checks that a failed store reply keeps stored data, that a newer server version
 * diverts the next start to NewVersionActivity, and that logout from the profile tab clears the
 * stored login. Tests change server.data() before start so the refresh sees the change, and empty
 * Realm tables directly to prove the refresh refills them.
 */
package id.co.pritedex.arinaspg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import id.co.pritedex.arinaspg.activities.LoginActivity;
import id.co.pritedex.arinaspg.activities.MainActivity;
import id.co.pritedex.arinaspg.activities.NewVersionActivity;
import id.co.pritedex.arinaspg.fragments.HomeFragment;
import id.co.pritedex.arinaspg.fragments.MenuFragment;
import id.co.pritedex.arinaspg.fragments.ProfileFragment;
import id.co.pritedex.arinaspg.models.OosReason;
import id.co.pritedex.arinaspg.models.Product;
import id.co.pritedex.arinaspg.models.ProductStore;
import id.co.pritedex.arinaspg.models.Promo;
import id.co.pritedex.arinaspg.models.PromoReason;
import id.co.pritedex.arinaspg.models.Session;
import id.co.pritedex.arinaspg.models.Spg;
import id.co.pritedex.arinaspg.models.Stock;
import id.co.pritedex.arinaspg.models.Store;
import id.co.pritedex.arinaspg.models.User;
import id.co.pritedex.arinaspg.utils.PrefsUtil;

import io.realm.Realm;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** MainActivity: its tabs, its refresh on start, the new-version prompt, profile and logout. */
public class MainScreenTest extends JobTest {

    /**
     * Tab 0 means read the current fragment without selecting anything. After a selection the main
     * looper is idled, because the fragment swap is only visible once queued work has run.
     */
    private static Class<?> shown(MainActivity main, int tab) {
        if (tab != 0) {
            ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(tab);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return main.getSupportFragmentManager().findFragmentById(R.id.container).getClass();
    }

    @Test
    public void mainScreenRefreshesLibraryAndProfileAndSwitchesTabs() throws Exception {
        login(SALES);
        Realm realm = Realm.getDefaultInstance();
        // Empties the six library tables in one transaction, so the wait below can only pass once
        // the start-up refresh has saved fresh rows of every type.
        realm.executeTransaction(r -> {
            for (Class<? extends io.realm.RealmObject> type : Arrays.asList(Product.class, Store.class,
                    Stock.class, PromoReason.class, OosReason.class, Promo.class)) {
                r.where(type).findAll().deleteAllFromRealm();
            }
        });
        realm.close();
        // Renaming the user on the server lets the wait tell a refreshed profile and salesperson
        // list from the stored ones.
        server.data().getJSONArray("users").getJSONObject(1).put("name", "Sari Baru");

        MainActivity main = start(MainActivity.class);
        assertEquals(HomeFragment.class, shown(main, 0));
        // Passes only when all six tables are refilled and the new name has reached both the
        // current User and the first Spg.
        waitFor(() -> count(Product.class) > 0 && count(Store.class) > 0 && count(Stock.class) > 0
                && count(PromoReason.class) > 0 && count(OosReason.class) > 0 && count(Promo.class) > 0
                && "Sari Baru".equals(User.getCurrentUser().getName())
                && "Sari Baru".equals(Spg.getListSpg().get(0).getName()));

        // Menu, profile and then home again: each item must map to its fragment, and going back
        // must restore HomeFragment.
        assertEquals(MenuFragment.class, shown(main, R.id.navigation_menu));
        assertEquals(ProfileFragment.class, shown(main, R.id.navigation_profile));
        assertEquals(HomeFragment.class, shown(main, R.id.navigation_home));
    }

    @Test
    public void aFailedStoreRefreshKeepsTheStoredStoresAndStocks() {
        login(SALES);
        // Counts taken before the failing refresh; comparing the lists checks all three tables at
        // once.
        List<Integer> stored = Arrays.asList(count(Store.class), count(ProductStore.class), count(Stock.class));
        // Without "stores" in the server data, the store request cannot succeed.
        server.data().remove("stores");
        start(MainActivity.class);
        waitForReplies();
        waitForReplies();  // the stores are asked for once the products have been saved
        assertEquals(stored, Arrays.asList(count(Store.class), count(ProductStore.class), count(Stock.class)));
    }

    @Test
    public void mainScreenOpensBeforeAnySalesPersonIsStored() {
        login(SALES);
        Realm realm = Realm.getDefaultInstance();
        // Removes every Spg row, so the main screen must open with an empty salesperson list.
        realm.executeTransaction(r -> r.where(Spg.class).findAll().deleteAllFromRealm());
        realm.close();
        assertEquals(HomeFragment.class, shown(start(MainActivity.class), 0));
    }

    @Test
    public void newVersionOpensStorePage() throws Exception {
        login(SALES);
        // Version code 2 is above the running app's, whose version name the prompt later shows as
        // 1.0.0.
        server.data().put("version", new JSONObject().put("version_name", "2.0.0").put("version_code", 2));
        start(MainActivity.class);
        // The first start only records the server's latest code in preferences; the default of 1
        // keeps the wait from passing before the value is written.
        waitFor(() -> PrefsUtil.getInstance().getNumberState("latest_version_code", 1) == 2);

        // The second start reads the stored code 2, hands over to NewVersionActivity and finishes
        // itself.
        MainActivity next = start(MainActivity.class);
        assertStarted(NewVersionActivity.class, next);
        assertTrue(next.isFinishing());

        NewVersionActivity prompt = start(NewVersionActivity.class);
        View root = prompt.getWindow().getDecorView();
        assertEquals("Versi sekarang: 1.0.0", text(root, R.id.tv_current_version));
        assertEquals("Versi terbaru: 2.0.0", text(root, R.id.tv_latest_version));
        click(prompt, R.id.btn_update);
        Intent store = shadowOf(prompt).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=id.co.pritedex.arinaspg", store.getDataString());
    }

    @Test
    public void profileShowsUserAndLogoutReturnsToLogin() {
        login(SALES);
        MainActivity main = start(MainActivity.class);
        assertEquals(ProfileFragment.class, shown(main, R.id.navigation_profile));
        View root = main.findViewById(R.id.container);
        assertEquals("Sari Wulandari", text(root, R.id.tv_name));
        assertEquals(SALES, text(root, R.id.tv_email));
        assertEquals("081200000002", text(root, R.id.tv_no_hp));
        assertEquals("1996-07-21", text(root, R.id.tv_birth_date));
        assertEquals("female", text(root, R.id.tv_gender));
        assertEquals("Islam", text(root, R.id.tv_religion));
        assertEquals("Jl. Kenanga No. 7", text(root, R.id.tv_address));
        assertEquals("FastApp v.1.0.0", text(root, R.id.tv_version));
        // Sessions exist after login, so the checks after logout prove that logout removed them.
        assertTrue(count(Session.class) > 0);

        // The click takes effect at once: the assertions that follow need no wait.
        root.findViewById(R.id.btn_logout).performClick();
        assertEquals(0, count(User.class));
        assertEquals(0, count(Session.class));
        assertFalse(PrefsUtil.getInstance().getBooleanState("is_logged_in", true));
        // Logout leaves user_token as an empty string rather than removing it; a missing key would
        // return the null default instead.
        assertEquals("", PrefsUtil.getInstance().getStringState("user_token", null));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // New-task plus clear-task flags empty the task, so back cannot return to the logged-out
        // main screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(main.isFinishing());

        // After logout a new login form stays open instead of forwarding.
        assertFalse(start(LoginActivity.class).isFinishing());
    }
}
