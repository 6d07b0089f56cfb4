/*
 * Static helpers that each build an explicit Intent for one screen and start it from the given
 * context, adding at most one extra. The extra keys "info", "back" and "main" form the contract
 * with the target activities, which have to read the same names and types. The two "info" helpers
 * share a key but pass different types: a FileGroup for recovery results and a String for restore
 * results.
 */
package com.bramerel.recovery.util;

import android.content.Context;
import android.content.Intent;

import com.bramerel.recovery.util.model.FileGroup;
import com.bramerel.recovery.view.activity.CategoryActivity;
import com.bramerel.recovery.view.activity.HelpIntroActivity;
import com.bramerel.recovery.view.activity.HomeActivity;
import com.bramerel.recovery.view.activity.LanguageActivity;
import com.bramerel.recovery.view.activity.RecoveryResultActivity;
import com.bramerel.recovery.view.activity.RestoreResultActivity;
import com.bramerel.recovery.view.activity.ScanResultActivity;
import com.bramerel.recovery.view.activity.SettingActivity;

public class ActivityNavigator {
    public static void openHomeActivity(Context context) {
        context.startActivity(new Intent(context, HomeActivity.class));
    }

    public static void openRecoveryResult(Context context, FileGroup fileGroup) {
        Intent intent = new Intent(context, RecoveryResultActivity.class);
        // The FileGroup goes through putExtra, so it has to be a type an Intent extra accepts.
        intent.putExtra("info", fileGroup);
        context.startActivity(intent);
    }

    public static void openRestoreResult(Context context, String info) {
        Intent intent = new Intent(context, RestoreResultActivity.class);
        intent.putExtra("info", info);
        context.startActivity(intent);
    }

    public static void openHelpIntro(Context context, boolean back) {
        Intent intent = new Intent(context, HelpIntroActivity.class);
        // RecoveryApplication passes true here when the app comes back from more than 5 seconds in
        // the background.
        intent.putExtra("back", back);
        context.startActivity(intent);
    }

    public static void openLanguage(Context context) {
        context.startActivity(new Intent(context, LanguageActivity.class));
    }

    public static void openScanResult(Context context, boolean main) {
        Intent intent = new Intent(context, ScanResultActivity.class);
        // The boolean is passed through unchanged under "main" for ScanResultActivity to read.
        intent.putExtra("main", main);
        context.startActivity(intent);
    }

    public static void openCategory(Context context) {
        context.startActivity(new Intent(context, CategoryActivity.class));
    }

    public static void openSettings(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }
}
