/*
 * Three Robolectric tests drive the interstitial ad singletons directly. JUnit builds a new test
 * object for each test, so the runner field's constructor resets the manager singletons and pauses
 * animation frames before every test. The first test loads an ad through the main looper. The
 * other two either feed listener calls by reflection or make none, and check how showCombinedAd
 * answers its ActionCallback.
 */
package com.bramerel.recovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bramerel.recovery.util.AdManager;
import com.bramerel.recovery.util.InterstitialAdManager;
import com.bramerel.recovery.util.InterstitialBlockAdManagerA;
import com.bramerel.recovery.util.InterstitialBlockAdManagerD;
import com.bramerel.recovery.util.callback.ActionCallback;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Ads between screens with the stand-in ad network, which never fills.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final AppRunner runner = new AppRunner();

    @Test
    public void interstitialManagerHandsTheNoFillToItsListener() {
        final List<String> events = new ArrayList<>();
        InterstitialAdManager.getInstance().loadAd(new InterstitialAdManager.InterstitialAdListener() {
            @Override
            public void onAdFailedToLoad() {
                events.add("failed");
            }

            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }
        });
        // run(100) runs two 50 ms looper steps and a final follow; exactly one event, "failed",
        // must result, with neither loaded nor closed.
        runner.run(100);
        assertEquals(1, events.size());
        assertEquals("failed", events.get(0));
    }

    /**
     * Reads the private interstitialAd field of a manager and then that ad's adListener field, so
     * a test can call the listener directly.
     */
    private static AdListener listenerOf(Object manager) {
        InterstitialAd interstitial = ReflectionHelpers.getField(manager, "interstitialAd");
        return ReflectionHelpers.getField(interstitial, "adListener");
    }

    @Test
    public void combinedAdShowsOneInterstitialAndAnswersOnceWhenItCloses() {
        AdListener blockA = listenerOf(InterstitialBlockAdManagerA.getInstance());
        // Calls a on the listeners of blocks A and D before the combined ad is requested; A's
        // listener is kept for the later c call.
        blockA.a();
        listenerOf(InterstitialBlockAdManagerD.getInstance()).a();
        final List<Boolean> results = new ArrayList<>();
        AdManager.getInstance().showCombinedAd(new ActionCallback() {
            @Override
            public void onResult(boolean result) {
                results.add(result);
            }
        });
        // No answer may come until c is called on A's listener, and D must still report a loaded
        // ad.
        assertTrue(results.isEmpty());
        assertTrue(InterstitialBlockAdManagerD.getInstance().isAdLoaded());
        // Exactly one true must follow the c call.
        blockA.c();
        assertEquals(1, results.size());
        assertEquals(true, results.get(0));
    }

    @Test
    public void combinedAdAnswersFalseAtOnceWhenNoAdIsLoaded() {
        final List<Boolean> results = new ArrayList<>();
        AdManager.getInstance().showCombinedAd(new ActionCallback() {
            @Override
            public void onResult(boolean result) {
                results.add(result);
            }
        });
        assertEquals(1, results.size());
        assertEquals(false, results.get(0));
    }
}
