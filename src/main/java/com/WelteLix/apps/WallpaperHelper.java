/*
 * Wallpaper checks and launch, made through the application instance, so
 * AndromoApplication.onCreate must have run. isCropperAvailable asks the package manager whether
 * any activity handles ACTION_SET_WALLPAPER.
 */
package com.WelteLix.apps;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;

/**
 * The platform's wallpaper services.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * @return true if the platform's WallpaperManager is there.
     */
    public static boolean isAvailable() {
        return WallpaperManager.getInstance(AndromoApplication.getInstance()) != null;
    }

    /**
     * @return true if an app handles {@link Intent#ACTION_SET_WALLPAPER}.
     */
    public static boolean isCropperAvailable() {
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(AndromoApplication.getInstance().getPackageManager()) != null;
    }

    public static void launchCropper(Activity activity) {
        // Nothing is checked here; if no activity handles the action, startActivity throws
        // ActivityNotFoundException, so call isCropperAvailable first.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
