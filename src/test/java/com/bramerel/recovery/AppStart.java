package com.bramerel.recovery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The start (not a test: it asserts nothing, and `mvn test` leaves it out). It starts the app as
 * Android would: the manifest's Application, then its launcher activity, running the main looper
 * on and printing each screen that comes to the front, with its texts, until the app waits for
 * the user.
 * Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        AppRunner runner = new AppRunner();
        runner.launchApp();
        Activity printed = null;
        List<String> printedTexts = null;
        // Runs on until nothing more is scheduled: the app then waits for the user.
        for (int step = 0; step < 100; step++) {
            Activity front = runner.front();
            if (front != printed) {
                printed = front;
                printedTexts = null;
                System.out.println("Screen: " + front.getClass().getName());
            }
            List<String> texts = AppRunner.texts(front.getWindow().getDecorView());
            if (!texts.equals(printedTexts)) {
                printedTexts = texts;
                System.out.println("  shows: " + texts);
            }
            if (shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis()) {
                System.out.println("Waiting for the user on " + front.getClass().getSimpleName());
                return;
            }
            runner.run(250);
        }
    }
}
