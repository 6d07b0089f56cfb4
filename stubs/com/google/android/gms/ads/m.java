package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's video options, which formats.c carries.
 */
public final class m {
}
