/*
 * Shows a device summary: memory and storage usage percentages are filled in once at start, a
 * battery receiver keeps the battery level, temperature and model up to date, and four step views
 * appear one after another. initView sets the order: register the receiver, read storage, read
 * memory, then start the step chain 500 ms later. In that chain, each step's animation end
 * triggers the next, with an extra 800 ms pause before the fourth. The receiver registered in
 * initView is released in onDestroy.
 */
package com.bramerel.recovery.view.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.app.ui.databinding.ScanResultBinding;
import com.stats.core.Analytics;
import com.bramerel.recovery.view.base.BaseActivity;
import com.photorecovery.deletedphotosrecovery.R;

public class ScanResultActivity extends BaseActivity<ScanResultBinding> {

    /**
     * Index 0 holds the bytes of RAM in use and index 1 the total; applyLocale refills both.
     */
    private long[] memoryUsage = {0, 0};

    private BatteryReceiver batteryReceiver;
    private boolean fromMainScreen = false;

    /**
     * Returns numerator divided by denominator as a float, giving 0 instead of dividing by zero;
     * for example ratio(3, 4) is 0.75.
     */
    public static float ratio(long numerator, long denominator) {
        if (denominator == 0) return 0;
        return ((float) numerator) / denominator;
    }

    private void setupToolbar() {
    }


    /**
     * Used RAM is totalMem minus availMem. With 4000 MB total and 1000 MB available, used is 3000
     * MB, the ratio is 0.75 and the text is "75%". The int cast truncates, so 75.9 shows as 75.
     */
    private void applyLocale() {
        memoryUsage = new long[]{0, 0};
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        memoryUsage[1] = (memoryInfo.totalMem);
        memoryUsage[0] = (memoryInfo.totalMem - memoryInfo.availMem);
        binding.tvMemoryPercent.setText((int) (ratio(memoryUsage[0], memoryUsage[1]) * 100) + "%");
    }

    /**
     * First link of the reveal chain: when this step's slide-in ends, onAnimationEnd calls
     * showStepTwo, which in turn chains to step three.
     */
    private void showStepOne() {
        binding.stepOne.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_left_alpha_in);
        binding.stepOne.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showStepTwo();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void showStepTwo() {
        binding.stepTwo.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_right_alpha_in);
        binding.stepTwo.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showStepThree();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * When this animation ends, the view's postDelayed waits 800 ms on the UI thread before
     * showStepFour runs; step four sets no listener, so the chain stops there.
     */
    private void showStepThree() {
        binding.stepThree.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_right_alpha_in);
        binding.stepThree.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.stepThree.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showStepFour();
                    }
                }, 800);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void showStepFour() {
        binding.stepFour.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_right_alpha_in);
        binding.stepFour.startAnimation(animation);
    }

    @SuppressWarnings("deprecation")
    private void loadStorageInfo() {
        long total = 0;
        long free = 0;
        long reserve = 0;
        StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        // Both block values are widened to long before multiplying, because an int product of
        // block count and block size overflows past about 2 GB.
        total = (long) stat.getBlockCount() * (long) stat.getBlockSize();
        free = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
        // isExternalStorageEmulated exists from API level 11. Emulated external storage is backed
        // by the data partition already counted, so only separate, non-emulated storage is added,
        // which avoids counting the same space twice.
        if (Build.VERSION.SDK_INT >= 11) {
            if (!Environment.isExternalStorageEmulated()) {
                stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
                total += (long) stat.getBlockCount() * (long) stat.getBlockSize();
                free += (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
            }
        }
        // reserve stays 0 here, so used is simply total minus free.
        long used = total - reserve - free;
        showStorageUsage(total, free, reserve, used);
    }

    public void showStorageUsage(long total, long free, long reserve, long used) {
        android.support.v4.text.BidiFormatter formatter = android.support.v4.text.BidiFormatter.getInstance();
        formatter.unicodeWrap(Formatter.formatShortFileSize(this, used));
        formatter.unicodeWrap(Formatter.formatShortFileSize(this, total));
        // Multiplying by 100.0f first makes the division floating point; for example 48 GB used of
        // 64 GB gives 75.0, shown as "75%".
        binding.tvStoragePercent.setText((int) ((used * 100.0f) / total) + "%");
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        Analytics.logEvent(this, "scan_result");
        batteryReceiver = new BatteryReceiver();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state right after registration as well as every later change.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        loadStorageInfo();
        applyLocale();
        setupToolbar();
        // The Handler posts to the looper of the calling thread; the first step starts 500 ms
        // after setup.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showStepOne();
            }
        }, 500);
    }

    @Override
    protected Toolbar getToolbar() {
        return binding.toolbarLayout.toolbar;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_result;
    }

    @Override
    protected void preInit() {
        // Defaults to false when the launching intent carries no "main" extra.
        fromMainScreen = getIntent().getBooleanExtra("main", false);
    }

    @Override
    protected void postInit() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The null check and reset make onDestroy unregister at most once, since unregistering the
        // same receiver twice throws.
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
        super.onDestroy();
    }

    private class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras fall back to 0, which then shows as "0%".
            int level = intent.getIntExtra("level", 0);
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            binding.tvBatteryLevel.setText(level + "%");
            // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so integer division by 10
            // truncates, turning 367 into 36°C.
            binding.tvTemperature.setText((temperature / 10) + "\u00B0C");
            binding.tvModel.setText(Build.MODEL);
        }
    }

    /**
     * Behaves exactly like the back button, closing this screen through onBackPressed.
     */
    public void onDeviceDetailClick(View view) {
        onBackPressed();
    }

    public void onWiFiInfoClick(View view) {

    }
}
