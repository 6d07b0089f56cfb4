package com.google.android.gms.ads.formats;

/**
 * The native ad. a() is the wrapped ad object that e.a(b) hands to the delegate.
 */
public abstract class b {
    protected abstract Object a();

    /**
     * An image of the ad.
     */
    public abstract static class b_2 {
    }
}
