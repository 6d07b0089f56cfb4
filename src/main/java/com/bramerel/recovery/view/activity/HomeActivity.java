/*
 * Runs the home screen's scan flow. A scan tap waits for an ad callback, checks storage permission
 * and starts the shared FileScanner; a live counter and a circling icon run until the scanner
 * reports it has finished, and then a result panel replaces them. The fields scanRunning and
 * scanDone are shared by the click handlers, the scanner callbacks and the lifecycle methods:
 * scanRunning blocks a second start, and scanDone decides whether destroying the screen cancels
 * the scanner. When permission has to be requested, pendingAction is set to 0 so that the
 * permission result can start the scan. A back press may first show a rate prompt that is driven
 * by stored counters.
 */
package com.bramerel.recovery.view.activity;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.recovery.app.databinding.ActivityHomeBinding;
import com.bramerel.recovery.RecoveryApplication;
import com.bramerel.recovery.util.ActivityNavigator;
import com.bramerel.recovery.util.FileScanner;
import com.bramerel.recovery.util.InterstitialBlockAdManagerA;
import com.bramerel.recovery.util.InterstitialBlockAdManagerD;
import com.bramerel.recovery.util.LogUtils;
import com.bramerel.recovery.util.PreferenceStore;
import com.bramerel.recovery.util.PromoPicker;
import com.bramerel.recovery.util.AdManager;
import com.bramerel.recovery.util.ToastUtils;
import com.bramerel.recovery.util.FileUtils;
import com.bramerel.recovery.util.callback.ActionCallback;
import com.bramerel.recovery.util.callback.ScanCallback;
import com.bramerel.recovery.util.model.PromoItem;
import com.bramerel.recovery.view.base.BaseActivity;
import com.photorecovery.deletedphotosrecovery.R;

public class HomeActivity extends BaseActivity<ActivityHomeBinding> {
    /**
     * Chosen again on every resume and used by onAppAdClick, so it is only set once onResume has
     * run.
     */
    private PromoItem appInfo;
    private boolean scanDone = false;
    private boolean scanRunning = false;
    /**
     * Goes up once for each onProgress call, and its text is what onScanFinished copies into the
     * result count.
     */
    private int foundCount = 0;
    /**
     * -1 means nothing is pending; 0 means a scan is waiting for the storage permission result.
     */
    private int pendingAction = -1;

