/*
 * Robolectric tests for the formats classes c, i and e. They check c's builder defaults and
 * setters, and i's Parcel round trip. They also check e's registration of its container and its
 * hand-off of the ad to the ds delegate.
 */
package com.google.android.gms.ads.formats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;
import android.view.View;

import com.google.android.gms.ads.m;
import com.google.android.gms.internal.ads.ds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad SDK classes that ship in these sources.
 */
@RunWith(RobolectricTestRunner.class)
public class FormatsTest {
    @Test
    public void optionsBuilderGivesItsDefaultsAndTheValuesSet() {
        // With nothing set, the builder yields false, -1, false, 1, null and false from a()
        // through f().
        c defaults = new c.a().a();
        assertFalse(defaults.a());
        assertEquals(-1, defaults.b());
        assertFalse(defaults.c());
        assertEquals(1, defaults.d());
        assertNull(defaults.e());
        assertFalse(defaults.f());

        m video = new m();
        // Setter overloads differ by argument type; the asserts below show that a(2) lands in b()
        // and b(3) in d().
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
        // Writing leaves the position at the end; rewinding to 0 lets createFromParcel read from
        // the first int.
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

        // A null first binder comes back as null from b(), while the second binder still survives
        // the trip.
        read = roundTrip(new i(false, null, second));
        assertFalse(read.a());
        assertNull(read.b());
        assertSame(second, read.c().asBinder());
    }

    @Test
    public void viewHolderRegistersItsContainerAndHandsTheAdToTheDelegate() {
        final List<com.google.android.gms.a.a> handed = new ArrayList<>();
        ds delegate = handed::add;
        final com.google.android.gms.a.a wrapper = () -> null;
        b ad = new b() {
            @Override
            protected Object a() {
                return wrapper;
            }
        };
        // With a null container, e registers nothing in its static map e.a and never calls the
        // delegate.
        new e(null, delegate).a(ad);
        assertTrue(e.a.isEmpty());
        assertTrue(handed.isEmpty());

        View container = new View(RuntimeEnvironment.getApplication());
        e holder = new e(container, delegate);
        holder.a(ad);
        // e.a is keyed by container view, so the holder is found from the view it was built with.
        assertSame(holder, e.a.get(container));
        assertEquals(1, handed.size());
        assertSame(wrapper, handed.get(0));
    }
}
