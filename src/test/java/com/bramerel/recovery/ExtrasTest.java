/*
 * Drives the settings screen, the home screen's promo line, its router menu item, share and rate
 * actions, the file details screen and the device scan through an AppRunner, checking the texts
 * shown and the intents each tap starts. Each test launches an activity, then taps or clicks views
 * and reads started intents one by one from AppRunner.nextStarted, in the order the taps made
 * them. Store links resolve only after AppRunner.installStore, and partner apps count as installed
 * only after AppRunner.installApp, so tests call those before the step that depends on them. Glide
 * is torn down after every test.
 */
package com.bramerel.recovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.recovery.util.FileUtils;
import com.bramerel.recovery.view.activity.FileInfoActivity;
import com.bramerel.recovery.view.activity.HomeActivity;
import com.bramerel.recovery.view.activity.RestoreResultActivity;
import com.bramerel.recovery.view.activity.ScanAnimationActivity;
import com.bramerel.recovery.view.activity.ScanResultActivity;
import com.bramerel.recovery.view.activity.SettingActivity;
import com.bumptech.glide.Glide;
import com.photorecovery.deletedphotosrecovery.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Settings, the home screen's extras, file details and the device scan.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtrasTest {
    /**
     * Package names of the partner apps that the home screen's promo line and router menu item
     * point to; the promo test installs them one by one to steer which label shows.
     */
    private static final String AUDIO = "com.audio.recovery.deletedaudiorecovery.restoredeletedaudios";
    private static final String VIDEO = "com.video.recovery.deletedvideosrecovery";
    private static final String DUPLICATE = "com.duplicate.photo.remover.duplicatephotofinder";
    private static final String ROUTER = "com.routersetup.routeradmin.routersetuppage";
    /**
     * Store page for this app, expected from both the settings Rate Us row and the home screen's
     * Rate Us item.
     */
    private static final String RATE_LINK = "market://details?id=com.photorecovery.deletedphotosrecovery";

    /**
     * A fresh runner for each test, since JUnit builds a new instance for every test method.
     */
    private final AppRunner runner = new AppRunner();

    /**
     * Glide keeps a process-wide instance; tearing it down after each test keeps one test's image
     * loading from carrying into the next.
     */
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * Casts without a check, so it must only be given views that are TextViews.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Unwraps a chooser: it asserts that the started intent is ACTION_CHOOSER and returns the
     * intent wrapped under EXTRA_INTENT, which is the one the app built.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Consumes the next started intent and checks that it is a VIEW of the given link aimed at the
     * store package, so callers use it straight after the tap that opens the store.
     */
    private static void assertStoreLink(String link) {
        Intent store = AppRunner.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.android.vending", store.getPackage());
        assertEquals(link, store.getDataString());
    }

    @Test
    public void settingsShowVersionAndFolderAndOpenRateShareAndPolicy() {
        runner.launch(HomeActivity.class);
        runner.tap("Settings");
        runner.run(100);
        SettingActivity settings = runner.front();
        assertEquals("V 1.0.20", text(settings.findViewById(R.id.tv_version)));
        // The restore folder is PhotosRecovery under external storage, shown with a trailing
        // slash.
        assertEquals(Environment.getExternalStorageDirectory() + "/PhotosRecovery/", text(settings.findViewById(R.id.tv_folder_path)));

        // With no store app installed, the tap shows the not-found toast; after installStore the
        // same tap starts the store link.
        settings.findViewById(R.id.rl_setting_rate_us).performClick();
        assertEquals(settings.getString(R.string.google_play_not_found), ShadowToast.getTextOfLatestToast());
        AppRunner.installStore();
        settings.findViewById(R.id.rl_setting_rate_us).performClick();
        assertStoreLink(RATE_LINK);

        // Share goes through a chooser wrapping a SEND intent that carries the invite text.
        settings.findViewById(R.id.rl_setting_share).performClick();
        Intent share = chosen(AppRunner.nextStarted());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(settings.getString(R.string.invite_friend_text), share.getStringExtra(Intent.EXTRA_TEXT));

        // Only the path of the privacy policy link is checked, so its host is left free.
        settings.findViewById(R.id.rl_privacy_policy).performClick();
        Intent policy = AppRunner.nextStarted();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("/privacy_policy.html", policy.getData().getPath());
    }

    @Test
    public void promoLineShowsAPartnerAppNotInstalledAndOpensItOrItsStorePage() {
        AppRunner.installStore();
        HomeActivity home = runner.launch(HomeActivity.class);
        // With no partner app installed, any of the three labels may show, so the assertion
        // accepts each one.
        String label = text(home.findViewById(R.id.tv_app_ad));
        assertTrue(label.equals(home.getString(R.string.restore_deleted_audio)) || label.equals(home.getString(R.string.video_recovery))
                || label.equals(home.getString(R.string.duplicate_remover)));

        // Installing the audio and video apps leaves only the duplicate remover uninstalled, so
        // the line must name it and its tap must open that app's store page.
        AppRunner.installApp(AUDIO);
        AppRunner.installApp(VIDEO);
        // Pauses and resumes the front activity so that the promo line is read again after the
        // installs.
        runner.stack.peek().pause().resume();
        assertEquals(home.getString(R.string.duplicate_remover), text(home.findViewById(R.id.tv_app_ad)));
        home.findViewById(R.id.tv_app_ad).performClick();
        assertStoreLink("market://details?id=" + DUPLICATE);

        // With all three partners installed, the line falls back to the audio app, and its tap now
        // launches that app's package instead of a store page.
        AppRunner.installApp(DUPLICATE);
        runner.stack.peek().pause().resume();
        assertEquals(home.getString(R.string.restore_deleted_audio), text(home.findViewById(R.id.tv_app_ad)));
        home.findViewById(R.id.tv_app_ad).performClick();
        assertEquals(AUDIO, AppRunner.nextStarted().getComponent().getPackageName());
    }

    @Test
    public void homeRouterItemShareAndRate() {
        AppRunner.installStore();
        HomeActivity home = runner.launch(HomeActivity.class);
        runner.run(100);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The item must be found and handled; with the router app missing it opens that app's
        // store page, and once the app is installed it launches it.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_router_setup, 0));
        assertStoreLink("market://details?id=" + ROUTER);
        AppRunner.installApp(ROUTER);
        toolbar.getMenu().performIdentifierAction(R.id.menu_router_setup, 0);
        assertEquals(ROUTER, AppRunner.nextStarted().getComponent().getPackageName());

        // Share and Rate Us are reached by their visible text, and each result is read from the
        // next started intent.
        runner.tap("Share");
        assertEquals(home.getString(R.string.invite_friend_text), chosen(AppRunner.nextStarted()).getStringExtra(Intent.EXTRA_TEXT));
        runner.tap("Rate Us");
        assertStoreLink(RATE_LINK);
    }

    @Test
    public void fileDetailsShowTheFileAndOpenShareAndRestoreIt() throws Exception {
        // Writes a 20,000-byte file of zeros under DCIM/Camera so that the details screen has a
        // real size and modification time to show.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/photo.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[20000]);
        }
        // The file itself goes in as the serializable extra info.
        FileInfoActivity info = runner.launch(new Intent(RuntimeEnvironment.getApplication(), FileInfoActivity.class).putExtra("info", photo));
        assertEquals("jpg", text(info.findViewById(R.id.tv_file_type)));
        assertEquals(FileUtils.formatFileSize(20000), text(info.findViewById(R.id.tv_file_size)));
        // The expected date is built from the file's own lastModified in local time, so the check
        // holds whatever time the write gets.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(photo.lastModified())), text(info.findViewById(R.id.tv_file_date)));
        assertNotNull(((ImageView) info.findViewById(R.id.iv_preview)).getDrawable());

        runner.tap("Open");
        // Open wraps a VIEW of a content URI from the app's file provider, whose path ends with
        // the file's path under storage.
        Intent open = chosen(AppRunner.nextStarted());
        Uri uri = open.getData();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("com.photorecovery.deletedphotosrecovery.fileProvider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/DCIM/Camera/photo.jpg"));

        runner.tap("Share");
        Intent share = chosen(AppRunner.nextStarted());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share must reuse that same URI as its stream and be typed image/jpeg.
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/jpeg", share.getType());

        // Restore asks for confirmation first; the positive button starts the copy, and the looper
        // runs until the result screen is in front.
        runner.tap("Restore");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.runUntil(() -> runner.front() instanceof RestoreResultActivity);
        assertTrue(runner.front() instanceof RestoreResultActivity);
        // The copy lands in PhotosRecovery under the same name with all 20,000 bytes.
        assertEquals(20000, new File(Environment.getExternalStorageDirectory(), "PhotosRecovery/photo.jpg").length());
    }

    @Test
    public void deviceScanAnimatesThenShowsBatteryModelMemoryAndStorage() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        // The sticky battery broadcast gives level 57 and a temperature of 365 tenths of a degree,
        // so 36.5 shows truncated as 36°C.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_TEMPERATURE, 365));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4000 MB total with 1000 MB available gives (4000 - 1000) / 4000 = 75% of memory used.
        memory.totalMem = 4000L * 1024 * 1024;
        memory.availMem = 1000L * 1024 * 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        // The data directory has 1000 blocks, 400 free and 350 available; the screen shows (1000 -
        // 350) / 1000 = 65%, so it counts available blocks, not free ones.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 350);

        // First run: back pressed once the window has focus must destroy the animation within 1200
        // ms without opening a result screen, which the single ScanResultActivity counted in
        // runner.shown below confirms.
        ScanAnimationActivity left = runner.launch(ScanAnimationActivity.class);
        runner.run(50);
        runner.stack.peek().windowFocusChanged(true);
        left.onBackPressed();
        runner.run(1200);
        assertTrue(left.isDestroyed());

        // Second run: focus is lost and regained, yet the animation is still in front after 900
        // ms, and after 200 ms more exactly one result screen has opened.
        ScanAnimationActivity animation = runner.launch(ScanAnimationActivity.class);
        runner.run(50);
        runner.stack.peek().windowFocusChanged(true);
        runner.stack.peek().windowFocusChanged(false);
        runner.stack.peek().windowFocusChanged(true);
        runner.run(900);
        assertSame(animation, runner.front());
        runner.run(200);
        ScanResultActivity result = runner.front();
        assertEquals(1, runner.shown.stream().filter(shown -> shown instanceof ScanResultActivity).count());
        assertTrue(result.getIntent().getBooleanExtra("main", false));
        assertTrue(animation.isDestroyed());

        assertEquals("57%", text(result.findViewById(R.id.tv_battery_level)));
        assertEquals("36\u00B0C", text(result.findViewById(R.id.tv_temperature)));
        assertEquals(Build.MODEL, text(result.findViewById(R.id.tv_model)));
        assertEquals("75%", text(result.findViewById(R.id.tv_memory_percent)));
        assertEquals("65%", text(result.findViewById(R.id.tv_storage_percent)));

        // The four steps appear one at a time: each is invisible until waited for in 50 ms slices,
        // up to 100 slices, and the next step is still invisible when the current one turns
        // visible.
        int[] steps = {R.id.step_one, R.id.step_two, R.id.step_three, R.id.step_four};
        for (int i = 0; i < steps.length; i++) {
            View step = result.findViewById(steps[i]);
            assertEquals(View.INVISIBLE, step.getVisibility());
            for (int wait = 0; wait < 100 && step.getVisibility() != View.VISIBLE; wait++) {
                runner.run(50);
            }
            assertEquals(View.VISIBLE, step.getVisibility());
            if (i + 1 < steps.length) {
                assertEquals(View.INVISIBLE, result.findViewById(steps[i + 1]).getVisibility());
            }
        }
        // Done finishes the result screen but leaves an activity on the runner's stack.
        runner.tap("Done");
        assertTrue(result.isFinishing());
        assertFalse(runner.stack.isEmpty());
    }
}
