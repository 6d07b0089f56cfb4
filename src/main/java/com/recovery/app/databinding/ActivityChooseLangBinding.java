/*
 * Holds the views of its layout, found by id once at construction: seven CardView fields, one per
 * cv_ id, and a nested toolbar binding.
 */
package com.recovery.app.databinding;

import android.b.h;
import android.support.v7.widget.CardView;
import android.view.View;

import com.photorecovery.deletedphotosrecovery.R;

/**
 * Binding of activity_choose_lang, in the form the data-binding compiler generates.
 */
public final class ActivityChooseLangBinding extends h {
    public final ToolbarBinding toolbarLayout;
    public final CardView cvEnglish;
    public final CardView cvArabic;
    public final CardView cvFrench;
    public final CardView cvIndonesian;
    public final CardView cvPortuguese;
    public final CardView cvSpanish;
    public final CardView cvRussian;

    /**
     * An id missing from root leaves its card null, and later use of that field sees null.
     */
    public ActivityChooseLangBinding(View root) {
        super(root);
        // The toolbar is found in two steps, toolbar_layout here and then toolbar inside it by
        // ToolbarBinding.
        toolbarLayout = new ToolbarBinding(root.findViewById(R.id.toolbar_layout));
        cvEnglish = root.findViewById(R.id.cv_english);
        cvArabic = root.findViewById(R.id.cv_arabic);
        cvFrench = root.findViewById(R.id.cv_french);
        cvIndonesian = root.findViewById(R.id.cv_indonesian);
        cvPortuguese = root.findViewById(R.id.cv_portuguese);
        cvSpanish = root.findViewById(R.id.cv_spanish);
        cvRussian = root.findViewById(R.id.cv_russian);
    }
}
