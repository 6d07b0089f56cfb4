/*
 * Shows the files of one FileGroup, received serialized under the "info" extra, in a two-column
 * grid where they can be selected, keeps a count and total size of the selection, and restores the
 * selected files after confirmation. preInit reads the group before initView builds the adapter,
 * and the adapter reports changes back through onSelectionChanged. On Lollipop and later, with an
 * SD card present and no stored tree URI, SD card access is asked for first, and onActivityResult
 * then stores the granted URI and restores. An empty group goes straight to the restore result
 * screen.
 */
package com.bramerel.recovery.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.recovery.app.databinding.ActivityRecoveryResultBinding;
import com.bramerel.recovery.util.ActivityNavigator;
import com.bramerel.recovery.util.PreferenceStore;
import com.bramerel.recovery.util.ToastUtils;
import com.bramerel.recovery.util.FileUtils;
import com.bramerel.recovery.util.callback.SelectionListener;
import com.bramerel.recovery.view.FileSelectAdapter;
import com.bramerel.recovery.view.base.BaseActivity;
import com.bramerel.recovery.util.model.FileGroup;
import com.photorecovery.deletedphotosrecovery.R;

import java.io.File;

public class RecoveryResultActivity extends BaseActivity<ActivityRecoveryResultBinding> implements SelectionListener {

    /**
     * Read from the intent in preInit; initView and the methods after it dereference it without a
     * null check.
     */
    private FileGroup resultInfo;
    /**
     * Never created for an empty group because initView returns first; updateSummary returns early
     * on the same condition and so never touches it.
     */
    private FileSelectAdapter adapter;

    /**
     * True when none of the group's files is in the adapter's selection; the loop does not stop at
     * the first match.
     */
    private boolean isAllUnchecked() {
        boolean allUnchecked = true;
        for (final File file : resultInfo.getFiles()) {
            if (adapter.getSelectedFiles().contains(file)) {
                allUnchecked = false;
            }
        }
        return allUnchecked;
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        // An empty group opens the result screen with a fixed message and finishes without
        // building the list.
        if (resultInfo.getFiles().size() == 0) {
            ActivityNavigator.openRestoreResult(this, "No Recovery Photos Found");
            finish();
            return;
        }
        adapter = new FileSelectAdapter(this, resultInfo, this);
        binding.rvFiles.setLayoutManager(new GridLayoutManager(this, 2));
        binding.rvFiles.setAdapter(adapter);
        updateSummary();
    }

    @Override
    public void onSelectionChanged() {
        updateSummary();
    }

    public void updateSummary() {
        if (resultInfo.getFiles().size() == 0) {
            return;
        }
        int count = 0;
        long size = 0;
        for (final File file : resultInfo.getFiles()) {
            // Selected files that no longer exist on disk are left out of both the count and the
            // size. Example: three selected, one deleted, the others 1000 and 2000 bytes, gives
            // count 2 and 3000 bytes passed to formatFileSize.
            if (adapter.getSelectedFiles().contains(file) && file.exists()) {
                count++;
                size += file.length();
            }
        }
        binding.tvSelectedInfo.setText("(" + String.valueOf(count)
                + " File(s), " + FileUtils.formatFileSize(size) + " size)");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recovery_result;
    }

    @Override
    protected void preInit() {
        resultInfo = (FileGroup) getIntent().getSerializableExtra("info");
    }

    @Override
    protected void postInit() {
    }

    @Override
    protected Toolbar getToolbar() {
        return binding.toolbarLayout.toolbar;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.restore_photo);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK is handled; cancellations and other codes do
        // nothing.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            boolean isResult = false;
            if (data != null) {
                Uri treeUri = data.getData();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    // Keeps only the read and write grant bits from the returned intent, which is
                    // what takePersistableUriPermission accepts, so the grant outlasts restarts.
                    final int flags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    getContentResolver().takePersistableUriPermission(treeUri, flags);
                }
                // An SD card tree URI is stored, marked as granted and then used for the restore.
                // Any other URI clears the stored value, so the next restore prompts again.
                if (FileUtils.isSdCardUri(treeUri)) {
                    PreferenceStore.getInstance().setDefaultString("sdCardUri", treeUri.toString());
                    PreferenceStore.getInstance().setDefaultBoolean("storagePermission", true);
                    isResult = true;
                } else {
                    ToastUtils.showLongToast(this, "Please Select Right SD Card.");
                    PreferenceStore.getInstance().setDefaultString("sdCardUri", "");
                    PreferenceStore.getInstance().setDefaultBoolean("storagePermission", false);
                }
            } else {
                // With no data, only the URI is cleared; the storagePermission flag keeps its old
                // value.
                ToastUtils.showLongToast(this, "Please Select Right SD Card.");
                PreferenceStore.getInstance().setDefaultString("sdCardUri", "");
            }

            if (isResult) {
                restoreSelectedFiles();
            }
        }
    }

    public void onRecoveryClick(final View view) {
        if (isAllUnchecked()) {
            // With nothing selected, the method stops before the confirmation dialog.
            ToastUtils.showShortToast("Cannot delete, all items are unchecked");
            return;
        }
        // Makes the home screen's rate prompt eligible, even if the dialog is then cancelled.
        PreferenceStore.getInstance().setDefaultBoolean("can_show_rate", true);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.restore_title);
        dialogBuilder.setMessage(R.string.are_you_sure_to_restore);
        dialogBuilder.setNegativeButton(R.string.cancel, null);
        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                // On Lollipop and later, SD card access must be granted before restoring there.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP
                        && PreferenceStore.getInstance().getString("sdCardUri", "").equals("")
                        && FileUtils.hasSdCard()) {
                    // No restore runs on this branch; restoreSelectedFiles is reached later only
                    // through onActivityResult with a valid SD card URI.
                    FileUtils.showSdCardPermissionDialog(RecoveryResultActivity.this);
                } else {
                    restoreSelectedFiles();
                }
            }
        });
        dialogBuilder.show();
    }

    public void restoreSelectedFiles() {
        FileUtils.restoreFiles(this, adapter.getSelectedFiles());
    }
}
