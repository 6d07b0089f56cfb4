/*
 * Holds the views of its layout, found by id once when built: a nested toolbar binding, an image,
 * a text view and two frame layouts.
 */
package com.recovery.app.databinding;

import android.b.h;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.photorecovery.deletedphotosrecovery.R;

/**
 * Binding of activity_delete_result, in the form the data-binding compiler generates.
 */
public final class ActivityDeleteResultBinding extends h {
    public final ToolbarBinding toolbarLayout;
    public final ImageView ivResult;
    public final TextView tvInfo;
    public final FrameLayout adFrame;
    public final FrameLayout adContainer;

    public ActivityDeleteResultBinding(View root) {
        super(root);
        toolbarLayout = new ToolbarBinding(root.findViewById(R.id.toolbar_layout));
        ivResult = root.findViewById(R.id.iv_result);
        tvInfo = root.findViewById(R.id.tv_info);
        // ad_frame and ad_container are separate ids looked up on their own, so either may be null
        // if absent.
        adFrame = root.findViewById(R.id.ad_frame);
        adContainer = root.findViewById(R.id.ad_container);
    }
}
