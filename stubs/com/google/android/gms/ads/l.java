package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's video controller, which formats.j returns.
 */
public final class l {
}
