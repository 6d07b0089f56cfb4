package com.google.android.gms.common.internal.a;

import android.os.Parcelable;

/**
 * Stand-in for the ad SDK's Parcelable base of formats.i.
 */
public abstract class a implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
