package id.co.pritedex.arinaspg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import id.co.pritedex.arinaspg.activities.LoginActivity;
import id.co.pritedex.arinaspg.utils.PrefsUtil;

import org.junit.Test;

/** The app started from its launcher entry on a later launch (LoadingTest covers the first). */
public class StartTest extends JobTest {

    @Test
    public void launcherOpensLoginOnALaterLaunch() throws Exception {
        PrefsUtil.getInstance().setBooleanState("first_time", false);
        Activity later = launch();
        assertTrue(later.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted(later));
    }
}
