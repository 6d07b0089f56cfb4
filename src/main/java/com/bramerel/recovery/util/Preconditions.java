/*
 * Returns its argument unchanged, or throws IllegalStateException rather than NullPointerException
 * when the argument is null.
 */
package com.bramerel.recovery.util;

public class Preconditions {
    public static <T> T checkNotNull(T value) {
        if(value == null) {
            throw new IllegalStateException("Object value is null");
        } else {
            return value;
        }
    }
}
