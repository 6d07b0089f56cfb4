package com.logger.core.util;

import android.util.Log;

/**
 * Stand-in for the logger library: writes to android.util.Log.
 */
public class LogHelper {
    private static final String TAG = "LogHelper";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
