/*
 * Device checks and the app's share intent: isLowEnd compares the heap limit with a fixed bound,
 * and createShareIntent builds a text send wrapped in a system chooser.
 */
package com.mivorio.dev672710.app686529;

import android.content.Context;
import android.content.Intent;

public final class DeviceUtils {

    /**
     * A heap smaller than this cannot hold a wallpaper-sized photo.
     */
    private static final long LOW_END_MAX_MEMORY = 32L * 1024 * 1024;

    private DeviceUtils() {
    }

    /**
     * True on a device too small for wallpapers; the wallpaper actions hide there.
     */
    public static boolean isLowEnd() {
        return Runtime.getRuntime().maxMemory() < LOW_END_MAX_MEMORY;
    }

    /**
     * A chooser around a plain-text send that recommends the app by its name and its store link.
     */
    public static Intent createShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The package name fills the format's second argument; the tests expect the text to
        // contain "id=" followed by the package.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text,
                context.getString(R.string.app_name), context.getPackageName()));
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
