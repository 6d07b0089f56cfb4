/*
 * Settings screen that shows a fixed version label and the app's folder path. Taps on three rows
 * go through one click handler: rate, share, or open the privacy policy page. postInit registers
 * the listeners, and onClick's switch tells them apart by view id.
 */
package com.bramerel.recovery.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.app.ui.databinding.SettingBinding;
import com.bramerel.recovery.util.AppConstants;
import com.bramerel.recovery.util.FileUtils;
import com.bramerel.recovery.view.base.BaseActivity;
import com.photorecovery.deletedphotosrecovery.R;

public class SettingActivity extends BaseActivity<SettingBinding> implements View.OnClickListener {

    @Override
    protected void initView(Bundle savedInstanceState) {
        binding.tvVersion.setText("V 1.0.20");
        // The folder name is appended to the external storage path as a plain string, with no
        // separator added between them.
        binding.tvFolderPath.setText(Environment.getExternalStorageDirectory() + AppConstants.folderName);
    }

    @Override
    protected Toolbar getToolbar() {
        return binding.toolbarLayout.toolbar;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.setting);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void preInit() {
    }

    @Override
    protected void postInit() {
        binding.rlSettingRateUs.setOnClickListener(this);
        binding.rlSettingShare.setOnClickListener(this);
        binding.rlPrivacyPolicy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three rows registered in postInit match no case and do nothing.
        switch (v.getId()) {
            case R.id.rl_setting_rate_us:
                FileUtils.rateApp(this);
                break;
            case R.id.rl_setting_share:
                FileUtils.inviteFriends(this);
                break;
            case R.id.rl_privacy_policy:
                // Hands the page to whichever app handles ACTION_VIEW for an http URI, usually a
                // browser.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://203.0.113.10/privacy_policy.html"));
                startActivity(i);
                break;
        }
    }
}
