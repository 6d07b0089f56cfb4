/*
 * Base for the app's screens. onCreate applies the chosen locale, locks portrait unless
 * shouldLockPortrait is overridden, assigns binding for getLayoutId, and then runs the subclass
 * hooks in a fixed order. Subclasses supply the layout, toolbar and title, and can use binding
 * from preInit onward. The base also maps the toolbar's home button to back navigation and keeps
 * at most one loading dialog, created on first use.
 */
package com.bramerel.recovery.view.base;

import android.b.f;
import android.b.h;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;

import com.bramerel.recovery.RecoveryApplication;
import com.bramerel.recovery.util.LogUtils;
import com.bramerel.recovery.view.LoadingDialog;
import com.photorecovery.deletedphotosrecovery.R;

import java.util.Locale;

public abstract class BaseActivity<T extends h> extends AppCompatActivity implements Toolbar.OnMenuItemClickListener {
    protected T binding;
    protected LoadingDialog loadingDialog = null;

    private void setupToolbar() {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            // A null or empty title falls back to app_name.
            String toolbarTitle = this.getToolbarTitle();
            if (!TextUtils.isEmpty(toolbarTitle)) {
                toolbar.setTitle(toolbarTitle);
            } else {
                toolbar.setTitle(R.string.app_name);
            }
            setSupportActionBar(toolbar);
            // The action bar is the toolbar just passed to setSupportActionBar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setOnMenuItemClickListener(this);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return false;
    }

    private void applyLocale() {
        Resources res = this.getResources();
        Configuration conf = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        // A non-empty tag from RecoveryApplication wins. Otherwise the device's language is used,
        // so an empty tag on a French device gives Locale "fr".
        if (!TextUtils.isEmpty(RecoveryApplication.getInstance().getCurrentTag())) {
            conf.locale = new Locale(RecoveryApplication.getInstance().getCurrentTag());
        } else {
            conf.locale = new Locale(Locale.getDefault().getLanguage());
        }
        // The configuration is applied, the layout cache is flushed, and then the configuration is
        // applied again with the display metrics.
        res.updateConfiguration(conf, null);
        res.flushLayoutCache();
        res.updateConfiguration(conf, dm);
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract Toolbar getToolbar();

    protected abstract String getToolbarTitle();

    protected abstract int getLayoutId();

    protected abstract void preInit();

    protected abstract void postInit();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is set before the layout is bound, so views inflated for this screen resolve
        // strings with it.
        applyLocale();
        if (shouldLockPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        int layoutId = getLayoutId();
        // A layout id of -1 skips binding and every hook, leaving binding null.
        if (layoutId != -1) {
            binding = f.a(this, layoutId);
            // preInit runs before setupToolbar and initView; FileInfoActivity and
            // HelpIntroActivity read their intent extras here, ahead of the code that uses them.
            preInit();
            setupToolbar();
            initView(savedInstanceState);
            postInit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.d.a.b.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.d.a.b.b(this);
    }

    protected boolean shouldLockPortrait() {
        return true;
    }

    /**
     * The existing dialog is reused until hideLoading drops it, so repeated calls show the same
     * dialog.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        try {
            // While the activity is finishing, the dialog is neither dismissed nor cleared.
            if (isFinishing()) {
                return;
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            LogUtils.logMessage(Log.getStackTraceString(e));
        }
    }
}
