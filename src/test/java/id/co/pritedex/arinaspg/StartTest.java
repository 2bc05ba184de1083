package id.co.pritedex.arinaspg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import id.co.pritedex.arinaspg.activities.LoginActivity;
import id.co.pritedex.arinaspg.utils.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app started from its launcher entry on a later launch (LoadingTest covers the first). */
public class StartTest extends JobTest {

    @Test
    public void launcherOpensLoginOnALaterLaunch() throws Exception {
        PrefsUtil.getInstance().setBooleanState("first_time", false);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0).get(0);
        Activity later = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name)
                .asSubclass(Activity.class), intent).setup().get();
        assertTrue(later.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted(later));
    }
}
