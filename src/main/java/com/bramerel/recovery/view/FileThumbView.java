/*
 * Card view that shows one file's image as a thumbnail. setFile stores the file, then loadImage
 * assigns the binding for R.layout.view_image and loads the file's path into its image view. The
 * placeholder doubles as the error image, and exceptions are logged.
 */
package com.bramerel.recovery.view;

import android.b.f;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.recovery.app.databinding.ViewImageBinding;
import com.bramerel.recovery.util.LogUtils;
import com.photorecovery.deletedphotosrecovery.R;

import java.io.File;

public class FileThumbView extends CardView {
    private File file;
    private ViewImageBinding binding;

    public FileThumbView(Context context) {
        this(context, null);
    }

    public FileThumbView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FileThumbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFile(File file) {
        this.file = file;
        loadImage();
    }

    /**
     * Each call assigns a new binding with this card as its parent. CategoryAdapter calls setFile
     * once on each newly created view.
     */
    private void loadImage() {
        binding = f.a(LayoutInflater.from(getContext()), R.layout.view_image, this, true);

        try {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.images)
                    .error(R.drawable.images);

            Glide.with(getContext()).load(file.getPath()).apply(options).into(binding.image);
        } catch (Exception e) {
            LogUtils.logMessage(Log.getStackTraceString(e));
        }
    }
}
