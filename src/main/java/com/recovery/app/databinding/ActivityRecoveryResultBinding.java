/*
 * Holds a nested toolbar binding, the RecyclerView rv_files and the text view tv_selected_info,
 * each found by id once when built.
 */
package com.recovery.app.databinding;

import android.b.h;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.photorecovery.deletedphotosrecovery.R;

/**
 * Binding of activity_recovery_result, in the form the data-binding compiler generates.
 */
public final class ActivityRecoveryResultBinding extends h {
    public final ToolbarBinding toolbarLayout;
    public final RecyclerView rvFiles;
    public final TextView tvSelectedInfo;

    public ActivityRecoveryResultBinding(View root) {
        super(root);
        toolbarLayout = new ToolbarBinding(root.findViewById(R.id.toolbar_layout));
        // A missing id leaves the field null rather than failing here.
        rvFiles = root.findViewById(R.id.rv_files);
        tvSelectedInfo = root.findViewById(R.id.tv_selected_info);
    }
}
