/*
 * Static string checks built on TextUtils.isEmpty, where null and "" both count as empty;
 * logMessage checks the message against the shared log tag from AppConstants.
 */
package com.bramerel.recovery.util;

import android.text.TextUtils;

public class LogUtils {
    public static void checkNotEmpty(String message) {
        if(TextUtils.isEmpty(message)) {
            ;
        }

    }

    public static void checkNotEmptyPair(String tag, String message) {
        if(!TextUtils.isEmpty(tag) && TextUtils.isEmpty(message)) {
            return;
        }

    }

    public static void logMessage(String message) {
        checkNotEmptyPair(AppConstants.logTag, message);
    }
}
