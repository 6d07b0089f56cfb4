/*
 * Static helpers for recovering and handling files: building file URIs, copying files and
 * registering the copies with the media scanner, and restoring a list of files in the background.
 * Others format sizes and launch share, view, store, app and document-tree intents. restoreFiles
 * calls copyFileWithScan, which calls copyFile, which calls copyStream, and the number of
 * successful copies goes to onRestoreFinished, which opens the result screen. Several helpers take
 * their context from RecoveryApplication.getInstance. The store helpers show a toast through
 * ToastUtils when no activity handles the intent.
 */
package com.bramerel.recovery.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import com.bramerel.recovery.RecoveryApplication;
import com.bramerel.recovery.view.base.BaseActivity;
import com.bramerel.recovery.view.activity.SplashActivity;
import com.photorecovery.deletedphotosrecovery.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class FileUtils {
    /**
     * Width in pixels of the default display, read through the window service.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * From API 24 this returns a content URI from the app's FileProvider authority, and the file
     * must lie under a path that provider is configured for. Below 24 it returns a plain file URI.
     */
    public static Uri getUriForFile(File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(RecoveryApplication.getInstance(), "com.photorecovery.deletedphotosrecovery.fileProvider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * Divides by 1024 per step and picks the first unit in which the value is below 1024, with at
     * most two fraction digits. For example, 500 gives "500 Byte(s)", 1536 gives "1.5 KB" and
     * 5242880 gives "5 MB". Every value of 1024 GB or more is shown in TB.
     */
    public static String formatFileSize(long number) {
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        if ((double) number < 1024) {
            try {
                return df.format(number) + " Byte(s)";
            } catch (Exception e2) {
                return number + " Byte(s)";
            }
        } else {
            double result = ((double) number / 1024);
            if (result < 1024) {
                return df.format(result) + " KB";
            }
            result = result / 1024;
            if (result < 1024) {
                return df.format(result) + " MB";
            }
            result = result / 1024;
            if (result < 1024) {
                return df.format(result) + " GB";
            } else {
                return df.format(result / 1024) + " TB";
            }
        }
    }

    /**
     * The only button dismisses the dialog and calls openDocumentTree, whose result returns to the
     * activity's onActivityResult with request code 100.
     */
    public static void showSdCardPermissionDialog(final Activity activity) {
        new AlertDialog.Builder(activity).setView(R.layout.dialog_sdcard).setPositiveButton(R.string.grant_permission, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openDocumentTree(activity);
            }
        }).create().show();
    }

    /**
     * Any exception while building or starting the share intent shows the no-app toast instead of
     * propagating.
     */
    public static void shareFile(Context context, File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            Uri uri = getUriForFile(file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType(MimeTypeHelper.getFileType(file.getAbsolutePath()).mimeType);
            context.startActivity(Intent.createChooser(intent, "Share"));
        } catch (Exception ex) {
            ToastUtils.showShortToast(R.string.no_app_found);
        }
    }

    /**
     * Copies each file into AppConstants.folderName under external storage on a pool thread. The
     * loading indicator is shown before the copy and hidden in onRestoreFinished, which gets the
     * number of files copied.
     */
    public static void restoreFiles(final BaseActivity baseActivity, final ArrayList<File> files) {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                baseActivity.showLoading();
            }

            @Override
            protected Integer doInBackground(Void... params) {
                int restored = 0;
                // Created before the loop when missing; copyFile also creates a missing parent one
                // level deep.
                File destFolder = new File(Environment.getExternalStorageDirectory(), AppConstants.folderName);
                if (!destFolder.exists()) {
                    destFolder.mkdirs();
                }
                for (File file : files) {
                    // The path is plain concatenation of folderName and the file name, so
                    // folderName needs a trailing separator to place the file inside the folder
                    // above. For example, "R/" and "a.jpg" give R/a.jpg under external storage.
                    File targetFile = new File(Environment.getExternalStorageDirectory(), AppConstants.folderName + file.getName());
                    // An existing file with the same name is deleted first, so a restore replaces
                    // earlier copies.
                    if (targetFile.exists()) {
                        targetFile.delete();
                    }
                    // A failure or exception in the copy leaves the count unchanged and the loop
                    // goes on to the next file.
                    if (FileUtils.copyFileWithScan(baseActivity, file, targetFile, true)) {
                        restored++;
                    }
                }
                return restored;
            }

            @Override
            protected void onPostExecute(Integer restored) {
                super.onPostExecute(restored);
                onRestoreFinished(baseActivity, restored);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * True only when there are at least two external files directories and the first two are
     * non-null; an entry is null when its volume is not available.
     */
    public static boolean hasSdCard() {
        File[] files = ContextCompat.getExternalFilesDirs(RecoveryApplication.getInstance(), null);
        if (files.length > 1 && files[0] != null && files[1] != null) {
            return true;
        }
        return false;
    }

    /**
     * The media scan is requested only after a successful copy, and its completion is ignored. Any
     * exception from copyFile, including its argument and state checks, becomes false.
     */
    public static boolean copyFileWithScan(Context context, File src, File target, boolean override) {
        try {
            boolean result = copyFile(src, target, override);
            if (result) {
                MediaScannerConnection.scanFile(context, new String[]{target.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
            }
            return result;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only a package with a launch intent counts, so an installed app without one reports false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        Intent mIntent = manager.getLaunchIntentForPackage(packageName);
        return mIntent != null;
    }

    /**
     * True for a tree URI from the external storage documents provider whose tree id ends in ":"
     * and does not contain "primary".
     */
    @TargetApi(21)
    public static boolean isSdCardUri(Uri uri) {
        return isExternalStorageDocument(uri) && isRootTreeUri(uri) && !isPrimaryStorageUri(uri);
    }

    /**
     * Directories and an unreadable source throw IllegalArgumentException, and an existing target
     * without override throws IllegalStateException. An existing target is overwritten from the
     * start. Otherwise the parent and then the empty target file are created before the copy. The
     * result is copyStream's.
     */
    public static boolean copyFile(File sourceLocation, File targetLocation, boolean override) throws IOException {
        if (sourceLocation.isDirectory()) {
            throw new IllegalArgumentException("Source location is directory");
        }
        if (targetLocation.isDirectory()) {
            throw new IllegalArgumentException("Destination location is directory");
        }
        if (!sourceLocation.canRead()) {
            throw new IllegalArgumentException("Can't read source recovery");
        }
        if (targetLocation.exists() && !override) {
            throw new IllegalStateException("File "
                    + targetLocation.getName() + " Already Exists");
        }
        if (targetLocation.exists()) {
            try (FileInputStream inStream = new FileInputStream(sourceLocation)) {
                return copyStream(inStream, new FileOutputStream(targetLocation, false));
            }
        }
        File parent = new File(targetLocation.getParent());
        // mkdir creates only the last directory, so when a directory above it is also missing this
        // throws IOException.
        if (!parent.exists() && !parent.mkdir()) {
            throw new IOException("Directory doesn't exists");
        }
        if (!targetLocation.createNewFile()) {
            throw new IOException("Failed to create new recovery");
        }
        try (FileInputStream inStream = new FileInputStream(sourceLocation)) {
            return copyStream(inStream, new FileOutputStream(targetLocation, false));
        }
    }

    /**
     * Copies in chunks of 8128 bytes (8 * 1024 - 64) until read returns zero or less, which at end
     * of stream is -1. Both streams are closed in every case; an IOException prints its stack
     * trace and returns false.
     */
    public static boolean copyStream(FileInputStream inStream, FileOutputStream outStream) {
        try {
            Preconditions.checkNotNull(inStream);
            Preconditions.checkNotNull(outStream);
            int bufferSize = 1024 * 8 - 64;
            byte[] bytes = new byte[bufferSize];
            while (true) {
                int count = inStream.read(bytes);
                if (count <= 0) {
                    break;
                }
                outStream.write(bytes, 0, count);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            CloseUtils.closeQuietly(outStream);
            CloseUtils.closeQuietly(inStream);
        }
    }

    /**
     * Request code 100 identifies the result in the activity; if the intent cannot be started, the
     * error is only logged.
     */
    public static void openDocumentTree(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            activity.startActivityForResult(intent, 100);
        } catch (Exception e) {
            LogUtils.logMessage(Log.getStackTraceString(e));
        }
    }

    /**
     * Starts the splash screen in a new task and then kills this process, so no code after this
     * call runs.
     */
    public static void restartApp(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void openFile(Context context, File file) {
        try {
            if (Build.VERSION.SDK_INT < 24) {
                Uri selectedUri = Uri.fromFile(file);
                Intent fileIntent = new Intent(Intent.ACTION_VIEW);
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                String type = mimeTypeMap
                        .hasExtension(mimeTypeMap
                                .getFileExtensionFromUrl(selectedUri.toString()))
                        ? mimeTypeMap.getMimeTypeFromExtension(mimeTypeMap
                        .getFileExtensionFromUrl(selectedUri.toString()))
                        : "*/*";
                fileIntent.setDataAndType(selectedUri, type);
                context.startActivity(fileIntent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = FileProvider
                        .getUriForFile(RecoveryApplication.getInstance(),
                                "com.photorecovery.deletedphotosrecovery.fileProvider", file);
                context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                String type = "*/*";
                intent.setType(type);
                intent.setData(Build.VERSION.SDK_INT < 24 ? Uri.fromFile(file) : uri);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(Intent.createChooser(intent, "Complete action using"));
            }
        } catch (Exception e) {
            LogUtils.checkNotEmpty("RecoveryPhoto item clicked: "
                    + e.getLocalizedMessage());
        }
    }

    /**
     * @param context     context
     * @param packageName 应用的包名
     */
    public static void openApp(Context context, String packageName) {
        // Any exception from starting the launch intent falls back to opening the package's store
        // page.
        try {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
        } catch (Exception e) {
            openPlayStore(context, packageName);
        }
    }

    /**
     * Compares the authority with that of the platform's external storage documents provider.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * Both this check and isRootTreeUri call getTreeDocumentId, so the uri has to be a
     * document-tree URI.
     */
    public static boolean isPrimaryStorageUri(Uri uri) {
        return isExternalStorageDocument(uri) && DocumentsContract.getTreeDocumentId(uri).contains("primary");
    }

    private static boolean isRootTreeUri(Uri uri) {
        return DocumentsContract.getTreeDocumentId(uri).endsWith(":");
    }

    /**
     * The store link comes from a string resource; when no app handles it within the store
     * package, a toast is shown instead.
     */
    public static void rateApp(Context context) {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setPackage("com.android.vending");
        marketIntent.setData(Uri.parse(context.getString(R.string.duplicate_rate_us)));
        if (marketIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(marketIntent);
        } else {
            ToastUtils.showShortToast(R.string.google_play_not_found);
        }
    }

    /**
     * Unlike the store helpers, this does not check whether any app can handle the intent before
     * starting it.
     */
    public static void inviteFriends(Context context) {
        Intent inviteIntent = new Intent(Intent.ACTION_SEND);
        inviteIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.invite_friend_text));
        inviteIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(inviteIntent, context.getString(R.string.menu_share)));
    }

    /**
     * @param context     context
     * @param packageName 应用的包名
     */
    public static void openAppOrStore(Context context, String packageName) {
        // Installation is judged by isAppInstalled, so an app without a launch intent goes
        // straight to the store page.
        boolean installed = isAppInstalled(context, packageName);
        if (installed) {
            openApp(context, packageName);
        } else {
            openPlayStore(context, packageName);
        }
    }

    /**
     * Limiting the intent to the store package makes resolveActivity return null when that app is
     * missing, which leads to the toast.
     */
    public static void openPlayStore(Context context, String packageName) {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setPackage("com.android.vending");
        marketIntent.setData(Uri.parse("market://details?id=" + packageName));
        if (marketIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(marketIntent);
        } else {
            ToastUtils.showShortToast(R.string.google_play_not_found);
        }
    }

    private static void onRestoreFinished(BaseActivity baseActivity, int restored) {
        baseActivity.hideLoading();
        // Produces, for example, "3\nFile Restored to\n" followed by the folder name. The count is
        // the number of files copied.
        String message = restored + "\nFile Restored to\n" + AppConstants.folderName;
        ActivityNavigator.openRestoreResult(baseActivity, message);
    }
}
