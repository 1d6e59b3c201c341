/*
 * Reads screen settings from resources: whether adaptive column counts are on, and a width for
 * planning them that does not change with rotation.
 */
package com.mivorio.dev672710.app686529;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static boolean isAdaptiveColumnsEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.adaptive_columns_enabled);
    }

    /**
     * The width the column counts are planned for: the display's shorter side in pixels, so that
     * it stays the same in both orientations.
     */
    public static int getReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 1080 × 1920 in portrait and 1920 × 1080 in landscape both give 1080.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
