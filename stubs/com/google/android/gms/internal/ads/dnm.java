package com.google.android.gms.internal.ads;

import android.os.IInterface;

/**
 * Stand-in for the ad SDK's remote interface that formats.i holds.
 */
public interface dnm extends IInterface {
}
