/*
 * Starts the app the way Android would, with Robolectric as the host and the stub server of
 * stubs/server running in-process (JobTest starts it): resolves the manifest's MAIN/LAUNCHER
 * activity through the PackageManager, starts it (the manifest's Application runs first), lets the
 * main looper run until it hands on (after the first launch's catalogue download), starts the
 * activity it opened and prints that activity's class and every text its window shows.
 * Run it with: mvn -q test -Dtest=AppStart
 */
package id.co.pritedex.arinaspg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.robolectric.Robolectric;

public class AppStart extends JobTest {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Activity launcher = launch();
        // Unlike waitFor, it gives up quietly, so a launcher that never hands on is printed.
        long end = System.currentTimeMillis() + 15000;
        while (!launcher.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Activity activity = next == null ? launcher : Robolectric.buildActivity(Class.forName(
                next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Activity: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
