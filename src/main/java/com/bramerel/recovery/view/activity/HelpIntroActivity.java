/*
 * Shows the help intro screen without a toolbar and calls loadAd on InterstitialBlockAdManagerD
 * during initView. The start button asks AdManager to show an ad. When the callback fires, it
 * waits 50 ms and resets the application's last-stop time. It then either goes back, when the
 * launching intent set "back", or opens the home screen and finishes.
 */
package com.bramerel.recovery.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.recovery.app.databinding.HelpIntroBinding;
import com.bramerel.recovery.RecoveryApplication;
import com.bramerel.recovery.util.callback.ActionCallback;
import com.bramerel.recovery.util.ActivityNavigator;
import com.bramerel.recovery.util.AdManager;
import com.bramerel.recovery.util.InterstitialBlockAdManagerD;
import com.bramerel.recovery.view.base.BaseActivity;
import com.photorecovery.deletedphotosrecovery.R;

public class HelpIntroActivity extends BaseActivity<HelpIntroBinding> {
    /**
     * Read from the "back" extra in preInit. It defaults to false, so without the extra the start
     * button ends at the home screen.
     */
    private boolean backOnFinish = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        InterstitialBlockAdManagerD.getInstance().loadAd();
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
        return R.layout.activity_help_intro;
    }

    @Override
    protected void preInit() {
        backOnFinish = getIntent().getBooleanExtra("back", false);
    }

    @Override
    protected void postInit() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The reset runs after the default back handling, both for the back key and for the start
        // button's back route.
        RecoveryApplication.getInstance().resetLastStopTime();
    }

    public void onStartClick(View view) {
        AdManager.getInstance().showAdapterAd(new ActionCallback() {
            @Override
            public void onResult(boolean fromAdapter) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RecoveryApplication.getInstance().resetLastStopTime();
                        if (backOnFinish) {
                            onBackPressed();
                        } else {
                            ActivityNavigator.openHomeActivity(HelpIntroActivity.this);
                            finish();
                        }
                    }
                }, 50);
            }
        });
    }
}
