/*
 * Shared static values: a folder path segment with leading and trailing slashes, and a log tag
 * equal to the application class's simple name.
 */
package com.bramerel.recovery.util;

import com.bramerel.recovery.RecoveryApplication;

public class AppConstants {

    public static String folderName = "/PhotosRecovery/";
    public static String logTag = RecoveryApplication.class.getSimpleName();

}
