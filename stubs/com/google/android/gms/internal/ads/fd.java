package com.google.android.gms.internal.ads;

import android.os.IInterface;

/**
 * Stand-in for the ad SDK's second remote interface of formats.i.
 */
public interface fd extends IInterface {
}
