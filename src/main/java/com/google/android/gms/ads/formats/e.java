/*
 * Holds a weak reference to a container view and a delegate, and passes an ad's object to that
 * delegate. Both public a overloads take an object from the ad, through a() or k(), cast it, and
 * go through the private a. That method stops when the view is gone, records the view in the
 * static WeakHashMap at most once, then calls the delegate, logging a RemoteException instead of
 * throwing it.
 */
package com.google.android.gms.ads.formats;

import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.internal.ads.ds;
import com.google.android.gms.internal.ads.zc;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class e {
    /**
     * Keys are held weakly, so a collected view drops out; for a given view, the first holder
     * stored stays in place.
     */
    public static WeakHashMap<View, e> a = new WeakHashMap<>();
    private ds b;
    private WeakReference<View> c;

    public e(View containerView, ds delegate) {
        this.c = new WeakReference<>(containerView);
        this.b = delegate;
    }

    private final void a(com.google.android.gms.a.a wrapper) {
        View view = this.c != null ? this.c.get() : null;
        // A collected view ends the call before the map or the delegate is touched.
        if (view == null) {
            zc.e("NativeAdViewHolder.setNativeAd containerView doesn't exist, returning");
            return;
        }
        if (!a.containsKey(view)) {
            a.put(view, this);
        }
        if (this.b != null) {
            try {
                this.b.a(wrapper);
            } catch (RemoteException ex) {
                zc.c("Unable to call setNativeAd on delegate", ex);
            }
        }
    }

    public final void a(b ad) {
        // The cast requires ad.a() to return a com.google.android.gms.a.a, or a ClassCastException
        // is thrown.
        a((com.google.android.gms.a.a) ad.a());
    }

    public final void a(j ad) {
        a((com.google.android.gms.a.a) ad.k());
    }
}
