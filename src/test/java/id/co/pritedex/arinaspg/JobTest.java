package id.co.pritedex.arinaspg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;

import id.co.pritedex.arinaspg.activities.CheckinDoneActivity;
import id.co.pritedex.arinaspg.activities.LoginActivity;
import id.co.pritedex.arinaspg.activities.MainActivity;
import id.co.pritedex.arinaspg.apis.ApiClient;
import id.co.pritedex.arinaspg.models.OosReason;
import id.co.pritedex.arinaspg.models.Promo;
import id.co.pritedex.arinaspg.models.PromoReason;
import id.co.pritedex.arinaspg.models.Spg;
import id.co.pritedex.arinaspg.models.Stock;

import io.realm.Realm;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.StringJoiner;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the job tests: a fresh stub server per test, login through LoginActivity as a user does,
 * and a wait that runs the main looper until the server's replies have been handled.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected static final String LEADER = "leader@arinaspg.test";
    protected static final String SALES = "sari@arinaspg.test";
    protected static final String MERCHANDISER = "budi@arinaspg.test";

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void stopServer() {
        // Runs what a last tap left posted, such as ButterKnife turning taps back on for the next test.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Runs posted work on the main looper until the condition holds, or fails after 15 s. */
    protected static void waitFor(BooleanSupplier condition) {
        waitFor(condition, true);
    }

    /** Waits until the condition holds, running the main looper between checks or not. */
    private static void waitFor(BooleanSupplier condition, boolean runLooper) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            if (runLooper) shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** True once every request sent has been answered. */
    private static boolean allAnswered() {
        Dispatcher calls = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        return calls.runningCallsCount() + calls.queuedCallsCount() == 0;
    }

    /** Waits until every request sent has been answered and its reply handled. */
    protected static void waitForReplies() {
        waitFor(JobTest::allAnswered);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until every request sent has been answered, leaving the replies queued on the main looper. */
    protected static void waitForAnswers() {
        waitFor(JobTest::allAnswered, false);
    }

    /** Number of rows of a Realm class, through a short-lived instance. */
    protected static int count(Class<? extends io.realm.RealmObject> type) {
        Realm realm = Realm.getDefaultInstance();
        int n = realm.where(type).findAll().size();
        realm.close();
        return n;
    }

    /**
     * Logs in on the login form with the seed password (the part of the email before "@" plus
     * "123"), waits for MainActivity and for the library refresh that the login starts.
     */
    protected void login(String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(email.substring(0, email.indexOf('@')) + "123");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> MainActivity.class.getName().equals(nextStarted(login)));
        waitFor(() -> count(Spg.class) > 0 && count(Stock.class) > 0 && count(Promo.class) > 0
                && count(OosReason.class) > 0 && count(PromoReason.class) > 0);
    }

    /** Taps the camera button and answers the camera app with a real JPEG written to EXTRA_OUTPUT. */
    protected static String takePicture(Activity activity, View button, int width, int height) throws Exception {
        button.performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        String path = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        return path;
    }

    /**
     * Taps check-out on a check-in screen and pauses it before the reply arrives: the reply still
     * opens the done screen and ends the attendance, and the clock stands still while paused.
     */
    protected void checkOutWhilePaused(ActivityController<? extends Activity> controller) throws Exception {
        Activity screen = controller.get();
        screen.findViewById(R.id.btn_checkout).performClick();
        controller.pause();
        TextView second = screen.findViewById(R.id.tv_second);
        second.setText("");
        waitFor(() -> CheckinDoneActivity.class.getName().equals(nextStarted(screen)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", second.getText().toString());
        assertFalse(lastAttendance().isNull("end_dt"));
    }

    /** The server's newest attendance row. */
    protected JSONObject lastAttendance() throws Exception {
        JSONArray rows = server.data().getJSONArray("attendances");
        return rows.getJSONObject(rows.length() - 1);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Class name of the activity that the given one started last, or null. */
    protected static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The texts of the TextViews under a view, depth first, joined by "|". */
    protected static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringJoiner out = new StringJoiner("|");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.add(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /**
     * Taps a view between runs of the main looper: ButterKnife ignores every tap after one until a
     * posted task lets taps through again, and a test must not end before that task has run.
     */
    protected static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the manifest's only MAIN/LAUNCHER activity, resolved through the PackageManager. */
    protected static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(intent, 0);
        assertEquals(1, launchers.size());
        String name = launchers.get(0).activityInfo.name;
        intent.setClassName(context, name);
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static void assertStarted(Class<?> expected, Activity from) {
        assertEquals(expected.getName(), nextStarted(from));
    }
}
