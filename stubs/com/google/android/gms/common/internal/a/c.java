package com.google.android.gms.common.internal.a;

import android.os.IBinder;
import android.os.Parcel;

/**
 * Stand-in for the ad SDK's field writer. An object is an int length followed by its fields; a
 * field is its id, the length of its value, then the value. b reads this back.
 */
public final class c {
    /**
     * Starts an object; returns the position that the end marker fills in.
     */
    public static int a(Parcel parcel) {
        return beginField(parcel, -1);
    }

    /**
     * Ends the object started at start.
     */
    public static void a(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start);
        parcel.writeInt(end - start - 4);
        parcel.setDataPosition(end);
    }

    public static void a(Parcel parcel, int id, boolean value) {
        int start = beginField(parcel, id);
        parcel.writeInt(value ? 1 : 0);
        a(parcel, start);
    }

    /**
     * A null binder is written as an empty field when writeNull is set, and left out otherwise.
     */
    public static void a(Parcel parcel, int id, IBinder binder, boolean writeNull) {
        if (binder == null && !writeNull) {
            return;
        }
        int start = beginField(parcel, id);
        if (binder != null) {
            parcel.writeStrongBinder(binder);
        }
        a(parcel, start);
    }

    private static int beginField(Parcel parcel, int id) {
        if (id != -1) {
            parcel.writeInt(id);
        }
        int start = parcel.dataPosition();
        parcel.writeInt(0);
        return start;
    }
}
