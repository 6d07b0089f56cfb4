package com.ad.sdk;

import android.content.Context;
import android.widget.FrameLayout;

import com.ad.sdk.listener.AdCallback;
import com.ad.sdk.type.AdType;

/**
 * Stand-in for the native-ad SDK's request: the container, layout, unit key and callback of one
 * native ad.
 */
public class AdRequest {
    String key;

    public AdRequest(Context context) {
    }

    public void setContainer(FrameLayout container) {
    }

    public void setAdType(AdType adType) {
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLoadImage(boolean loadImage) {
    }

    public void setCallback(AdCallback callback) {
    }
}
