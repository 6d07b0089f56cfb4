package com.bramerel.recovery.util.callback;

public interface ActionCallback {
    /**
     * @param result true when an ad was shown and closed
     */
    void onResult(boolean result);
}
