/*
 * Rebuilds an i from a Parcel by reading tagged fields until the parcel's position reaches the end
 * that b.a returns, then passes them to i's constructor.
 */
package com.google.android.gms.ads.formats;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The CREATOR of i: reads back the fields that i.writeToParcel writes.
 */
public final class l implements Parcelable.Creator<i> {
    @Override
    public final i createFromParcel(Parcel parcel) {
        int end = com.google.android.gms.common.internal.a.b.a(parcel);
        // A tag that never appears leaves its default, false or null.
        boolean value = false;
        IBinder binder = null;
        IBinder otherBinder = null;
        while (parcel.dataPosition() < end) {
            switch (com.google.android.gms.common.internal.a.b.b(parcel)) {
                case 1:
                    value = com.google.android.gms.common.internal.a.b.c(parcel);
                    break;
                case 2:
                    binder = com.google.android.gms.common.internal.a.b.d(parcel);
                    break;
                // Tags 2 and 3 are read with the same call; if a tag repeats, the last value read
                // wins.
                case 3:
                    otherBinder = com.google.android.gms.common.internal.a.b.d(parcel);
                    break;
                default:
                    // Any other tag is passed to e, and its value is not kept.
                    com.google.android.gms.common.internal.a.b.e(parcel);
                    break;
            }
        }
        return new i(value, binder, otherBinder);
    }

    @Override
    public final i[] newArray(int size) {
        return new i[size];
    }
}
