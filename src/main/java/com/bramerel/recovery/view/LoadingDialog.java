package com.bramerel.recovery.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * An indeterminate progress bar that stays up until it is dismissed.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
