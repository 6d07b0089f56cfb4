/*
 * Lists the scanned file groups in a two-column grid. When the scan produced no groups, it instead
 * opens the restore-result screen with a not-found message and closes itself. Layout, toolbar and
 * title come from the BaseActivity hooks.
 */
package com.bramerel.recovery.view.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;

import com.recovery.app.databinding.CategoryBinding;
import com.bramerel.recovery.util.ActivityNavigator;
import com.bramerel.recovery.util.FileScanner;
import com.bramerel.recovery.view.CategoryAdapter;
import com.bramerel.recovery.view.base.BaseActivity;
import com.photorecovery.deletedphotosrecovery.R;

public class CategoryActivity extends BaseActivity<CategoryBinding> {
    private CategoryAdapter categoryAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The check runs before the adapter is built, so an empty scan never shows an empty grid.
        // The return skips the rest of setup after finish().
        if (FileScanner.getInstance().getGroups().size() == 0) {
            ActivityNavigator.openRestoreResult(this, "No Recovery Photos Found");
            finish();
            return;
        }
        categoryAdapter = new CategoryAdapter(this);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        binding.recyclerView.setAdapter(categoryAdapter);
    }

    @Override
    protected Toolbar getToolbar() {
        return binding.includeToolbar.toolbar;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.restore_photo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category;
    }

    @Override
    protected void preInit() {

    }

    @Override
    protected void postInit() {

    }
}
