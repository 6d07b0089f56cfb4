package com.google.android.gms.ads.formats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.ads.m;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ad SDK classes that ship in these sources.
 */
@RunWith(RobolectricTestRunner.class)
public class FormatsTest {
    @Test
    public void optionsBuilderGivesItsDefaultsAndTheValuesSet() {
        c defaults = new c.a().a();
        assertFalse(defaults.a());
        assertEquals(-1, defaults.b());
        assertFalse(defaults.c());
        assertEquals(1, defaults.d());
        assertNull(defaults.e());
        assertFalse(defaults.f());

        m video = new m();
        c options = new c.a().a(true).a(2).b(true).b(3).a(video).a();
        assertTrue(options.a());
        assertEquals(2, options.b());
        assertTrue(options.c());
        assertEquals(3, options.d());
        assertSame(video, options.e());
    }

    private static i roundTrip(i value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        i read = i.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return read;
    }

    @Test
    public void parcelRoundTripKeepsTheBooleanAndTheBinders() {
        Binder first = new Binder();
        Binder second = new Binder();
        i read = roundTrip(new i(true, first, second));
        assertTrue(read.a());
        assertSame(first, read.b().asBinder());
        assertSame(second, read.c().asBinder());

        read = roundTrip(new i(false, null, second));
        assertFalse(read.a());
        assertNull(read.b());
        assertSame(second, read.c().asBinder());
    }

    @Test
    public void viewHolderWithoutContainerRegistersNothing() {
        final boolean[] asked = {false};
        new e().a(new b() {
            @Override
            protected Object a() {
                asked[0] = true;
                return null;
            }
        });
        assertTrue(asked[0]);
        assertTrue(e.a.isEmpty());
    }
}
