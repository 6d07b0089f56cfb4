/*
 * Finds image files across the device's storage roots on a background thread and groups them by
 * parent folder name, for callers to read through getGroups. scan collects the roots: a removable
 * volume from StorageManager, the data directory, primary external storage and mount points parsed
 * from vold.fstab. ScanTask then walks each root recursively, keeps .jpg, .jpeg and .png files
 * larger than 10240 bytes, and reports each file name it keeps. On the main thread the task sorts
 * the kept files by modification time, builds groups and calls onScanFinished. The singleton keeps
 * its results between calls, so a later scan answers at once unless a cancel or reset has cleared
 * them; the cancelled flag also stops a walk that is running.
 */
package com.bramerel.recovery.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;

import com.bramerel.recovery.RecoveryApplication;
import com.bramerel.recovery.util.callback.ScanCallback;
import com.bramerel.recovery.util.model.FileGroup;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileScanner {
    /**
     * Every image the walk accepts; once it is non-empty, scan skips scanning and reports finished
     * right away.
     */
    private ArrayList<File> files = new ArrayList<>();
    /**
     * One FileGroup per distinct parent folder name, in order of first appearance after the date
     * sort.
     */
    private ArrayList<FileGroup> groups = new ArrayList<>();
    /**
     * Filled alongside groups and cleared with them in reset.
     */
    private ArrayList<String> folderNames = new ArrayList<>();
    /**
     * Checked for each entry during the walk and before grouping; scan clears the results and
     * resets this flag before it starts again.
     */
    private boolean cancelled = false;

    private FileScanner() {
    }

    public static FileScanner getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder class: the instance is created the first time getInstance touches it, and JVM class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static FileScanner instance = new FileScanner();
    }

    /**
     * Order is removable volume, data directory, primary external directory, then fstab mount
     * points, and exact duplicate strings are dropped by contains. If the removable path equals an
     * fstab point, it appears once, in first place. An empty result becomes null, which scan
     * treats as nothing to scan.
     */
    private ArrayList<String> getStorageDirectories(Context context) {
        String primaryPath = getRemovableStoragePath(context);
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> otherPaths = getExternalVolumePaths();
        String externalPath = Environment.getExternalStorageDirectory().getPath();
        String dataPath = Environment.getDataDirectory().getAbsolutePath();
        if (primaryPath != null) {
            paths.add(primaryPath);
        }
        if (dataPath != null && !paths.contains(dataPath)) {
            paths.add(dataPath);
        }
        if (externalPath != null && !paths.contains(externalPath)) {
            paths.add(externalPath);
        }
        if (otherPaths != null) {
            for (int i = 0; i < otherPaths.size(); ++i) {
                String path = otherPaths.get(i);
                if (!paths.contains(path)) {
                    paths.add(path);
                }
            }
        }
        if (paths.isEmpty()) {
            return null;
        }
        return paths;
    }

    /**
     * Exact name match by linear search; a null or empty name never matches.
     */
    private boolean hasGroup(String folderName) {
        if (TextUtils.isEmpty(folderName)) {
            return false;
        }
        for (FileGroup fileGroup : groups) {
            if (fileGroup.getFolderName().equals(folderName)) {
                return true;
            }
        }
        return false;
    }

    // StorageManager.getVolumeList is hidden, so it is reached by reflection.
    private String getRemovableStoragePath(Context context) {
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Method getVolumeList = sm.getClass().getMethod("getVolumeList");
            Object[] array = (Object[]) getVolumeList.invoke(sm);
            int len = Array.getLength(array);
            for (int i = 0; i < len; ++i) {
                Object storage = Array.get(array, i);
                Method getPath = storage.getClass().getDeclaredMethod("getPath");
                String path = (String) getPath.invoke(storage);
                Method isRemovable = storage.getClass().getDeclaredMethod("isRemovable");
                boolean removable = (boolean) isRemovable.invoke(storage);
                if (removable) {
                    return path;
                }
            }
        } catch (Throwable e) {
            LogUtils.logMessage(Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Returns the list owned by the matching group, so adding to it changes that group; null when
     * no group matches.
     */
    private ArrayList<File> getGroupFiles(String folderName) {
        if (TextUtils.isEmpty(folderName)) {
            return null;
        }
        for (FileGroup fileGroup : groups) {
            if (fileGroup.getFolderName().equals(folderName)) {
                return fileGroup.getFiles();
            }
        }
        return null;
    }

    /**
     * Keeps the third space-separated field of each line that starts with dev_mount or fuse_mount,
     * after tabs become spaces. For example, "dev_mount sdcard /mnt/sdcard auto" gives
     * "/mnt/sdcard". The HashSet drops repeats and does not keep order. Any error, including a
     * missing file or a line with fewer than three fields, returns null, and so does an empty
     * result.
     */
    private ArrayList<String> getExternalVolumePaths() {
        File file = new File("/system/etc/vold.fstab");
        FileInputStream fstab;
        HashSet<String> result = new HashSet<>();
        try {
            fstab = new FileInputStream(file);
            Scanner scanner = new Scanner(fstab);
            while (scanner.hasNext()) {
                String line = scanner.nextLine();
                if (line.startsWith("dev_mount") || line.startsWith("fuse_mount")) {
                    String[] lineElements = line.replace("\t", " ").split(" ");
                    String element = lineElements[2];
                    result.add(element);
                }
            }
            scanner.close();
            fstab.close();
            // A non-removable primary external path is removed here; getStorageDirectories adds
            // that path separately.
            if (!Environment.isExternalStorageRemovable()) {
                result.remove(Environment.getExternalStorageDirectory().getPath());
            }
            ArrayList<String> arrayList = new ArrayList<>();
            for (String s : result) {
                arrayList.add(s);
            }
            if (arrayList.isEmpty()) {
                return null;
            }
            return arrayList;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * On the cached path onScanFinished is called directly on scanCallback, so it must not be null
     * there. When there are no roots, no task starts and the callback is never called.
     */
    public void scan(ScanCallback scanCallback) {
        if (cancelled) {
            reset();
            cancelled = false;
        }
        if (files.size() > 0) {
            scanCallback.onScanFinished();
            return;
        }
        ArrayList<String> mStorageDirectories = getStorageDirectories(RecoveryApplication.getInstance());
        if (mStorageDirectories != null) {
            new ScanTask(mStorageDirectories, scanCallback).execute();
        }
    }

    /**
     * Setting true stops a running walk at its next entry and makes grouping skip, including the
     * onScanFinished call; the next scan then clears the old results.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public ArrayList<FileGroup> getGroups() {
        return groups;
    }

    /**
     * Empties the same list objects, so a caller still holding the list from getGroups sees it
     * emptied.
     */
    public void reset() {
        files.clear();
        groups.clear();
        folderNames.clear();
    }

    /**
     * Orders files oldest first by lastModified: a file at 1000 ms sorts before one at 2000 ms.
     * Collections.sort calls the raw Object overload, which casts and delegates to the File
     * overload.
     */
    public class FileDateComparator implements Comparator {
        public FileDateComparator() {
        }

        public int compare(File f1, File f2) {
            if (f1.lastModified() > f2.lastModified())
                return 1;
            else if (f1.lastModified() < f2.lastModified())
                return -1;
            else
                return 0;
        }

        @Override
        public int compare(Object obj1, Object obj2) {
            File file1 = (File) obj1;
            File file2 = (File) obj2;
            return compare(file1, file2);
        }
    }

    /**
     * doInBackground runs the walk through runScan and collectImages; onProgressUpdate forwards
     * names; onPostExecute does grouping on the main thread.
     */
    public class ScanTask extends AsyncTask<Void, String, Void> {
        private ArrayList<String> paths;
        private ScanCallback scanCallback;

        ScanTask(ArrayList<String> mStorageDirectories, ScanCallback scanCallback) {
            paths = mStorageDirectories;
            this.scanCallback = scanCallback;
        }

        /**
         * Roots are walked in list order, and each starts with the .nomedia flag false.
         */
        protected Void collectImages(Void... voids) {
            for (int i = 0; i < paths.size(); ++i) {
                scanDirectory(paths.get(i), false);
            }
            return null;
        }

        /**
         * Once a directory holds a .nomedia file, the flag is true for it and every directory
         * below it. Hidden directories, whose names start with a dot, are also walked with the
         * flag set. A null listFiles result, which happens for a non-directory or an I/O error,
         * ends that branch.
         */
        public void scanDirectory(String path, boolean noMediaAvailable) {
            File directory = new File(path);
            File[] files = directory.listFiles();
            if (files != null) {
                File noMediaFile = new File(path + "/.nomedia");
                if (noMediaFile != null && noMediaFile.exists()) {
                    noMediaAvailable = true;
                }
                for (File file2 : files) {
                    // Each recursion level returns on its own, so cancelling unwinds the whole
                    // walk without visiting more entries.
                    if (cancelled) {
                        return;
                    }
                    if (file2.isFile()) {
                        String fileName = file2.getName().toLowerCase();
                        // The name was lowercased, so this extension test ignores case.
                        if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".png")) {
                            Pattern pattern = Pattern.compile("(.*)((\\.(jpg||jpeg||png))$)", Pattern.CASE_INSENSITIVE);
                            Matcher mMatcher = pattern.matcher(fileName);
                            // Size must be over 10240 bytes: a 10240-byte file is skipped and a
                            // 10241-byte one kept. contains skips a file already reached through
                            // another root when roots overlap.
                            if ((mMatcher.matches() || noMediaAvailable) && !FileScanner.this.files.contains(file2) && file2.length() > 10240) {
                                reportProgress(file2.getName());
                                FileScanner.this.files.add(file2);
                            }
                        }
                    }
                    if (file2.isDirectory()) {
                        // Matches names that begin with a dot.
                        Pattern pattern = Pattern.compile("(^\\.)(.*)", Pattern.CASE_INSENSITIVE);
                        Matcher mMatcher = pattern.matcher(file2.getName());
                        // Both branches recurse; the else branch forces the flag to true when the
                        // folder is hidden or the flag is already set.
                        if (!mMatcher.matches() && !noMediaAvailable) {
                            scanDirectory(file2.getAbsolutePath(), noMediaAvailable);
                        } else {
                            scanDirectory(file2.getAbsolutePath(), true);
                        }
                    }
                }
            }
        }

        /**
         * Returns without grouping, and without calling onScanFinished, when cancelled. Sorting
         * first makes each group's files oldest first and orders groups by their oldest file. The
         * folder name is the second-to-last path segment, so /storage/emulated/0/DCIM/a.jpg goes
         * to DCIM, and folders with the same name under different parents share one group.
         */
        protected void groupFiles(Void voids) {
            if (cancelled) {
                return;
            }
            Collections.sort(files, new FileDateComparator());
            for (File file : files) {
                String[] pathElements = file.getAbsolutePath().split("/");
                String folderName = pathElements[pathElements.length - 2];
                if (hasGroup(folderName)) {
                    getGroupFiles(folderName).add(file);
                } else {
                    ArrayList<File> photoRecoveries = new ArrayList<>();
                    photoRecoveries.add(file);
                    folderNames.add(folderName);
                    groups.add(new FileGroup(folderName, photoRecoveries));
                }
            }
            if (scanCallback != null) {
                scanCallback.onScanFinished();
            }
        }

        /**
         * Called directly from scanDirectory and also through onProgressUpdate; only the first
         * value is passed to onProgress.
         */
        protected void reportProgress(String... values) {
            super.onProgressUpdate(values);
            if (scanCallback != null && values != null && values.length > 0) {
                scanCallback.onProgress(values[0]);
            }
        }

        protected Void runScan(Void... voids) {
            return collectImages(voids);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return runScan(voids);
        }

        @Override
        protected void onPostExecute(Void result) {
            groupFiles(result);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            reportProgress(values);
        }
    }
}
