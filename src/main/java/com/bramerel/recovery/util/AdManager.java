/*
 * Registers three named ad units with the ad SDK and routes requests to show ads. init must run
 * first: it stores the context and passes AdLoader an app id plus units keyed "adapter_key",
 * "deleted_result" and "splash". showAd builds an AdRequest bound to a container view and hands it
 * to AdLoader.load. The show*Ad methods instead check one or two interstitial managers and report
 * through ActionCallback whether an ad was shown: true only after the ad is closed, false at once
 * when nothing is loaded.
 */
package com.bramerel.recovery.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.ad.sdk.AdLoader;
import com.ad.sdk.AdRequest;
import com.ad.sdk.listener.AdCallback;
import com.ad.sdk.type.AdType;
import com.bramerel.recovery.util.callback.ActionCallback;

import java.util.ArrayList;
import java.util.List;

public class AdManager {
    /**
     * Set by each init call, which replaces any earlier value.
     */
    private Context context;

    /**
     * Created on the first getInstance call; that method is synchronized, so two threads cannot
     * each create one.
     */
    private static AdManager instance;

    private AdManager() {
    }

    /**
     * A null or empty unitId leaves the unit id unset, so only the key reaches the SDK.
     */
    private AdLoader.AdUnit createRequest(String key, String unitId) {
        AdLoader.AdUnit request=new AdLoader.AdUnit();
        request.setKey(key);
        if (!TextUtils.isEmpty(unitId)) {
            request.setUnitId(unitId);
        }
        return request;
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance=new AdManager();
        }
        return instance;
    }

    /**
     * Each call passes the same three units to the SDK again.
     */
    public void init(Context context) {
        this.context = context;
        List<AdLoader.AdUnit> adRequests=new ArrayList<>();
        // The first two keys are given the same unit id value.
        adRequests.add(createRequest("adapter_key", "ca-app-pub-0000000000000000/1111111111"));
        adRequests.add(createRequest("deleted_result", "ca-app-pub-0000000000000000/1111111111"));
        adRequests.add(createRequest("splash", "ca-app-pub-0000000000000000/2222222222"));
        AdLoader.getInstance().init(context, "ca-app-pub-0000000000000000~0000000000", adRequests);
    }

    /**
     * A null adHolders returns without building or loading anything, and the listener is never
     * called in that case.
     */
    public void showAd(Context context, FrameLayout adHolders, String adKey, AdType adType, boolean loadImage, AdCallback listener) {
        if (adHolders == null) {
            return;
        }
        AdRequest adCallback=new AdRequest(context);
        adCallback.setContainer(adHolders);
        adCallback.setAdType(adType);
        adCallback.setKey(adKey);
        adCallback.setLoadImage(loadImage);
        adCallback.setCallback(listener);
        AdLoader.getInstance().load(adCallback);
    }

    /**
     * Uses manager B. A null actionCallback is allowed in both branches; when an ad is shown, the
     * result arrives only from the close listener, not when this method returns.
     */
    public void showAdapterAd(final ActionCallback actionCallback) {
        if (InterstitialBlockAdManagerB.getInstance().isAdLoaded()) {
            InterstitialBlockAdManagerB.getInstance().showAd(new InterstitialBlockAdManagerB.OnAdClosedListener() {
                @Override
                public void onAdClosed() {
                    if (actionCallback != null) {
                        actionCallback.onResult(true);
                    }
                }
            });
        } else {
            if (actionCallback != null) {
                actionCallback.onResult(false);
            }
        }
    }

    /**
     * Same flow with manager D, which is also the second choice in showCombinedAd.
     */
    public void showDeletedResultAd(final ActionCallback actionCallback) {
        if (InterstitialBlockAdManagerD.getInstance().isAdLoaded()) {
            InterstitialBlockAdManagerD.getInstance().showAd(new InterstitialBlockAdManagerD.OnAdClosedListener() {
                @Override
                public void onAdClosed() {
                    if (actionCallback != null) {
                        actionCallback.onResult(true);
                    }
                }
            });
        } else {
            if (actionCallback != null) {
                actionCallback.onResult(false);
            }
        }
    }

    /**
     * Same flow with manager C.
     */
    public void showSplashAd(final ActionCallback actionCallback) {
        if (InterstitialBlockAdManagerC.getInstance().isAdLoaded()) {
            InterstitialBlockAdManagerC.getInstance().showAd(new InterstitialBlockAdManagerC.OnAdClosedListener() {
                @Override
                public void onAdClosed() {
                    if (actionCallback != null) {
                        actionCallback.onResult(true);
                    }
                }
            });
        } else {
            if (actionCallback != null) {
                actionCallback.onResult(false);
            }
        }
    }

    /**
     * Manager A is shown when loaded, else manager D. Only when neither is loaded is the result
     * false.
     */
    public void showCombinedAd(final ActionCallback actionCallback) {
        // Loaded state is read at call time, so when A is ready D is not consulted, even if D is
        // also loaded.
        if (InterstitialBlockAdManagerA.getInstance().isAdLoaded()) {
            InterstitialBlockAdManagerA.getInstance().showAd(new InterstitialBlockAdManagerA.OnAdClosedListener() {
                @Override
                public void onAdClosed() {
                    if (actionCallback != null) {
                        actionCallback.onResult(true);
                    }
                }
            });
        } else if (InterstitialBlockAdManagerD.getInstance().isAdLoaded()) {
            InterstitialBlockAdManagerD.getInstance().showAd(new InterstitialBlockAdManagerD.OnAdClosedListener() {
                @Override
                public void onAdClosed() {
                    if (actionCallback != null) {
                        actionCallback.onResult(true);
                    }
                }
            });
        } else {
            if (actionCallback != null) {
                actionCallback.onResult(false);
            }
        }
    }
}
