package android.app.wallpaper;

/**
 * Stand-in for an Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager names in its
 * method signatures. Android 15 (SDK 35) has no such class, so without this one the shadow cannot
 * load and WallpaperManager fails under the tests. Nothing calls it on SDK 35.
 */
public final class WallpaperDescription {
}
