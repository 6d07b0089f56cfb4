/*
 * Abstract type whose getters a to l a subclass fills in. k is protected and is what e reads to
 * get the object it hands to its delegate. Nested b is empty, and nested interface a receives a j
 * through its one method.
 */
package com.google.android.gms.ads.formats;

import java.util.List;

public abstract class j {
    public abstract String a();

    public abstract List<com.google.android.gms.ads.formats.b.b_2> b();

    public abstract String c();

    public abstract com.google.android.gms.ads.formats.b.b_2 d();

    public abstract String e();

    public abstract String f();

    public abstract Double g();

    public abstract String h();

    public abstract String i();

    public abstract com.google.android.gms.ads.l j();

    protected abstract Object k();

    public abstract Object l();

    public static class b {
    }

    public interface a {
        void a(j ad);
    }
}
