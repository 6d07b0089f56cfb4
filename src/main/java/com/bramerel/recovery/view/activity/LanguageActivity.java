/*
 * Lets the user pick one of seven languages from cards. Each tap first goes through a splash ad,
 * then stores a language tag on the application singleton, opens the help intro and closes this
 * screen. The activity itself is the one listener for all seven cards, registered in postInit, and
 * the id of the tapped view picks the tag.
 */
package com.bramerel.recovery.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.recovery.app.databinding.ActivityChooseLangBinding;
import com.bramerel.recovery.RecoveryApplication;
import com.bramerel.recovery.util.ActivityNavigator;
import com.bramerel.recovery.util.InterstitialBlockAdManagerB;
import com.bramerel.recovery.util.AdManager;
import com.bramerel.recovery.util.callback.ActionCallback;
import com.bramerel.recovery.view.base.BaseActivity;
import com.photorecovery.deletedphotosrecovery.R;

public class LanguageActivity extends BaseActivity<ActivityChooseLangBinding> implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_lang;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Preloads this screen's interstitial manager while the cards are shown.
        InterstitialBlockAdManagerB.getInstance().loadAd();
    }

    @Override
    protected void preInit() {
    }

    @Override
    protected void postInit() {
        // All seven cards share this activity as their listener, so a new card needs a line here
        // and a case in onClick.
        binding.cvEnglish.setOnClickListener(this);
        binding.cvArabic.setOnClickListener(this);
        binding.cvFrench.setOnClickListener(this);
        binding.cvIndonesian.setOnClickListener(this);
        binding.cvPortuguese.setOnClickListener(this);
        binding.cvSpanish.setOnClickListener(this);
        binding.cvRussian.setOnClickListener(this);
    }

    @Override
    protected Toolbar getToolbar() {
        return binding.toolbarLayout.toolbar;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.select_lang);
    }

    @Override
    public void onClick(final View view) {
        // The tapped view is captured so the delayed runnable can read its id after the ad
        // callback; the ad result flag is ignored.
        AdManager.getInstance().showSplashAd(new ActionCallback() {
            @Override
            public void onResult(boolean z) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // An id with no case leaves the stored tag unchanged but still opens the
                        // intro.
                        switch (view.getId()) {
                            case R.id.cv_english:
                                RecoveryApplication.getInstance().setCurrentTag("en");
                                break;
                            case R.id.cv_french:
                                RecoveryApplication.getInstance().setCurrentTag("fr");
                                break;
                            case R.id.cv_indonesian:
                                RecoveryApplication.getInstance().setCurrentTag("in");
                                break;
                            case R.id.cv_portuguese:
                                RecoveryApplication.getInstance().setCurrentTag("pt");
                                break;
                            case R.id.cv_russian:
                                RecoveryApplication.getInstance().setCurrentTag("ru");
                                break;
                            case R.id.cv_arabic:
                                RecoveryApplication.getInstance().setCurrentTag("ar");
                                break;
                            case R.id.cv_spanish:
                                RecoveryApplication.getInstance().setCurrentTag("es");
                                break;
                        }
                        ActivityNavigator.openHelpIntro(LanguageActivity.this, false);
                        // Closing here takes this screen off the back stack, so Back from the
                        // intro does not return to it.
                        finish();
                    }
                }, 100L);
            }
        });
    }
}
