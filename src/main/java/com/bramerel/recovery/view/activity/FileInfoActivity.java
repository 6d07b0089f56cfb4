/*
 * Shows one file's type, size, modification time and a preview image, and offers open, share and
 * restore actions. The file arrives as the serializable extra "info", which is read in preInit
 * before initView fills the screen. Restore first asks for confirmation, then either restores
 * straight away or shows the SD card permission dialog. onActivityResult handles request code 100:
 * it stores the picked URI and the permission flag in preferences, and restores only when the URI
 * passes isSdCardUri.
 */
package com.bramerel.recovery.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.recovery.app.databinding.FileInfoBinding;
import com.bramerel.recovery.util.FileUtils;
import com.bramerel.recovery.util.LogUtils;
import com.bramerel.recovery.util.PreferenceStore;
import com.bramerel.recovery.util.ToastUtils;
import com.bramerel.recovery.view.base.BaseActivity;
import com.photorecovery.deletedphotosrecovery.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FileInfoActivity extends BaseActivity<FileInfoBinding> {
    private File file;

    private void showFileInfo() {
        // The type is the text after the last dot, so "photo.jpg" gives "jpg". A name with no dot
        // gives the whole name, because lastIndexOf returns -1 and substring then starts at 0.
        binding
        .tvFileType.setText(file.getName().substring(file.getName().lastIndexOf(".") + 1));

        binding
        .tvFileSize.setText(String.valueOf(FileUtils.formatFileSize(file.length())));

        // The pattern uses 24-hour time and is formatted in the default locale and time zone.
        binding
        .tvFileDate.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(file.lastModified())));
        showPreview();
    }

    private void showPreview() {
        loadImage();
    }

    private void loadImage() {
        try {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.images)
                    .error(R.drawable.images);
            Glide.with(this).load(file.getPath()).apply(options).into(binding.ivPreview);
        } catch (Exception e) {
            LogUtils.logMessage(Log.getStackTraceString(e));
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        showFileInfo();
    }

    @Override
    protected Toolbar getToolbar() {
        return binding.includeToolbar.toolbar;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.restore_photo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_info;
    }

    @Override
    protected void preInit() {
        // This must run in preInit because BaseActivity calls preInit before initView, and
        // initView reads the file.
        file = (File) getIntent().getSerializableExtra("info");
    }

    @Override
    protected void postInit() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            boolean hasSdCard = false;
            if (data != null) {
                Uri uri = data.getData();
                // From API 19 the grant is persisted. Only the read and write bits present in the
                // result's flags are kept, so a read-only grant persists as read only.
                if (Build.VERSION.SDK_INT >= 19) {
                    final int flags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    getContentResolver().takePersistableUriPermission(uri, flags);
                }
                // A rejected URI clears both the stored URI and storagePermission, so on API 21
                // and above, with an SD card present, the next restore shows the permission dialog
                // again.
                if (!FileUtils.isSdCardUri(uri)) {
                    ToastUtils.showLongToast(this, "Please Select Right SD Card.");
                    PreferenceStore.getInstance().setDefaultString("sdCardUri", "");
                    PreferenceStore.getInstance().setDefaultBoolean("storagePermission", false);
                } else {
                    hasSdCard = true;
                    PreferenceStore.getInstance().setDefaultString("sdCardUri", uri.toString());
                    PreferenceStore.getInstance().setDefaultBoolean("storagePermission", true);
                }
            } else {
                // With no result data, only the stored URI is cleared; storagePermission keeps its
                // previous value.
                ToastUtils.showLongToast(this, "Please Select Right SD Card.");
                PreferenceStore.getInstance().setDefaultString("sdCardUri", "");
            }
            if (hasSdCard) {
                restoreFile();
            }
        }
    }

    /**
     * restoreFiles takes a list, so the single file is wrapped in one.
     */
    private void restoreFile() {
        ArrayList<File> selectedFiles = new ArrayList<>();
        selectedFiles.add(file);
        FileUtils.restoreFiles(this, selectedFiles);
    }

    public void onOpenFileClick(View view) {
        PreferenceStore.getInstance().setDefaultBoolean("can_show_rate", true);
        FileUtils.openFile(this, file);
    }

    public void onRestoreFileClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.restore_content));
        builder.setPositiveButton(R.string.restore, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Restores directly when the API level is below 21, when a non-empty sdCardUri is
                // stored, or when hasSdCard returns false. The permission dialog appears only when
                // none of these holds.
                if (Build.VERSION.SDK_INT < 21 || !PreferenceStore.getInstance().getString("sdCardUri", "").equals("") || !FileUtils.hasSdCard()) {
                    restoreFile();
                } else {
                    FileUtils.showSdCardPermissionDialog(FileInfoActivity.this);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    public void onShareClick(View view) {
        PreferenceStore.getInstance().setDefaultBoolean("can_show_rate", true);
        FileUtils.shareFile(this, file);
    }
}
