package com.recovery.app.databinding;

import android.b.h;
import android.view.View;
import android.widget.ImageView;

import com.photorecovery.deletedphotosrecovery.R;

/**
 * Binding of view_image, in the form the data-binding compiler generates.
 */
public final class ViewImageBinding extends h {
    public final ImageView image;

    public ViewImageBinding(View root) {
        super(root);
        image = root.findViewById(R.id.image);
    }
}
