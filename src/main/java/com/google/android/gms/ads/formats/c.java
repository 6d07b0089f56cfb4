/*
 * Immutable set of option values built only through the nested builder a. The builder starts from
 * defaults of false, -1, 0, false, 1, false and a null m, and its chained setters return the
 * builder. Its a() passes the builder to the private constructor, which copies the values into
 * final fields that the getters return.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.m;
import com.google.android.gms.internal.ads.qc;

@qc
public final class c {
    private final boolean a_4;
    private final int b;
    private final int c_3;
    private final boolean d;
    private final int e;
    private final m f;
    private final boolean g;

    /**
     * The copy is not by name: builder f feeds e and builder e feeds f, while c_3 is fixed at 0
     * whatever builder c holds. Example: builder.b(3).a() yields an instance whose d() returns 3.
     */
    private c(a builder) {
        this.a_4 = builder.a;
        this.b = builder.b;
        this.c_3 = 0;
        this.d = builder.d;
        this.e = builder.f;
        this.f = builder.e;
        this.g = builder.g;
    }

    public final boolean a() {
        return this.a_4;
    }

    public final int b() {
        return this.b;
    }

    public final boolean c() {
        return this.d;
    }

    public final int d() {
        return this.e;
    }

    public final m e() {
        return this.f;
    }

    public final boolean f() {
        return this.g;
    }

    public static final class a {
        private m e;
        private boolean a = false;
        /**
         * Stays -1 until a(int) is called.
         */
        private int b = -1;
        private int c = 0;
        private boolean d = false;
        private int f = 1;
        private boolean g = false;

        /**
         * The overloads map by type: a(int) sets b, a(m) sets e, a(boolean) sets a, b(int) sets f
         * and b(boolean) sets d.
         */
        public final a a(int value) {
            this.b = value;
            return this;
        }

        public final a a(m value) {
            this.e = value;
            return this;
        }

        public final a a(boolean value) {
            this.a = value;
            return this;
        }

        public final c a() {
            return new c(this);
        }

        public final a b(int value) {
            this.f = value;
            return this;
        }

        public final a b(boolean value) {
            this.d = value;
            return this;
        }
    }
}
