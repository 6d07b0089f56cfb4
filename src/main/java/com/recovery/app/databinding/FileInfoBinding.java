/*
 * Holds the views of its layout, looked up once by id: a nested toolbar binding, three text views
 * and a preview image.
 */
package com.recovery.app.databinding;

import android.b.h;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.photorecovery.deletedphotosrecovery.R;

/**
 * Binding of activity_file_info, in the form the data-binding compiler generates.
 */
public final class FileInfoBinding extends h {
    public final ToolbarBinding includeToolbar;
    public final TextView tvFileType;
    public final TextView tvFileSize;
    public final TextView tvFileDate;
    public final ImageView ivPreview;

    public FileInfoBinding(View root) {
        super(root);
        // Its toolbar include has the id include_toolbar, and ToolbarBinding then finds toolbar
        // inside it.
        includeToolbar = new ToolbarBinding(root.findViewById(R.id.include_toolbar));
        tvFileType = root.findViewById(R.id.tv_file_type);
        tvFileSize = root.findViewById(R.id.tv_file_size);
        tvFileDate = root.findViewById(R.id.tv_file_date);
        ivPreview = root.findViewById(R.id.iv_preview);
    }
}
