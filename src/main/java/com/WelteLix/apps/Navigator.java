/*
 * Starts the given intent from the given activity, adding no flags and no checks.
 */
package com.WelteLix.apps;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the next screen.
 */
public final class Navigator {
    private Navigator() {
    }

    public static void open(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
