package android.app.wallpaper;

/**
 * Stand-in for a platform class of Android 16 that Android 15, the SDK that Robolectric runs here,
 * lacks: Robolectric 4.18.1's ShadowWallpaperManager names it in its methods, so WallpaperManager
 * can't be loaded without it. No code here uses it.
 */
public final class WallpaperDescription {
}
