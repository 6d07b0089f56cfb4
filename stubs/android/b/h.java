package android.b;

import android.view.View;

/**
 * Stand-in for the data-binding runtime's binding base (com.android.databinding:library is not
 * served): every binding extends it and it holds the binding's root view.
 */
public abstract class h {
    protected final View root;

    protected h(View root) {
        this.root = root;
    }
}
