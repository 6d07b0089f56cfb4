/*
 * Plays a one-second scanning animation, with the icon circling while a ring pulses, then opens
 * the scan result screen and closes itself. The animators are kept in fields so that the delayed
 * stop can cancel them.
 */
package com.bramerel.recovery.view.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.animation.LinearInterpolator;

import com.recovery.app.databinding.ActivityScanAnimationBinding;
import com.bramerel.recovery.util.ActivityNavigator;
import com.bramerel.recovery.util.LogUtils;
import com.bramerel.recovery.view.base.BaseActivity;
import com.photorecovery.deletedphotosrecovery.R;

public class ScanAnimationActivity extends BaseActivity<ActivityScanAnimationBinding> {
    /**
     * Set on the first focus gain, so later focus changes, such as coming back from a dialog, do
     * not restart anything.
     */
    private boolean animationStarted = false;
    private ValueAnimator rotateAnimator;
    private AnimatorSet animatorSet;
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    private ObjectAnimator alphaAnimator;

    // Moves the scan icon along a circle and pulses the ring behind it.
    private void startAnimations() {
        final int left = binding.ivScanIcon.getLeft();
        final int top = binding.ivScanIcon.getTop();
        final int right = binding.ivScanIcon.getRight();
        final int bottom = binding.ivScanIcon.getBottom();
        final int width = binding.ivScanIcon.getLayoutParams().width;
        final int height = binding.ivScanIcon.getLayoutParams().height;
        // Same orbit as on the home screen but inset by 15 instead of 30. Example: left 100, right
        // 300, top 200, bottom 400, layout 200x200 gives half = 85 and oval (85,185,115,215), a 30
        // px square.
        final int half = (right - left) / 2 - 15;
        final RectF oval = new RectF(left - (width / 2) + half, top - (height / 2) + half, right - (width / 2) - half, bottom - (height / 2) - half);
        final Path path = new Path();
        path.arcTo(oval, 0.0F, 359.0F);
        rotateAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        rotateAnimator.setDuration(3000L);
        // Infinite with a 3 s period; since the screen closes after 1 s, about a third of the
        // circle is shown.
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            float[] position = new float[2];

            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                final float fraction = animation.getAnimatedFraction();
                final PathMeasure pathMeasure = new PathMeasure(path, true);
                pathMeasure.getPosTan(pathMeasure.getLength() * fraction, position, null);
                binding.ivScanIcon.setX(position[0]);
                binding.ivScanIcon.setY(position[1]);
            }
        });
        rotateAnimator.start();
        // The ring grows from 1 to 1.8 times its size while fading from opaque to transparent.
        scaleXAnimator = ObjectAnimator.ofFloat(binding.ivPulse, "scaleX", 1.0F, 1.8F);
        scaleXAnimator.setRepeatCount(-1);
        scaleYAnimator = ObjectAnimator.ofFloat(binding.ivPulse, "scaleY", 1.0F, 1.8F);
        scaleYAnimator.setRepeatCount(-1);
        alphaAnimator = ObjectAnimator.ofFloat(binding.ivPulse, "alpha", 1.0F, 0.0F);
        alphaAnimator.setRepeatCount(-1);
        animatorSet = new AnimatorSet();
        // The set's duration replaces each child's own, so all three take 1 s; each child repeats
        // forever on its own because AnimatorSet has no repeat count.
        animatorSet.setDuration(1000L);
        animatorSet.setInterpolator(new LinearInterpolator());
        // play(...).with(...) starts all three animators together.
        animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);
        animatorSet.start();
    }

    private void stopAnimations() {
        // All cancels share one try, so an exception from one skips those after it and is only
        // logged.
        try {
            rotateAnimator.cancel();
            animatorSet.cancel();
            scaleXAnimator.cancel();
            scaleYAnimator.cancel();
            alphaAnimator.cancel();
        } catch (Exception e) {
            LogUtils.logMessage(Log.getStackTraceString(e));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_animation;
    }

    @Override
    protected void preInit() {
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
    }

    @Override
    protected void postInit() {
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
    protected boolean shouldLockPortrait() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus is gained after layout, so the icon bounds that startAnimations reads are already
        // set. Only the first gain starts the animations and the step below.
        if (!hasFocus || animationStarted) {
            return;
        }
        animationStarted = true;
        startAnimations();
        // After 1 s this stops the animations, then opens the scan result and finishes, unless the
        // user has already left.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The animators are cancelled before the finishing check, so they stop even when
                // the user has already left.
                stopAnimations();
                if (isFinishing()) {
                    return;
                }
                ActivityNavigator.openScanResult(ScanAnimationActivity.this, true);
                finish();
            }
        }, 1000L);
    }
}
