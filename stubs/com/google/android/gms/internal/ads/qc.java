package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad SDK's marker annotation on its format classes.
 */
public @interface qc {
}
