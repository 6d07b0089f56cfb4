package com.ad.sdk;

import android.content.Context;
import android.util.Log;

import java.util.List;

/**
 * Stand-in for the native-ad SDK's loader. There is no ad network here: every load is a no fill,
 * so onAdLoaded is never called and the ad slots stay hidden.
 */
public class AdLoader {
    private static final String TAG = "AdLoader";
    private static final AdLoader instance = new AdLoader();

    public static AdLoader getInstance() {
        return instance;
    }

    public void init(Context context, String appId, List<AdUnit> adUnits) {
        Log.d(TAG, "init " + appId + " with " + adUnits.size() + " units");
    }

    public void load(AdRequest request) {
        Log.d(TAG, "no fill for " + request.key);
    }

    public static class AdUnit {
        public void setKey(String key) {
        }

        public void setUnitId(String unitId) {
        }
    }
}
