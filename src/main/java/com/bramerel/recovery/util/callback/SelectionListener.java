/*
 * Declares one callback with no arguments and no result.
 */
package com.bramerel.recovery.util.callback;

public interface SelectionListener {
    void onSelectionChanged();
}
