/*
 * Robolectric tests that walk the app's start path: splash, language choice, help intro and home,
 * plus the return-to-intro rule and the crash restart. Each test drives screens through an
 * AppRunner and moves time with run(milliseconds). It then checks which activity runner.front()
 * reports and which ones runner.shown recorded. Timings bracket each delayed switch from both
 * sides, so a step that fires too early or too late fails.
 */
package com.bramerel.recovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bramerel.recovery.view.activity.HelpIntroActivity;
import com.bramerel.recovery.view.activity.HomeActivity;
import com.bramerel.recovery.view.activity.LanguageActivity;
import com.bramerel.recovery.view.activity.SplashActivity;
import com.photorecovery.deletedphotosrecovery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

/**
 * Start, language choice, help intro, resume flow and crash restart.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    private final AppRunner runner = new AppRunner();

    @Test
    public void splashMovesOnToLanguageAboutThreeSecondsAfterLaunchWhenTheAdFails() {
        SplashActivity splash = runner.launchApp();
        runner.run(2800);
        // At 2800 ms the splash must still be in front; by 3200 ms it has been replaced, so the
        // timed switch falls between the two.
        assertSame(splash, runner.front());
        runner.run(400);
        assertTrue(runner.front() instanceof LanguageActivity);
        assertTrue(splash.isDestroyed());
    }

    @Test
    public void startButtonOpensLanguageAtOnce() {
        SplashActivity splash = runner.launchApp();
        runner.run(1000);
        splash.findViewById(R.id.btn_start).performClick();
        runner.follow();
        assertTrue(runner.front() instanceof LanguageActivity);
        assertTrue(splash.isFinishing());
        // Running well past the splash's timer shows the timer doesn't open a second language
        // screen after the click already opened one.
        runner.run(7000);
        assertEquals(1, languageScreensOpened());
    }

    /**
     * Counts every LanguageActivity in runner.shown, duplicates included, which is how the tests
     * catch a screen opened twice or not at all.
     */
    private int languageScreensOpened() {
        int opened = 0;
        for (Activity shown : runner.shown) {
            opened += shown instanceof LanguageActivity ? 1 : 0;
        }
        return opened;
    }

    @Test
    public void backOnTheSplashLeavesTheAppWithoutOpeningLanguage() {
        SplashActivity splash = runner.launchApp();
        runner.run(1000);
        splash.onBackPressed();
        // Seven seconds covers the splash timer, so a timer still firing after back would show up
        // as a language screen.
        runner.run(7000);
        assertTrue(splash.isDestroyed());
        assertEquals(0, languageScreensOpened());
    }

    @Test
    public void eachLanguageCardStoresItsTagAndTheIntroOpensInThatLocale() {
        int[] cards = {R.id.cv_english, R.id.cv_french, R.id.cv_indonesian, R.id.cv_portuguese, R.id.cv_russian, R.id.cv_arabic, R.id.cv_spanish};
        // Parallel to cards: index i pairs a card with the tag it must store, so both arrays need
        // the same length and order.
        String[] tags = {"en", "fr", "in", "pt", "ru", "ar", "es"};
        for (int i = 0; i < cards.length; i++) {
            LanguageActivity language = runner.launch(LanguageActivity.class);
            language.findViewById(cards[i]).performClick();
            runner.follow();
            assertSame(language, runner.front());
            runner.run(100);
            assertEquals(tags[i], RecoveryApplication.getInstance().getCurrentTag());
            HelpIntroActivity intro = runner.front();
            // With a default of true this passes only when the extra is present and set to false.
            assertFalse(intro.getIntent().getBooleanExtra("back", true));
            assertTrue(language.isDestroyed());
            Locale locale = intro.getResources().getConfiguration().locale;
            // Both sides go through Locale, so any rewriting the JDK does to a language code
            // applies to the expected value too.
            assertEquals(new Locale(tags[i]).getLanguage(), locale.getLanguage());
        }
    }

    @Test
    public void introStartOpensHomeOrGoesBackWhenOpenedWithBack() {
        HelpIntroActivity intro = runner.launch(HelpIntroActivity.class);
        runner.tap("Start");
        runner.run(100);
        assertTrue(runner.front() instanceof HomeActivity);
        assertTrue(intro.isDestroyed());

        HomeActivity home = runner.front();
        HelpIntroActivity back = runner.launch(new Intent(home, HelpIntroActivity.class).putExtra("back", true));
        runner.tap("Start");
        runner.run(100);
        assertTrue(back.isDestroyed());
        // The three shown screens are the first intro, home and the back intro; the back intro
        // returns to the same home instead of opening a new one.
        assertSame(home, runner.front());
        assertEquals(3, runner.shown.size());
    }

    @Test
    public void trackedScreenBackAfterMoreThanFiveSecondsOpensTheIntroWithBack() {
        HomeActivity home = runner.launch(HomeActivity.class);
        ActivityController<? extends Activity> controller = runner.stack.peek();

        // Three seconds away is under the five-second limit, so resuming leaves home in front.
        controller.pause().stop();
        runner.run(3000);
        controller.restart().resume();
        runner.run(1000);
        assertSame(home, runner.front());

        controller.pause().stop();
        runner.run(6000);
        controller.restart().resume();
        // After six seconds away the intro is still not in front 400 ms after resume, but is by
        // 600 ms, opened with back set.
        runner.run(400);
        assertSame(home, runner.front());
        runner.run(200);
        HelpIntroActivity intro = runner.front();
        assertTrue(intro.getIntent().getBooleanExtra("back", false));
    }

    @Test
    public void untrackedScreensNeverOpenTheIntro() {
        for (Class<? extends Activity> type : new Class[]{LanguageActivity.class, HelpIntroActivity.class}) {
            Activity activity = runner.launch(type);
            ActivityController<? extends Activity> controller = runner.stack.peek();
            controller.pause().stop();
            runner.run(6000);
            controller.restart().resume();
            runner.run(1000);
            for (Activity shown : runner.shown) {
                // The screen under test may itself be an intro; only an intro other than it counts
                // as opened.
                assertFalse(shown instanceof HelpIntroActivity && shown != activity);
            }
            runner.stack.clear();
        }
    }

    @Test
    public void uncaughtExceptionRestartsTheAppAtTheSplashInANewTask() throws InterruptedException {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("crash");
            }
        });
        thread.start();
        // join waits until the thread has died, so its uncaught exception has reached the default
        // handler before the started activity is read.
        thread.join();
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(restart);
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
