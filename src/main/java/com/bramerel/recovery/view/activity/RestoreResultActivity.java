/*
 * Shows the outcome of a restore or an empty scan: the message from the "info" extra, an ad block,
 * and an image and text that slide in one after the other. initView requests the ad, starts the
 * message animation and sets the flag that lets HomeActivity offer its rate prompt. The ad frame
 * stays hidden until the ad reports that it has loaded.
 */
package com.bramerel.recovery.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ad.sdk.listener.AdCallback;
import com.ad.sdk.type.AdType;
import com.recovery.app.databinding.ActivityDeleteResultBinding;
import com.bramerel.recovery.util.AdManager;
import com.bramerel.recovery.util.PreferenceStore;
import com.bramerel.recovery.view.base.BaseActivity;
import com.photorecovery.deletedphotosrecovery.R;

public class RestoreResultActivity extends BaseActivity<ActivityDeleteResultBinding> {

    /**
     * When null or empty, the layout's own text is kept.
     */
    private String infoMessage;

    private void showAdFrame() {
        binding.adFrame.setVisibility(View.VISIBLE);
    }

    private void showAdSection() {
        // Only onAdLoaded has an effect, revealing the frame; clicks and closes are ignored.
        AdManager.getInstance().showAd(this, binding.adContainer, "deleted_result", AdType.AD_MODEL_LIGHT_MIDDLE, false, new AdCallback() {

            @Override
            public void onAdLoaded() {
                showAdFrame();
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    private void showInfoText() {
        if (!TextUtils.isEmpty(infoMessage)) {
            binding.tvInfo.setText(infoMessage);
        }
        // The image animation starts 50 ms after the text is set, while the text view is still
        // hidden.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startPushLeftAnimation();
            }
        }, 50L);
    }

    private void startPushLeftAnimation() {
        binding.ivResult.setVisibility(View.VISIBLE);
        Animation pushLeft = AnimationUtils.loadAnimation(this, R.anim.push_left_alpha_in);
        binding.ivResult.startAnimation(pushLeft);
        pushLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The text becomes visible and slides in only after the image animation ends, so
                // the two run one after the other.
                startPushRightAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void startPushRightAnimation() {
        binding.tvInfo.setVisibility(View.VISIBLE);
        Animation pushRight = AnimationUtils.loadAnimation(this, R.anim.push_right_alpha_in);
        binding.tvInfo.startAnimation(pushRight);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delete_result;
    }

    @Override
    protected void preInit() {
        infoMessage = getIntent().getStringExtra("info");
    }

    @Override
    protected void postInit() {
    }

    @Override
    protected Toolbar getToolbar() {
        return binding.toolbarLayout.toolbar;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.app_name);
    }

    public void onWiFiThiefClick(View view) {
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        showAdSection();
        showInfoText();
        // Set after the ad and animation have been started.
        PreferenceStore.getInstance().setDefaultBoolean("can_show_rate", true);
    }
}
