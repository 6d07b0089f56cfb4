/*
 * Holds the views of its layout, looked up once by id at construction: a nested toolbar binding,
 * two LinearLayout groups, an ImageView and three text views.
 */
package com.recovery.app.databinding;

import android.b.h;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.photorecovery.deletedphotosrecovery.R;

/**
 * Binding of activity_home, in the form the data-binding compiler generates.
 */
public final class ActivityHomeBinding extends h {
    public final ToolbarBinding toolbarLayout;
    public final LinearLayout layoutScanning;
    public final ImageView ivScanIcon;
    public final TextView tvScanCount;
    public final LinearLayout layoutResult;
    public final TextView tvResultCount;
    public final TextView tvAppAd;

    public ActivityHomeBinding(View root) {
        super(root);
        // ToolbarBinding then finds toolbar inside the toolbar_layout view.
        toolbarLayout = new ToolbarBinding(root.findViewById(R.id.toolbar_layout));
        layoutScanning = root.findViewById(R.id.layout_scanning);
        ivScanIcon = root.findViewById(R.id.iv_scan_icon);
        tvScanCount = root.findViewById(R.id.tv_scan_count);
        layoutResult = root.findViewById(R.id.layout_result);
        tvResultCount = root.findViewById(R.id.tv_result_count);
        tvAppAd = root.findViewById(R.id.tv_app_ad);
    }
}
