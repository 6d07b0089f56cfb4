package com.google.android.gms.internal.ads;

import android.os.RemoteException;

/**
 * Stand-in for the ad SDK's native-ad view delegate, which formats.e hands the ad to.
 */
public interface ds {
    void a(com.google.android.gms.a.a wrapper) throws RemoteException;
}
