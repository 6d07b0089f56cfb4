/*
 * Application subclass that installs process-wide crash handling and ad setup, then watches
 * activity start and stop events to detect a return to the foreground. A counter of started
 * tracked activities, together with the time it last fell to zero, lets onActivityStarted tell
 * whether more than 5 seconds passed in the background. If so, it asks InterstitialBlockAdManagerB
 * to load and opens the help intro with back set to true half a second later. The static instance
 * is set in onCreate and is read by the ad managers' constructors, so they depend on onCreate
 * having run first.
 */
package com.bramerel.recovery;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;

import com.bramerel.recovery.util.ActivityNavigator;
import com.bramerel.recovery.util.AdManager;
import com.bramerel.recovery.util.CrashHandler;
import com.bramerel.recovery.util.InterstitialBlockAdManagerB;

public class RecoveryApplication extends MultiDexApplication {
    /**
     * Assigned in onCreate and null until then.
     */
    private static RecoveryApplication instance;
    private String currentTag;
    /**
     * Number of tracked activities currently started; zero means none of them is visible.
     */
    private int startedActivityCount = 0;
    /**
     * Wall-clock time when the counter last dropped to zero, or -1 when no such stop is on record,
     * as at launch or after resetLastStopTime.
     */
    private long lastStopTime = -1L;

    public static RecoveryApplication getInstance() {
        return instance;
    }

    /**
     * An activity is untracked when its local class name contains any of the listed substrings, so
     * splash, launcher, intro, language, ad and Facebook screens neither move the counter nor
     * trigger the foreground check. For example, starting HelpIntroActivity leaves
     * startedActivityCount unchanged.
     */
    private boolean isTrackedActivity(Activity activity) {
        return !activity.getLocalClassName().contains("SplashActivity") && !activity.getLocalClassName().contains("LauncherActivity") && !activity.getLocalClassName().contains("HelpIntroActivity") && !activity.getLocalClassName().contains("LanguageActivity") && !activity.getLocalClassName().contains("AdActivity") && !activity.getLocalClassName().contains("com.facebook");
    }

    private void registerAdLifecycleCallbacks() {
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(final Activity activity) {
                if (RecoveryApplication.this.isTrackedActivity(activity)) {
                    // Back in the foreground after more than 5 seconds in the background
                    if(RecoveryApplication.this.startedActivityCount == 0 && RecoveryApplication.this.lastStopTime != -1L && System.currentTimeMillis() - RecoveryApplication.this.lastStopTime > 5000L) {
                        // Example: with lastStopTime 1000, a tracked start at 7000 gives 6000 >
                        // 5000, so the load and navigation run; a start at 5500 gives 4500 and
                        // nothing happens. The -1 guard keeps the very first launch from reaching
                        // here.
                        InterstitialBlockAdManagerB.getInstance().loadAd();
                        // The handler uses the looper of the thread running this callback, the
                        // main thread for lifecycle callbacks, and runs the navigation 500 ms
                        // later.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // HelpIntroActivity is untracked, so its own start does not bump
                                // the counter or re-enter this branch.
                                ActivityNavigator.openHelpIntro(activity, true);
                            }
                        }, 500L);
                    }

                    // Incremented after the check, so the check sees zero only on the first
                    // tracked start after all tracked activities stopped.
                    RecoveryApplication.this.startedActivityCount++;
                }

            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if(RecoveryApplication.this.isTrackedActivity(activity)) {
                    // Android starts the next activity before stopping the previous one, so moving
                    // between two tracked screens keeps the count above zero and does not record a
                    // stop time.
                    RecoveryApplication.this.startedActivityCount--;
                    if(RecoveryApplication.this.startedActivityCount == 0) {
                        RecoveryApplication.this.lastStopTime = System.currentTimeMillis();
                    }
                }

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void setCurrentTag(String currentTag) {
        this.currentTag = currentTag;
    }

    /**
     * Clears the recorded stop so the next tracked start is treated like a fresh launch and
     * triggers nothing.
     */
    public void resetLastStopTime() {
        lastStopTime = -1L;
    }

    public String getCurrentTag() {
        return currentTag;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Registered before the ad setup, so exceptions thrown during that setup already reach
        // this handler.
        new CrashHandler().register(this);
        AdManager.getInstance().init(this);
        this.registerAdLifecycleCallbacks();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        setCurrentTag((String)null);
    }
}
