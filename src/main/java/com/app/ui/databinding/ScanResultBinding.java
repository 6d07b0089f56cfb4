/*
 * Holds direct references to the views of its layout, each looked up once by id at construction: a
 * nested toolbar binding, four step layouts and five text views.
 */
package com.app.ui.databinding;

import android.b.h;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.recovery.app.databinding.ToolbarBinding;
import com.photorecovery.deletedphotosrecovery.R;

/**
 * Binding of activity_scan_result, in the form the data-binding compiler generates.
 */
public final class ScanResultBinding extends h {
    public final ToolbarBinding toolbarLayout;
    public final LinearLayout stepOne;
    public final LinearLayout stepTwo;
    public final LinearLayout stepThree;
    public final LinearLayout stepFour;
    public final TextView tvMemoryPercent;
    public final TextView tvStoragePercent;
    public final TextView tvBatteryLevel;
    public final TextView tvTemperature;
    public final TextView tvModel;

    /**
     * An id absent from root leaves its field null; the fields are final, so a rebuilt view tree
     * needs a new binding.
     */
    public ScanResultBinding(View root) {
        super(root);
        // The toolbar takes two lookups, toolbar_layout in this root and then toolbar inside it,
        // so callers reach it as toolbarLayout.toolbar.
        toolbarLayout = new ToolbarBinding(root.findViewById(R.id.toolbar_layout));
        stepOne = root.findViewById(R.id.step_one);
        stepTwo = root.findViewById(R.id.step_two);
        stepThree = root.findViewById(R.id.step_three);
        stepFour = root.findViewById(R.id.step_four);
        tvMemoryPercent = root.findViewById(R.id.tv_memory_percent);
        tvStoragePercent = root.findViewById(R.id.tv_storage_percent);
        tvBatteryLevel = root.findViewById(R.id.tv_battery_level);
        tvTemperature = root.findViewById(R.id.tv_temperature);
        tvModel = root.findViewById(R.id.tv_model);
    }
}
