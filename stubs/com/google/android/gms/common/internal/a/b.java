package com.google.android.gms.common.internal.a;

import android.os.IBinder;
import android.os.Parcel;

/**
 * Stand-in for the ad SDK's field reader: reads what c writes.
 */
public final class b {
    /**
     * Reads an object's length; returns the position where its fields end.
     */
    public static int a(Parcel parcel) {
        int length = parcel.readInt();
        return parcel.dataPosition() + length;
    }

    /**
     * Reads the id of the next field.
     */
    public static int b(Parcel parcel) {
        return parcel.readInt();
    }

    public static boolean c(Parcel parcel) {
        parcel.readInt();
        return parcel.readInt() != 0;
    }

    /**
     * An empty field is a null binder.
     */
    public static IBinder d(Parcel parcel) {
        return parcel.readInt() == 0 ? null : parcel.readStrongBinder();
    }

    /**
     * Skips a field this reader does not know.
     */
    public static void e(Parcel parcel) {
        int length = parcel.readInt();
        parcel.setDataPosition(parcel.dataPosition() + length);
    }
}
