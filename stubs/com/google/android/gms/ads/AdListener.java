package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad listener: a() loaded, onAdFailedToLoad, b(), c() closed, d().
 */
public abstract class AdListener {
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
