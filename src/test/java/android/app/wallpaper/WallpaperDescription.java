/*
 * Host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in
 * its method signatures, and SDK 35's android-all lacks it, so WallpaperManager cannot load under
 * test without an empty class of this name.
 */
package android.app.wallpaper;

/**
 * It lives under src/test, so only test builds compile it and the app never contains it.
 */
public final class WallpaperDescription {
}
