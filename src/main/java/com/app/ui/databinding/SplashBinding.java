/*
 * Holds three text views and a start button of its layout, found by id once when built; unlike
 * most bindings here, it has no toolbar.
 */
package com.app.ui.databinding;

import android.b.h;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.photorecovery.deletedphotosrecovery.R;

/**
 * Binding of activity_splash, in the form the data-binding compiler generates.
 */
public final class SplashBinding extends h {
    public final TextView introViewOne;
    public final TextView introViewTwo;
    public final TextView introViewThree;
    public final Button btnStart;

    /**
     * A missing id leaves its field null.
     */
    public SplashBinding(View root) {
        super(root);
        introViewOne = root.findViewById(R.id.intro_view_one);
        introViewTwo = root.findViewById(R.id.intro_view_two);
        introViewThree = root.findViewById(R.id.intro_view_three);
        btnStart = root.findViewById(R.id.btn_start);
    }
}
