/*
 * Holds a nested toolbar binding and a RecyclerView, found by id once when built.
 */
package com.recovery.app.databinding;

import android.b.h;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.photorecovery.deletedphotosrecovery.R;

/**
 * Binding of activity_category, in the form the data-binding compiler generates.
 */
public final class CategoryBinding extends h {
    public final ToolbarBinding includeToolbar;
    public final RecyclerView recyclerView;

    public CategoryBinding(View root) {
        super(root);
        // This layout includes its toolbar under include_toolbar, not toolbar_layout as most
        // others do.
        includeToolbar = new ToolbarBinding(root.findViewById(R.id.include_toolbar));
        recyclerView = root.findViewById(R.id.recycler_view);
    }
}
