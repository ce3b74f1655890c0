/*
 * Asks the platform's WallpaperManager, through the application instance, whether the wallpaper
 * may be set; AndromoApplication.onCreate must have run first.
 */
package com.WelteLix.apps;

import android.app.WallpaperManager;

/**
 * Device policies that bar features of the app.
 */
public final class FeatureChecks {
    private FeatureChecks() {
    }

    /**
     * @return true if this device bars the app from setting the wallpaper.
     */
    public static boolean isRestricted() {
        return !WallpaperManager.getInstance(AndromoApplication.getInstance()).isSetWallpaperAllowed();
    }
}
