/*
 * Lazily created singleton around one InterstitialAd for its own block unit, tracking whether a
 * load is in flight and whether an ad is ready. loadAd sends a request only when nothing is ready
 * and nothing is loading. The a callback marks the ad ready, and showAd acts only on a ready ad,
 * storing the caller's close listener and clearing the ready flag before calling the ad. The c
 * callback clears the flag again and hands control to that listener.
 */
package com.bramerel.recovery.util;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.logger.core.util.LogHelper;
import com.bramerel.recovery.RecoveryApplication;

public class InterstitialBlockAdManagerA {
    private static InterstitialBlockAdManagerA instance;
    /**
     * Set only by showAd, so a c callback before any show finds null and just clears the flag.
     */
    private OnAdClosedListener listener;
    private boolean isLoading = false;
    private boolean isAdLoaded = false;
    private InterstitialAd interstitialAd;

    private InterstitialBlockAdManagerA() {
        this.interstitialAd = new InterstitialAd(RecoveryApplication.getInstance());
        this.interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID_BLOCK_A");
        this.registerAdListener();
    }

    public static InterstitialBlockAdManagerA getInstance() {
        if(instance == null) {
            instance = new InterstitialBlockAdManagerA();
        }

        return instance;
    }

    private void registerAdListener() {
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
                // No listener is notified here; callers poll isAdLoaded to learn that an ad is
                // ready.
                LogHelper.debug("InterstitialBlockAdManager onAdLoaded success");
                isLoading = false;
                isAdLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Failure only resets the flags; nothing retries here, and the next loadAd call
                // sends a new request.
                LogHelper.debug("InterstitialBlockAdManager load onError : " + errorCode);
                isLoading = false;
                isAdLoaded = false;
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

    public void showAd(OnAdClosedListener listener) {
        // Ignored when no ad is ready: the listener is not stored and nothing is called, so a
        // caller waiting for onAdClosed should check isAdLoaded first.
        if(this.isAdLoaded) {
            this.listener = listener;
            // Cleared before the ad call, so a second showAd right after is a no-op and loadAd may
            // begin a fresh request.
            this.isAdLoaded = false;
            this.interstitialAd.a();
        }

    }

    public boolean isAdLoaded() {
        return this.isAdLoaded;
    }

    public void loadAd() {
        // Two guards: a ready ad is kept rather than replaced, and a pending request is not
        // duplicated.
        if(!this.isAdLoaded) {
            if(!this.isLoading) {
                this.isLoading = true;

                try {
                    this.interstitialAd.loadAd((new AdRequest.Builder()).a());
                } catch (Exception e) {
                    // A throwing request leaves both flags false, so the next loadAd call tries
                    // again.
                    this.isLoading = false;
                    this.isAdLoaded = false;
                    String message = Log.getStackTraceString(e);
                    LogHelper.error(message);
                }
            }

        }
    }

    public interface OnAdClosedListener {
        void onAdClosed();
    }
}
