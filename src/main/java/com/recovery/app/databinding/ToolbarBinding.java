package com.recovery.app.databinding;

import android.b.h;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.photorecovery.deletedphotosrecovery.R;

/**
 * Binding of the included toolbar layout, in the form the data-binding compiler generates.
 */
public final class ToolbarBinding extends h {
    public final Toolbar toolbar;

    public ToolbarBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
    }
}
