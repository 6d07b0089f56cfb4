package com.google.android.gms.internal.ads;

import android.os.IBinder;

/**
 * Stand-in for the ad SDK's binder-to-fd conversion.
 */
public abstract class fe {
    public static fd a(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        // Each non-null binder gets a new wrapper whose asBinder returns it; no
        // queryLocalInterface lookup is made here.
        return new fd() {
            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
    }
}
