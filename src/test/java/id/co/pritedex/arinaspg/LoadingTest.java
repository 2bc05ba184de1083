/*
 * Runs LoadingActivity against the stub server. On success it stores the server's whole product
 * list in Realm, clears the first_time preference and opens the login form. With no network, with
 * a product whose brand is not found, or with the server unreachable, it stays on screen and
 * leaves first_time set. It then says why, as a toast or in its status text.
 */
package id.co.pritedex.arinaspg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import id.co.pritedex.arinaspg.activities.LoadingActivity;
import id.co.pritedex.arinaspg.activities.LoginActivity;
import id.co.pritedex.arinaspg.models.Product;
import id.co.pritedex.arinaspg.utils.PrefsUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** First launch: the product catalogue is downloaded before the login form opens. */
public class LoadingTest extends JobTest {

    @Test
    public void firstLaunchDownloadsCatalogueThenOpensLogin() throws Exception {
        LoadingActivity loading = start(LoadingActivity.class);
        waitFor(loading::isFinishing);
        assertStarted(LoginActivity.class, loading);
        // Every product row the server holds is saved locally.
        assertEquals(server.data().getJSONArray("products").length(), count(Product.class));
        assertFalse(PrefsUtil.getInstance().getBooleanState("first_time", true));
    }

    @Test
    public void firstLaunchOfflineServerErrorOrUnreachableStaysForTheNextLaunch() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored after the offline case.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        LoadingActivity offline = start(LoadingActivity.class);
        // With no active network the toast is already shown when start returns, with no wait for a
        // reply.
        assertEquals(offline.getString(R.string.text_no_internet), ShadowToast.getTextOfLatestToast());
        assertFalse(offline.isFinishing());
        assertTrue(PrefsUtil.getInstance().getBooleanState("first_time", true));

        shadowOf(cm).setActiveNetworkInfo(network);
        // brand_id 99 matches no brand, so the download stops with "Brand tidak ditemukan".
        // org.json accepts the unquoted keys and values.
        server.data().getJSONArray("products").put(new JSONObject("{id:99,sku:X,name:X,sell_price:1,brand_id:99}"));
        LoadingActivity failed = start(LoadingActivity.class);
        waitFor(() -> "Brand tidak ditemukan".equals(failed.mStatusTextView.getText().toString()));
        assertNull(nextStarted(failed));
        // None of the products is kept, not only the bad one.
        assertEquals(0, count(Product.class));
        assertTrue(PrefsUtil.getInstance().getBooleanState("first_time", true));

        server.stop();
        LoadingActivity unreachable = start(LoadingActivity.class);
        // An unreachable server shows the no-internet text in the status line rather than as a
        // toast, and hides the progress bar.
        waitFor(() -> unreachable.getString(R.string.text_no_internet).equals(unreachable.mStatusTextView.getText().toString()));
        assertEquals(View.GONE, unreachable.mProgressBar.getVisibility());
        assertTrue(PrefsUtil.getInstance().getBooleanState("first_time", true));
    }
}
