/*
 * Lazily created singleton wrapping one InterstitialAd for the main unit. Its listener keeps
 * isLoading and isAdLoaded in step and forwards outcomes to a single caller-supplied listener. A
 * caller hands its listener to loadAd, which ignores the call while a load is pending. The
 * overridden callbacks then report a, onAdFailedToLoad and c as onAdLoaded, onAdFailedToLoad and
 * onAdClosed. showAd calls the ad unconditionally.
 */
package com.bramerel.recovery.util;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.logger.core.util.LogHelper;
import com.bramerel.recovery.RecoveryApplication;

public class InterstitialAdManager {
    private static InterstitialAdManager instance;
    /**
     * A single slot, replaced on each accepted loadAd call, so a later caller takes over the
     * callbacks from an earlier one.
     */
    private InterstitialAdManager.InterstitialAdListener listener;
    private boolean isLoading = false;
    private InterstitialAd interstitialAd;
    private boolean isAdLoaded = false;

    private InterstitialAdManager() {
        this.interstitialAd = new InterstitialAd(RecoveryApplication.getInstance());
        this.interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID_MAIN");
        this.registerAdListener();
    }

    /**
     * Created on the first call and returned unchanged afterwards, so the ad unit and listener are
     * set up once per process.
     */
    public static InterstitialAdManager getInstance() {
        if(instance == null) {
            instance = new InterstitialAdManager();
        }

        return instance;
    }

    private void registerAdListener() {
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
                LogHelper.debug("InterstitialAdManager onAdLoaded success");
                isLoading = false;
                isAdLoaded = true;
                if(listener != null) {
                    listener.onAdLoaded();
                }

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The error code is only logged; the listener receives no code.
                LogHelper.debug("InterstitialAdManager load onError : " + errorCode);
                isLoading = false;
                isAdLoaded = false;
                if(listener != null) {
                    listener.onAdFailedToLoad();
                }

            }

            @Override
            public void b() {
            }

            @Override
            public void c() {
                isAdLoaded = false;
                if(listener != null) {
                    listener.onAdClosed();
                }

            }

            @Override
            public void d() {
            }
        });
    }

    public void loadAd(InterstitialAdManager.InterstitialAdListener listener) {
        // Only one load at a time: if A calls and B calls before any callback, B's listener is
        // never stored and B hears nothing.
        if(!this.isLoading) {
            this.isLoading = true;
            this.listener = listener;

            try {
                this.interstitialAd.loadAd((new AdRequest.Builder()).a());
            } catch (Exception e) {
                // Resets state and reports failure at once; this path calls the listener without a
                // null check, so callers pass a non-null listener.
                this.isLoading = false;
                this.isAdLoaded = false;
                this.listener.onAdFailedToLoad();
                String message = Log.getStackTraceString(e);
                LogHelper.error(message);
            }
        }

    }

    public void showAd() {
        this.interstitialAd.a();
    }

    public interface InterstitialAdListener {
        void onAdFailedToLoad();

        void onAdLoaded();

        void onAdClosed();
    }
}
