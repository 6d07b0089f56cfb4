/*
 * Parcelable holder of a boolean and two binders. The constructor turns the first binder into a
 * dnm through dnn.a, keeping null as null, and stores the second raw; c() converts that raw binder
 * through fe.a on each call. writeToParcel writes fields with ids 1, 2 and 3 through the helper c,
 * closing the write with the position its first call returned. CREATOR, an l, rebuilds instances.
 */
package com.google.android.gms.ads.formats;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.dnm;
import com.google.android.gms.internal.ads.dnn;
import com.google.android.gms.internal.ads.fd;
import com.google.android.gms.internal.ads.fe;
import com.google.android.gms.internal.ads.qc;

@qc
public final class i extends com.google.android.gms.common.internal.a.a {
    public static final Parcelable.Creator<i> CREATOR = new l();
    private final boolean a;
    private final dnm b;
    private final IBinder c_3;

    i(boolean value, IBinder binder, IBinder otherBinder) {
        this.a = value;
        this.b = binder != null ? dnn.a(binder) : null;
        this.c_3 = otherBinder;
    }

    public final boolean a() {
        return this.a;
    }

    public final dnm b() {
        return this.b;
    }

    public final fd c() {
        return fe.a(this.c_3);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = com.google.android.gms.common.internal.a.c.a(parcel);
        com.google.android.gms.common.internal.a.c.a(parcel, 1, a());
        // A null b is written as a null binder, which the constructor turns back into a null b.
        com.google.android.gms.common.internal.a.c.a(parcel, 2, this.b == null ? null : this.b.asBinder(), false);
        com.google.android.gms.common.internal.a.c.a(parcel, 3, this.c_3, false);
        com.google.android.gms.common.internal.a.c.a(parcel, start);
    }
}
