/*
 * Shows short or long toasts from a string resource or from text. The short variants use the
 * application context from RecoveryApplication, and showShortToast(String) shows nothing for null
 * or empty text.
 */
package com.bramerel.recovery.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.bramerel.recovery.RecoveryApplication;

public class ToastUtils {
    public static void showShortToast(int resId) {
        Toast.makeText(RecoveryApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(RecoveryApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
