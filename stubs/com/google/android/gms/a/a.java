package com.google.android.gms.a;

import android.os.IInterface;

/**
 * Stand-in for the ad SDK's object wrapper, the form in which formats.e hands an ad on.
 */
public interface a extends IInterface {
}
