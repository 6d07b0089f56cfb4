/*
 * Holds the views of its layout, found once by id at construction: a nested toolbar binding, two
 * text views and three RelativeLayout rows.
 */
package com.app.ui.databinding;

import android.b.h;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.recovery.app.databinding.ToolbarBinding;
import com.photorecovery.deletedphotosrecovery.R;

/**
 * Binding of activity_setting, in the form the data-binding compiler generates.
 */
public final class SettingBinding extends h {
    public final ToolbarBinding toolbarLayout;
    public final TextView tvVersion;
    public final TextView tvFolderPath;
    public final RelativeLayout rlSettingRateUs;
    public final RelativeLayout rlSettingShare;
    public final RelativeLayout rlPrivacyPolicy;

    public SettingBinding(View root) {
        super(root);
        // ToolbarBinding's own constructor looks up toolbar inside the toolbar_layout view found
        // here.
        toolbarLayout = new ToolbarBinding(root.findViewById(R.id.toolbar_layout));
        tvVersion = root.findViewById(R.id.tv_version);
        tvFolderPath = root.findViewById(R.id.tv_folder_path);
        rlSettingRateUs = root.findViewById(R.id.rl_setting_rate_us);
        rlSettingShare = root.findViewById(R.id.rl_setting_share);
        rlPrivacyPolicy = root.findViewById(R.id.rl_privacy_policy);
    }
}
