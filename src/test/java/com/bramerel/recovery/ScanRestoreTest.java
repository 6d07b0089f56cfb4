/*
 * Writes a fixed set of files into emulated external storage before each test, then checks how the
 * scanner groups them, how the category grid and the file list show them, and how selected files
 * are restored into PhotosRecovery, including the SD card folder picker. Scans go through
 * FileScanner's singleton and are awaited by running the main looper until the finish callback
 * fires. A restore is a Restore tap and a confirmation, after which the looper runs until
 * RestoreResultActivity is in front. Preference values seeded through PreferenceStore decide
 * whether back on the home screen shows the rate dialog.
 */
package com.bramerel.recovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerel.recovery.util.FileScanner;
import com.bramerel.recovery.util.FileUtils;
import com.bramerel.recovery.util.PreferenceStore;
import com.bramerel.recovery.util.callback.ScanCallback;
import com.bramerel.recovery.util.model.FileGroup;
import com.bramerel.recovery.view.FileThumbView;
import com.bramerel.recovery.view.LoadingDialog;
import com.bramerel.recovery.view.activity.CategoryActivity;
import com.bramerel.recovery.view.activity.HomeActivity;
import com.bramerel.recovery.view.activity.RecoveryResultActivity;
import com.bramerel.recovery.view.activity.RestoreResultActivity;
import com.bumptech.glide.Glide;
import com.photorecovery.deletedphotosrecovery.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Scan, browse folders, select and restore, the result screen and the rate dialog, on photos
 * written into the emulated external storage.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanRestoreTest {
    /**
     * A fresh runner for each test, since JUnit makes a new instance for every test method.
     */
    private final AppRunner runner = new AppRunner();
    /**
     * External storage root, set before any file is written, because photo resolves its paths
     * against it.
     */
    private File storage;
    /**
     * Kept so that tests can hand exact files to the file list and compare the scan order: old.png
     * at 1000 s, copy.jpeg at 2000 s, new.jpg at 3000 s.
     */
    private File cameraOld;
    private File cameraNew;
    private File otherCamera;

    /**
     * Builds the fixture: three Camera images under two parent folders, one in a dot folder, one
     * beside a .nomedia file and one in a subfolder of that folder, two images at or below 10,240
     * bytes, and a text file. The tests expect six images in all to be kept.
     */
    @Before
    public void writePhotos() throws IOException {
        storage = Environment.getExternalStorageDirectory();
        cameraNew = photo("DCIM/Camera/new.jpg", 20000, 3000);
        cameraOld = photo("DCIM/Camera/old.png", 15000, 1000);
        otherCamera = photo("Backup/Camera/copy.jpeg", 12000, 2000);
        photo("Pictures/.hidden/secret.jpg", 11000, 1000);
        photo("Pictures/Muted/a.png", 11000, 1000);
        photo("Pictures/Muted/.nomedia", 0, 1000);
        photo("Pictures/Muted/Deep/b.jpg", 11000, 1000);
        photo("Pictures/small.jpg", 5000, 1000);
        photo("Pictures/exact.jpg", 10240, 1000);
        photo("Documents/notes.txt", 20000, 1000);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * Writes size zero bytes and sets the modification time from seconds, so 1000 becomes
     * 1,000,000 ms; the times only set the order of the files.
     */
    private File photo(String path, int size, long modified) throws IOException {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        file.setLastModified(modified * 1000);
        return file;
    }

    /**
     * Grants both storage permissions to the application, so HomeActivity can scan without asking.
     */
    private void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Starts a scan and runs the main looper until onScanFinished sets the one-element array,
     * which the anonymous class can write although the local itself is final; the assert catches a
     * scan that had not finished when runUntil stopped.
     */
    private void scan() throws InterruptedException {
        final boolean[] finished = {false};
        FileScanner.getInstance().scan(new ScanCallback() {
            @Override
            public void onScanFinished() {
                finished[0] = true;
            }

            @Override
            public void onProgress(String fileName) {
            }
        });
        runner.runUntil(() -> finished[0]);
        assertTrue(finished[0]);
    }

    /**
     * Maps each group's folder name to its file count, the form the scan tests compare against.
     */
    private Map<String, Integer> groupSizes() {
        Map<String, Integer> sizes = new HashMap<>();
        for (FileGroup group : FileScanner.getInstance().getGroups()) {
            sizes.put(group.getFolderName(), group.getFiles().size());
        }
        return sizes;
    }

    @Test
    public void scanButtonCountsThePhotosAndShowsTheResult() throws InterruptedException {
        grantStorage();
        HomeActivity home = runner.launch(HomeActivity.class);
        // The count reaches 6: three Camera files and one each in .hidden, Muted and Deep.
        runner.tap("Scan");
        TextView counter = home.findViewById(R.id.tv_scan_count);
        runner.runUntil(() -> home.findViewById(R.id.layout_result).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, counter.getVisibility());
        assertEquals("6", counter.getText().toString());
        assertEquals("6", ((TextView) home.findViewById(R.id.tv_result_count)).getText().toString());
        runner.tap("View Photos");
        runner.run(100);
        assertTrue(runner.front() instanceof CategoryActivity);
    }

    @Test
    public void scanWithoutPermissionAsksAndARefusalShowsTheToast() {
        HomeActivity home = runner.launch(HomeActivity.class);
        // Without a grant, launching home requests storage permission with request code 0; the
        // test then answers that request as denied.
        assertEquals(0, shadowOf(home).getLastRequestedPermission().requestCode);
        home.onRequestPermissionsResult(0, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(home.getString(R.string.storage_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(FileScanner.getInstance().getGroups().isEmpty());
    }

    @Test
    public void scannerKeepsLargeImagesOnceEachGroupedByFolderNameOldestFirst() throws Exception {
        scan();
        Map<String, Integer> expected = new HashMap<>();
        // Camera merges DCIM/Camera and Backup/Camera by folder name; small.jpg (5000 bytes) and
        // exact.jpg (10,240 bytes) are left out, as are the zero-byte .nomedia and notes.txt,
        // while the dot folder still counts.
        expected.put("Camera", 3);
        expected.put(".hidden", 1);
        expected.put("Muted", 1);
        expected.put("Deep", 1);
        assertEquals(expected, groupSizes());
        for (FileGroup group : FileScanner.getInstance().getGroups()) {
            if (group.getFolderName().equals("Camera")) {
                // Files within a group run from the oldest modification time: 1000, 2000, then
                // 3000 seconds.
                assertEquals(Arrays.asList(cameraOld, otherCamera, cameraNew), group.getFiles());
            }
        }

        // A finished scan is reused: a photo added since is not seen.
        photo("DCIM/Camera/later.jpg", 20000, 4000);
        scan();
        assertEquals(3, (int) groupSizes().get("Camera"));

        // A cancelled scan is discarded, so the next one walks the storage again.
        FileScanner.getInstance().setCancelled(true);
        scan();
        assertEquals(4, (int) groupSizes().get("Camera"));
    }

    @Test
    public void scannerFindsPhotosWithUpperCaseExtensions() throws Exception {
        // IMG_1.JPG at 11,000 bytes joins Camera, so the extension match ignores case.
        photo("DCIM/Camera/IMG_1.JPG", 11000, 4000);
        scan();
        assertEquals(4, (int) groupSizes().get("Camera"));
    }

    @Test
    public void categoryGridShowsATilePerFolderAndOpensItsFiles() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Three more Camera files make six in that group.
            photo("DCIM/Camera/more" + i + ".jpg", 20000, 5000 + i);
        }
        scan();
        CategoryActivity category = runner.launch(CategoryActivity.class);
        runner.run(100);
        RecyclerView grid = category.findViewById(R.id.recycler_view);
        // The tile's adapter position is the group's index in getGroups, found by name.
        int cameraTile = -1;
        for (int i = 0; i < FileScanner.getInstance().getGroups().size(); i++) {
            if (FileScanner.getInstance().getGroups().get(i).getFolderName().equals("Camera")) {
                cameraTile = i;
            }
        }
        View tile = grid.findViewHolderForAdapterPosition(cameraTile).itemView;
        assertEquals("6 pics", ((TextView) tile.findViewById(R.id.tv_photo_count)).getText().toString());
        LinearLayout thumbs = tile.findViewById(R.id.lv_image_content);
        // The tile previews four thumbnails of the six files.
        assertEquals(4, thumbs.getChildCount());
        assertTrue(thumbs.getChildAt(0) instanceof FileThumbView);

        tile.performClick();
        runner.follow();
        RecoveryResultActivity files = runner.front();
        // The file list receives the whole group as the serializable extra info.
        FileGroup group = (FileGroup) files.getIntent().getSerializableExtra("info");
        assertEquals("Camera", group.getFolderName());
        assertEquals(6, group.getFiles().size());
    }

    @Test
    public void categoryWithNoFoldersOpensTheResultScreenAndCloses() {
        // With no scan run there are no groups, so the category screen opens the result screen
        // with its not-found message and finishes itself.
        CategoryActivity category = runner.launch(CategoryActivity.class);
        runner.run(100);
        RestoreResultActivity result = runner.front();
        assertEquals("No Recovery Photos Found", ((TextView) result.findViewById(R.id.tv_info)).getText().toString());
        assertTrue(category.isDestroyed());
    }

    /**
     * Opens the file list directly on a Camera group of the given files, in the given order,
     * without a scan.
     */
    private RecoveryResultActivity openFiles(File... files) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecoveryResultActivity.class)
                .putExtra("info", new FileGroup("Camera", new ArrayList<>(Arrays.asList(files))));
        RecoveryResultActivity activity = runner.launch(intent);
        runner.run(100);
        return activity;
    }

    /**
     * The row needs a view holder, so the list must already be laid out, which the 100 ms run in
     * openFiles arranges.
     */
    private void select(RecoveryResultActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_files);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void selectedFilesAreCopiedIntoPhotosRecoveryAfterConfirming() throws Exception {
        RecoveryResultActivity activity = openFiles(cameraOld, otherCamera, cameraNew);
        TextView info = activity.findViewById(R.id.tv_selected_info);
        assertEquals("(0 File(s), 0 Byte(s) size)", info.getText().toString());
        // Rows 0 and 2 are old.png and new.jpg: 15,000 + 20,000 = 35,000 bytes.
        select(activity, 0);
        select(activity, 2);
        assertEquals("(2 File(s), " + FileUtils.formatFileSize(35000) + " size)", info.getText().toString());

        runner.tap("Restore");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.runUntil(() -> runner.front() instanceof RestoreResultActivity);
        // Dialog 0 is the confirmation and dialog 1 the loading dialog, which must be dismissed
        // once the result screen shows.
        Dialog loading = ShadowDialog.getShownDialogs().get(1);
        assertTrue(loading instanceof LoadingDialog);
        assertFalse(loading.isShowing());

        File folder = new File(storage, "PhotosRecovery");
        assertEquals(15000, new File(folder, "old.png").length());
        assertEquals(20000, new File(folder, "new.jpg").length());
        // copy.jpeg was not selected, so it stays out of PhotosRecovery.
        assertFalse(new File(folder, "copy.jpeg").exists());
        RestoreResultActivity result = runner.front();
        // The message gives the count, then the folder relative to storage.
        assertEquals("2\nFile Restored to\n/PhotosRecovery/", ((TextView) result.findViewById(R.id.tv_info)).getText().toString());
    }

    @Test
    public void restoreCountsOnlyTheFilesThatWereCopied() throws InterruptedException {
        RecoveryResultActivity activity = openFiles(cameraOld, cameraNew);
        select(activity, 0);
        select(activity, 1);
        // new.jpg is deleted after being selected, so only old.png can be copied and the count
        // reads 1.
        assertTrue(cameraNew.delete());
        runner.tap("Restore");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.runUntil(() -> runner.front() instanceof RestoreResultActivity);
        RestoreResultActivity result = runner.front();
        assertEquals("1\nFile Restored to\n/PhotosRecovery/", ((TextView) result.findViewById(R.id.tv_info)).getText().toString());
    }

    @Test
    public void restoreWithNothingSelectedShowsTheToastAndRestoresNothing() {
        RecoveryResultActivity activity = openFiles(cameraOld, cameraNew);
        runner.tap("Restore");
        // With nothing selected, no dialog opens, the rate flag stays unset and the file list
        // stays in front.
        assertEquals("Cannot delete, all items are unchecked", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(PreferenceStore.getInstance().getBoolean("can_show_rate", false));
        assertSame(activity, runner.front());
    }

    /**
     * Goes through both dialogs, first the restore confirmation and then the SD card prompt, and
     * takes the last external intent the runner recorded, which must be the tree picker.
     */
    private Intent pickTree() {
        runner.tap("Restore");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.run(50);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.run(50);
        Intent picker = runner.external.remove(runner.external.size() - 1);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        return picker;
    }

    /**
     * A device with an SD card: a second app folder on external storage.
     */
    @Implements(className = "android.app.ContextImpl")
    public static class ShadowContextWithSdCard extends ShadowContextImpl {
        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            return new File[]{getExternalFilesDir(type), new File(Environment.getExternalStorageDirectory(), "card")};
        }
    }

    @Test
    @Config(shadows = ShadowContextWithSdCard.class)
    public void withAnSdCardTheRestoreAsksForItsRootFirst() throws Exception {
        RecoveryResultActivity activity = openFiles(cameraOld);
        select(activity, 0);
        Intent picker = pickTree();
        // A tree URI for a folder on the card, not its root, is refused with a toast, the stored
        // card URI becomes empty and storagePermission becomes false.
        Uri subFolder = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "1A2B-3C4D:DCIM");
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(subFolder));
        assertEquals("Please Select Right SD Card.", ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceStore.getInstance().getString("sdCardUri", null));
        assertFalse(PreferenceStore.getInstance().getBoolean("storagePermission", true));

        picker = pickTree();
        // The card's root is accepted: its tree URI is stored and the restore goes on to the
        // result screen, copying old.png.
        Uri root = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "1A2B-3C4D:");
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(root));
        assertEquals(root.toString(), PreferenceStore.getInstance().getString("sdCardUri", null));
        runner.runUntil(() -> runner.front() instanceof RestoreResultActivity);
        assertTrue(runner.front() instanceof RestoreResultActivity);
        assertTrue(new File(storage, "PhotosRecovery/old.png").exists());
    }

    @Test
    public void fileRulesCopyFormatAndSdCardUris() throws Exception {
        File target = new File(storage, "copy/target.jpg");
        // Directory and missing sources throw IllegalArgumentException; copying onto an existing
        // target without override throws IllegalStateException, while override true replaces it
        // byte for byte.
        assertCopyRefused(IllegalArgumentException.class, new File(storage, "DCIM"), target, true);
        assertCopyRefused(IllegalArgumentException.class, new File(storage, "missing.jpg"), target, true);
        assertTrue(FileUtils.copyFile(cameraOld, target, false));
        assertCopyRefused(IllegalStateException.class, cameraNew, target, false);
        assertTrue(FileUtils.copyFile(cameraNew, target, true));
        assertTrue(Arrays.equals(Files.readAllBytes(cameraNew.toPath()), Files.readAllBytes(target.toPath())));

        // Sizes below 1024 print in bytes with grouping, larger ones scale by 1024 per unit: 1536
        // / 1024 gives 1.5 KB, and 1,048,575 / 1024 = 1023.999 rounds to 1,024 KB without moving
        // to MB.
        assertEquals("1,023 Byte(s)", FileUtils.formatFileSize(1023));
        assertEquals("1 KB", FileUtils.formatFileSize(1024));
        assertEquals("1.5 KB", FileUtils.formatFileSize(1536));
        assertEquals("1,024 KB", FileUtils.formatFileSize(1024L * 1024 - 1));
        assertEquals("1 MB", FileUtils.formatFileSize(1024L * 1024));
        assertEquals("1 GB", FileUtils.formatFileSize(1024L * 1024 * 1024));
        assertEquals("1 TB", FileUtils.formatFileSize(1024L * 1024 * 1024 * 1024));

        String provider = "com.android.externalstorage.documents";
        // Only the root of a non-primary volume counts as an SD card URI; the primary root and a
        // folder on the card do not.
        assertTrue(FileUtils.isSdCardUri(DocumentsContract.buildTreeDocumentUri(provider, "1A2B-3C4D:")));
        assertFalse(FileUtils.isSdCardUri(DocumentsContract.buildTreeDocumentUri(provider, "primary:")));
        assertFalse(FileUtils.isSdCardUri(DocumentsContract.buildTreeDocumentUri(provider, "1A2B-3C4D:DCIM")));
    }

    /**
     * Passes only when copyFile throws exactly the expected class, compared by identity so that a
     * subclass fails; returning normally is an AssertionError.
     */
    private void assertCopyRefused(Class<? extends Exception> expected, File source, File target, boolean override) throws IOException {
        try {
            FileUtils.copyFile(source, target, override);
        } catch (RuntimeException e) {
            assertSame(expected, e.getClass());
            return;
        }
        throw new AssertionError("copy was not refused");
    }

    @Test
    public void resultScreenShowsItsMessageThenTheAnimationsAndNoAd() {
        // The result screen takes its message from the info extra.
        RestoreResultActivity result = runner.launch(new Intent(RuntimeEnvironment.getApplication(), RestoreResultActivity.class).putExtra("info", "3\nFile Restored to\n/PhotosRecovery/"));
        View image = result.findViewById(R.id.iv_result);
        TextView info = result.findViewById(R.id.tv_info);
        assertEquals("3\nFile Restored to\n/PhotosRecovery/", info.getText().toString());
        // The image starts invisible and shows within 100 ms; the message is then hidden and
        // returns by 2100 ms.
        assertEquals(View.INVISIBLE, image.getVisibility());
        runner.run(100);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.INVISIBLE, info.getVisibility());
        runner.run(2000);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.ad_frame).getVisibility());
        // Reaching the result screen sets can_show_rate, which arms the rate dialog on home's back
        // press.
        assertTrue(PreferenceStore.getInstance().getBoolean("can_show_rate", false));

        // Without the extra, the screen falls back to the restore_done string.
        RestoreResultActivity plain = runner.launch(RestoreResultActivity.class);
        assertEquals(plain.getString(R.string.restore_done), ((TextView) plain.findViewById(R.id.tv_info)).getText().toString());
    }

    @Test
    public void rateDialogOnBackCountsNoAndStoresARating() {
        // Seeding the flag makes back on home show the rate dialog instead of closing home.
        PreferenceStore.getInstance().setDefaultBoolean("can_show_rate", true);
        HomeActivity home = runner.launch(HomeActivity.class);
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(home.isFinishing());
        // No stores user_times as 1 and closes home.
        dialog.findViewById(R.id.tv_no).performClick();
        assertEquals(1, PreferenceStore.getInstance().getInt("user_times", 0));
        assertTrue(home.isFinishing());

        // With user_times already at 1 the dialog still shows; Sure stores 100 and starts the
        // store page.
        AppRunner.installStore();
        home = runner.launch(HomeActivity.class);
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(100, PreferenceStore.getInstance().getInt("user_times", 0));
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=com.photorecovery.deletedphotosrecovery", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void backWithoutTheDialogClosesHomeAndCancelsTheScan() throws InterruptedException {
        grantStorage();
        // Pairs of can_show_rate and user_times under which back must close home without a dialog:
        // the flag off, then the flag on with 2 and with 100.
        Object[][] states = {{false, 0}, {true, 2}, {true, 100}};
        for (Object[] state : states) {
            PreferenceStore.getInstance().setDefaultBoolean("can_show_rate", (Boolean) state[0]);
            PreferenceStore.getInstance().setDefaultInt("user_times", (Integer) state[1]);
            HomeActivity home = runner.launch(HomeActivity.class);
            Dialog before = ShadowDialog.getLatestDialog();
            runner.tap("Scan");
            home.onBackPressed();
            assertTrue(home.isFinishing());
            // The latest dialog is unchanged, so the back press opened none.
            assertSame(before, ShadowDialog.getLatestDialog());
            // A real sleep between looper runs gives the scan's own thread time to see the cancel;
            // afterwards no result shows and the scanner holds no groups.
            runner.run(500);
            Thread.sleep(200);
            runner.run(100);
            assertEquals(View.INVISIBLE, home.findViewById(R.id.layout_result).getVisibility());
            assertTrue(FileScanner.getInstance().getGroups().isEmpty());
        }
    }
}
