/*
 * Keeps one lazily created wrapper over the app's default SharedPreferences and stores each value
 * under a key made of a prefix, an underscore and the caller's key. Overloads without a prefix use
 * "default", so getInt("x", 0) reads "default_x", and the setDefault* methods write through put*2
 * into put*3. put*3 uses commit when hasDataNow is true and apply otherwise, and put*2 always
 * passes false. Every path that touches prefs calls initPrefs first, so callers need no setup
 * step.
 */
package com.bramerel.recovery.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bramerel.recovery.RecoveryApplication;

public class PreferenceStore {
    /**
     * Null until the first initPrefs call fills it.
     */
    private SharedPreferences prefs;

    private PreferenceStore() {
    }

    public static PreferenceStore getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static PreferenceStore instance = new PreferenceStore();
    }

    /**
     * Once prefs is set, later calls cost only this null check.
     */
    private void initPrefs() {
        if (prefs != null) {
            return;
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(RecoveryApplication.getInstance());
    }

    /**
     * Below SDK 9 the write always uses commit, whatever hasDataNow is.
     */
    private boolean isOldSdk() {
        return android.os.Build.VERSION.SDK_INT < 9;
    }

    /**
     * ====================================get begin ==================================
     **/

    public int getInt(String key, int defVal) {
        initPrefs();
        return getInt("default", key, defVal);
    }

    /**
     * Prefix "settings" and key "count" read "settings_count". The stored value must be an int,
     * since SharedPreferences throws ClassCastException on a type mismatch.
     */
    public int getInt(String fname_no_suffix, String key, int defVal) {
        initPrefs();

        return prefs.getInt(fname_no_suffix + "_" + key, defVal);
    }

    public String getString(String key, String defVal) {
        initPrefs();
        return getString("default", key, defVal);
    }

    public String getString(String fname_no_suffix, String key, String defVal) {
        initPrefs();

        return prefs.getString(fname_no_suffix + "_" + key, defVal);
    }

    public boolean getBoolean(String fname_no_suffix, String key, boolean defVal) {
        initPrefs();

        return prefs.getBoolean(fname_no_suffix + "_" + key, defVal);
    }

    public boolean getBoolean(String key, boolean defVal) {
        return getBoolean("default", key, defVal);
    }

    /****************************************** get end ********************************************/

    /***************************************** put begin ********************************************/
    public void putInt3(String fname_no_suffix, String key, int data, boolean hasDataNow) {
        if (fname_no_suffix == null || key == null) {
            return;
        }
        initPrefs();

        if (hasDataNow || isOldSdk()) {
            prefs.edit().putInt(fname_no_suffix + "_" + key, data).commit();
        } else {
            prefs.edit().putInt(fname_no_suffix + "_" + key, data).apply();
        }
    }

    public void putString3(String fname_no_suffix, String key, String data, boolean hasDataNow) {
        if (fname_no_suffix == null || key == null) {
            return;
        }
        initPrefs();

        if (hasDataNow || isOldSdk()) {
            prefs.edit().putString(fname_no_suffix + "_" + key, data).commit();
        } else {
            prefs.edit().putString(fname_no_suffix + "_" + key, data).apply();
        }
    }

    public void putBoolean3(String fname_no_suffix, String key, boolean data, boolean hasDataNow) {
        initPrefs();
        if (fname_no_suffix == null || key == null) {
            return;
        }
        if (hasDataNow || isOldSdk()) {
            prefs.edit().putBoolean(fname_no_suffix + "_" + key, data).commit();
        } else {
            prefs.edit().putBoolean(fname_no_suffix + "_" + key, data).apply();
        }
    }

    public void putInt2(String fname_no_suffix, String key, int data) {
        initPrefs();
        putInt3(fname_no_suffix, key, data, false);
    }

    public void putString2(String fname_no_suffix, String key, String data) {
        initPrefs();
        putString3(fname_no_suffix, key, data, false);
    }

    public void putBoolean2(String fname_no_suffix, String key, boolean data) {
        putBoolean3(fname_no_suffix, key, data, false);
    }

    /****************************************put end **********************************************/
    /******************************************set begin *******************************************/

    public String setDefaultString(String key, String data) {
        // Returns the key it was given, not the stored value.
        initPrefs();

        putString2("default", key, data);

        return key;
    }

    public void setDefaultInt(String key, int data) {
        initPrefs();
        putInt2("default", key, data);
    }

    public void setDefaultBoolean(String key, boolean data) {
        putBoolean2("default", key, data);
    }
    /******************************************set end *********************************************/
}
