/*
 * Resolves android:colorBackground in the given context's theme and returns the resolved colour
 * value.
 */
package com.WelteLix.apps;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads window colours from the current theme.
 */
public final class WindowColors {
    private WindowColors() {
    }

    /**
     * @return the theme's window background colour.
     */
    public static int getWindowColor(Context context) {
        TypedValue value = new TypedValue();
        // True follows references, so data holds the colour itself rather than a resource id; if
        // the attribute cannot be resolved, data keeps the 0 of a new TypedValue.
        context.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
        return value.data;
    }
}
