package com.recovery.app.databinding;

import android.b.h;
import android.view.View;

/**
 * Binding of activity_help_intro, in the form the data-binding compiler generates.
 */
public final class HelpIntroBinding extends h {
    public HelpIntroBinding(View root) {
        super(root);
    }
}
