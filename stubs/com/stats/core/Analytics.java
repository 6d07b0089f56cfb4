package com.stats.core;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics library: logs the event.
 */
public class Analytics {
    public static void logEvent(Context context, String event) {
        Log.i("Analytics", event);
    }
}
