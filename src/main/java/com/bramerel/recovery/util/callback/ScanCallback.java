package com.bramerel.recovery.util.callback;

public interface ScanCallback {
    void onScanFinished();

    /**
     * Called on the scanning thread with the name of each file found.
     */
    void onProgress(String fileName);
}
