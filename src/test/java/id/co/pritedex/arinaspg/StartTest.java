package id.co.pritedex.arinaspg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import id.co.pritedex.arinaspg.activities.LoadingActivity;
import id.co.pritedex.arinaspg.activities.LoginActivity;
import id.co.pritedex.arinaspg.utils.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app started from its launcher entry, on the first and on a later launch. */
public class StartTest extends JobTest {

    private Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0).get(0);
        return Robolectric.buildActivity(Class.forName(launcher.activityInfo.name)
                .asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void launcherShowsLoadingThenLoginOnALaterLaunch() throws Exception {
        Activity first = launch();
        assertTrue(first instanceof LoadingActivity);

        PrefsUtil.getInstance().setBooleanState("first_time", false);
        Activity later = launch();
        assertTrue(later.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted(later));
    }
}
