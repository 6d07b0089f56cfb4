/*
 * Holds two image views found once by id at construction; this layout has no toolbar, so there is
 * no ToolbarBinding field.
 */
package com.recovery.app.databinding;

import android.b.h;
import android.view.View;
import android.widget.ImageView;

import com.photorecovery.deletedphotosrecovery.R;

/**
 * Binding of activity_scan_animation, in the form the data-binding compiler generates.
 */
public final class ActivityScanAnimationBinding extends h {
    public final ImageView ivScanIcon;
    public final ImageView ivPulse;

    public ActivityScanAnimationBinding(View root) {
        super(root);
        ivScanIcon = root.findViewById(R.id.iv_scan_icon);
        ivPulse = root.findViewById(R.id.iv_pulse);
    }
}