    private void startScan() {
        // Repeated taps during an active scan return here, so no second scan or second animator is
        // started.
        if (scanRunning) {
            return;
        }
        scanRunning = true;
        startScanning();
        // The counter view and the circling animation start 50 ms after the scan is requested.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.tvScanCount.setVisibility(View.VISIBLE);
                startRotateAnimation();
            }
        }, 50L);
    }

    private void startScanning() {
        // Each scan also starts loading this ad manager's ad.
        InterstitialBlockAdManagerA.getInstance().loadAd();
        FileScanner.getInstance().scan(new ScanCallback() {
            @Override
            public void onScanFinished() {
                // The result count is copied from the counter's text, not from foundCount, and the
                // circling is stopped through the delayed cancel.
                scanDone = true;
                scanRunning = false;
                binding.layoutScanning.setVisibility(View.INVISIBLE);
                binding.tvResultCount.setText(binding.tvScanCount.getText().toString());
                binding.layoutResult.setVisibility(View.VISIBLE);
                stopRotateAnimation();
            }

            @Override
            public void onProgress(String str) {
                // Each progress report posts its view update to the UI thread; the string argument
                // is not used, so only the number of calls counts.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.tvScanCount.setText(String.valueOf(++foundCount));
                    }
                });
            }
        });
    }

    private boolean checkStoragePermission() {
        // Returns true without asking below API 23, or when read access is already granted (0 is
        // PERMISSION_GRANTED). Otherwise it requests read and write together under request code 0
        // and returns false, and the answer arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
            ActivityCompat.requestPermissions(this,
                    new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
            return false;
        }
        return true;
    }

    /**
     * Created by startRotateAnimation and null until the first scan starts. If onDestroy runs
     * first, the NullPointerException from cancel is caught and logged in stopRotateAnimation.
     */
    private ValueAnimator rotateAnimator;

    // Moves the scan icon along a circle around its own position.
    private void startRotateAnimation() {
        final int left = binding.ivScanIcon.getLeft();
        final int top = binding.ivScanIcon.getTop();
        final int right = binding.ivScanIcon.getRight();
        final int bottom = binding.ivScanIcon.getBottom();
        final int width = binding.ivScanIcon.getLayoutParams().width;
        final int height = binding.ivScanIcon.getLayoutParams().height;
        // The orbit is the icon's box shifted up and left by half its layout size, then shrunk by
        // half on every side. Example: left 100, right 300, top 200, bottom 400, layout 200x200
        // gives half = 70 and oval (70,170,130,230), a 60 px square.
        final int half = (right - left) / 2 - 30;
        final RectF oval = new RectF(left - (width / 2) + half, top - (height / 2) + half, right - (width / 2) - half, bottom - (height / 2) - half);
        final Path path = new Path();
        // Sweeps 359 degrees from the 3 o'clock point; the PathMeasure below is built with
        // forceClosed true, so the last degree is bridged.
        path.arcTo(oval, 0.0F, 359.0F);
        rotateAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        rotateAnimator.setDuration(2000L);
        // -1 is ValueAnimator.INFINITE, so the icon keeps circling once every 2 s until it is
        // cancelled.
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            float[] position = new float[2];

            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                final float fraction = animation.getAnimatedFraction();
                final PathMeasure pathMeasure = new PathMeasure(path, true);
                // Turns the 0..1 fraction into a distance along the path; for example 0.25 lands a
                // quarter of the way round. getPosTan writes x and y into position, and these
                // become the icon's absolute X and Y.
                pathMeasure.getPosTan(pathMeasure.getLength() * fraction, position, null);
                binding.ivScanIcon.setX(position[0]);
                binding.ivScanIcon.setY(position[1]);
            }
        });
        rotateAnimator.start();
    }

    private void stopRotateAnimation() {
        // The cancel runs 300 ms after it is requested, both when a scan finishes and in
        // onDestroy.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    rotateAnimator.cancel();
                } catch (Exception e) {
                    LogUtils.logMessage(Log.getStackTraceString(e));
                }
            }
        }, 300L);
    }

    // Shows the rate dialog on back press; returns true when it was shown.
    private boolean showRateDialog() {
        boolean z = PreferenceStore.getInstance().getBoolean("can_show_rate", false);
        int userTimes = PreferenceStore.getInstance().getInt("user_times", 0);
        // The prompt needs can_show_rate, which the result screens set. A count of 100 is written
        // when the user accepts rating, and counts of 2 or of 103 and more also stop the prompt.
        if (!z || userTimes == 100 || userTimes == 2 || userTimes >= 103) {
            return false;
        }
        PreferenceStore.getInstance().setDefaultInt("user_times", userTimes);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_rate_us_guide, null);
        dialogBuilder.setView(view);
        final Dialog dialog = dialogBuilder.create();
        dialog.show();
        TextView tvNo = (TextView) view.findViewById(R.id.tv_no);
        TextView tvApply = (TextView) view.findViewById(R.id.tv_sure);
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining adds one to the count and closes the screen. Starting from 0, the
                // prompt shows at 0 and at 1, and once the count is 2 it no longer appears.
                PreferenceStore.getInstance().setDefaultInt("user_times", userTimes + 1);
                dialog.dismiss();
                finish();
            }
        });
        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepting stores 100, which the check above treats as "never again"; the
                // activity stays open.
                PreferenceStore.getInstance().setDefaultInt("user_times", 100);
                dialog.dismiss();
                FileUtils.rateApp(HomeActivity.this);
            }
        });
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        InterstitialBlockAdManagerD.getInstance().loadAd();
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The result is ignored here, and pendingAction is still -1, so granting this first
        // request does not start a scan.
        checkStoragePermission();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Only the router setup item is handled here; every other item goes to the base class.
        if (menuItem.getItemId() != R.id.menu_router_setup) {
            return super.onMenuItemClick(menuItem);
        }
        FileUtils.openAppOrStore(this, "com.routersetup.routeradmin.routersetuppage");
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void preInit() {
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

    public void onAppAdClick(View view) {
        FileUtils.openAppOrStore(this, appInfo.getPackageName());
    }

    @Override
    public void onBackPressed() {
        // A shown rate dialog takes over the press, and its buttons decide what happens next.
        if (showRateDialog()) {
            return;
        }
        super.onBackPressed();
        // The shared scanner is cancelled after the back press is passed on, even when a scan has
        // already finished.
        scanRunning = false;
        FileScanner.getInstance().setCancelled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scanRunning = false;
        stopRotateAnimation();
        // Clears the tag that LanguageActivity sets on the application singleton.
        RecoveryApplication.getInstance().setCurrentTag(null);
        // A scan that has finished is left alone; an unfinished one is cancelled through the
        // shared scanner singleton.
        if (!scanDone) {
            FileScanner.getInstance().setCancelled(true);
        }
    }

    public void onRateClick(final View view) {
        FileUtils.rateApp(this);
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Only the first result is checked, which is the read permission requested first. A grant
        // starts a scan only when pendingAction is 0, and pendingAction is not reset afterwards; a
        // denial shows a toast.
        if (iArr.length > 0 && iArr[0] == 0) {
            if (pendingAction != 0) {
                return;
            }
            startScan();
            return;
        }
        ToastUtils.showLongToast(this, R.string.storage_permission);
    }

    public void onResultClick(View view) {
        // Navigation waits for the ad callback and then another 50 ms; the ad result flag is
        // ignored.
        AdManager.getInstance().showCombinedAd(new ActionCallback() {
            @Override
            public void onResult(boolean z) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityNavigator.openCategory(HomeActivity.this);
                    }
                }, 50L);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        appInfo = PromoPicker.getInstance().pickRandomPromo();
        binding.tvAppAd.setText(appInfo.getLabel());
    }

    public void onScanClick(View view) {
        // The permission check and the scan follow the ad callback, whatever result it reports.
        AdManager.getInstance().showDeletedResultAd(new ActionCallback() {
            @Override
            public void onResult(boolean z) {
                if (checkStoragePermission()) {
                    startScan();
                } else {
                    pendingAction = 0;
                }
            }
        });
    }

    public void onSettingClick(final View view) {
        AdManager.getInstance().showDeletedResultAd(new ActionCallback() {
            @Override
            public void onResult(boolean z) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityNavigator.openSettings(HomeActivity.this);
                    }
                }, 50L);
            }
        });
    }

    public void onShareClick(View view) {
        FileUtils.inviteFriends(this);
    }
}
