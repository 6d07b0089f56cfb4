package com.d.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics session calls: a() when a screen pauses, b() when it resumes. Both
 * log.
 */
public class b {
    public static void a(Context context) {
        Log.i("Analytics", "pause " + context.getClass().getSimpleName());
    }

    public static void b(Context context) {
        Log.i("Analytics", "resume " + context.getClass().getSimpleName());
    }
}
