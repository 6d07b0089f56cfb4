package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad request (there is no ad network here).
 */
public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static final class Builder {
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
