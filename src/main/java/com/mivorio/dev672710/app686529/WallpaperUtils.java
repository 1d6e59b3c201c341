/*
 * Checks and launch for the wallpaper actions: whether external storage is mounted, whether any
 * activity handles ACTION_SET_WALLPAPER, and a chooser over that action.
 */
package com.mivorio.dev672710.app686529;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

public final class WallpaperUtils {

    private WallpaperUtils() {
    }

    /**
     * The "set as" path copies the photo to external storage first, so it needs that mounted.
     */
    public static boolean supportsAttachData() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Whether the system has an activity that picks a wallpaper.
     */
    public static boolean hasWallpaperChooser() {
        // Uses the application context so callers need no activity; MivorioApplication.onCreate
        // must have run first.
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getAppContext().getPackageManager()) != null;
    }

    public static void showWallpaperChooser(Activity activity) {
        // The chooser is titled with the wallpaper menu label.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.photo_context_menu_wallpaper)));
    }
}
