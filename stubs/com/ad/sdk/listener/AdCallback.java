package com.ad.sdk.listener;

/**
 * Stand-in for the native-ad SDK's callback.
 */
public interface AdCallback {
    void onAdLoaded();

    void onAdClicked();

    void onAdClosed();
}
