/*
 * Splash screen that plays an intro animation while an interstitial ad load races fixed timers,
 * then opens the language screen and finishes. initView starts the ad load, a 3-second timer and
 * the intro chain together. Ad callbacks set adLoaded and adFailed, and the timer sets
 * readyToNavigate. Each side checks the others, so the ad shows, or navigation happens, when
 * whichever event comes second arrives. navigateAway is the only path that opens the language
 * screen.
 */
package com.bramerel.recovery.view.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.app.ui.databinding.SplashBinding;
import com.bramerel.recovery.util.ActivityNavigator;
import com.bramerel.recovery.util.InterstitialAdManager;
import com.bramerel.recovery.util.InterstitialBlockAdManagerC;
import com.bramerel.recovery.view.base.BaseActivity;
import com.photorecovery.deletedphotosrecovery.R;

public class SplashActivity extends BaseActivity<SplashBinding> implements View.OnClickListener {

    /**
     * Set once the ad has loaded; the timer reads it to decide whether to show the ad itself.
     */
    private boolean adLoaded = false;
    /**
     * True from the first timer's expiry until navigateAway; while it is false, ad callbacks only
     * record their result.
     */
    private boolean readyToNavigate = false;
    /**
     * Set when the ad load fails, so the timer navigates at once instead of waiting a further
     * grace period.
     */
    private boolean adFailed = false;

    /**
     * Makes the view visible, then slides it up from 100 px below its place while fading alpha
     * from 0 to 1, both over 800 ms; the listener, if given, fires when the pair ends.
     */
    private void animateView(View view, AnimatorEndListener listener) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator trans = new ObjectAnimator();
        ObjectAnimator transition = ObjectAnimator.ofFloat(view, "translationY", 100f, 0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(transition, alpha);

        if (listener != null)
            animSet.addListener(listener);
        animSet.setDuration(800);
        animSet.start();
    }

    private void setupToolbar() {
        // Worked cases: if the ad loads at 1.5 s, this shows it at 3 s. If it loads at 4 s, this
        // schedules a 6 s check at 3 s, and onAdLoaded shows the ad because readyToNavigate is
        // set. If nothing has arrived by 6 s, the second timer navigates.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                readyToNavigate = true;
                if (adLoaded) {
                    if (!SplashActivity.this.isFinishing()) {
                        InterstitialAdManager.getInstance().showAd();
                    }
                } else if (adFailed) {
                    navigateAway();
                } else {
                    // Give the ad a further grace period before leaving the splash
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Skips navigation if either callback arrived meanwhile, since that
                            // callback already showed the ad or navigated.
                            if (!adLoaded && !adFailed) {
                                navigateAway();
                            }
                        }
                    }, 3000);
                }
            }
        }, 3000);
    }

    private void applyLocale() {
        // Reveals the three intro views one after another, starting 500 ms in; each begins when
        // the previous animator set ends, and the start button appears after the third.
        binding.introViewOne.postDelayed(new Runnable() {

            @Override
            public void run() {
                animateView(binding.introViewOne, new AnimatorEndListener() {

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        animateView(binding.introViewTwo, new AnimatorEndListener() {

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                animateView(binding.introViewThree, new AnimatorEndListener() {

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        binding.btnStart.setVisibility(View.VISIBLE);
                                    }
                                });
                                // Runs as the second view finishes, so this second ad load
                                // overlaps the third view's animation.
                                InterstitialBlockAdManagerC.getInstance().loadAd();
                            }
                        });
                    }
                });
            }
        }, 500);
    }

    private void navigateAway() {
        // Once the splash is left, by back or by an earlier call, a later timer or ad callback
        // opens nothing.
        if (isFinishing()) {
            return;
        }
        // Clearing the flag stops a later onAdLoaded from showing the ad once the splash has been
        // left.
        readyToNavigate = false;
        binding.btnStart.setVisibility(View.INVISIBLE);
        ActivityNavigator.openLanguage(SplashActivity.this);
        finish();
    }

    private void initAds() {
        InterstitialAdManager.getInstance().loadAd(new InterstitialAdManager.InterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                adLoaded = true;
                if (readyToNavigate && !SplashActivity.this.isFinishing()) {
                    InterstitialAdManager.getInstance().showAd();
                }
            }

            @Override
            public void onAdFailedToLoad() {
                adFailed = true;
                if (readyToNavigate) {
                    navigateAway();
                }
            }

            @Override
            public void onAdClosed() {
                // Once a shown ad is closed, this is the path that leaves the splash: the button
                // is hidden and navigation follows 100 ms later.
                binding.btnStart.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        navigateAway();
                    }
                }, 100);
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initAds();
        setupToolbar();
        applyLocale();
    }

    @Override
    protected Toolbar getToolbar() {
        return null;
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void preInit() {

    }

    @Override
    protected void postInit() {

    }

    @Override
    public void onClick(View v) {
        // A click routed here leaves the splash at once, whatever the ad state.
        navigateAway();
    }

    /**
     * Leaves only onAnimationEnd abstract, so animateView callers override just that; the other
     * callbacks do nothing.
     */
    private abstract class AnimatorEndListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationCancel(Animator arg0) {

        }

        @Override
        public void onAnimationRepeat(Animator arg0) {

        }

        @Override
        public void onAnimationStart(Animator arg0) {

        }

    }
}
