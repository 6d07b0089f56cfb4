/*
 * Replaces the default uncaught-exception handler for all threads with one that calls
 * FileUtils.restartApp using the context saved by register.
 */
package com.bramerel.recovery.util;

import android.content.Context;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Context appContext = null;

    public void register(Context context) {
        appContext = context;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        FileUtils.restartApp(appContext);
    }
}
