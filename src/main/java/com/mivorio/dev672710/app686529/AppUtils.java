/*
 * Shared helpers for every screen: the theme style each screen applies, and the Up handling that
 * MivorioActivity's menu code tries before its own.
 */
package com.mivorio.dev672710.app686529;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

public final class AppUtils {

    private AppUtils() {
    }

    /**
     * The DetailOverrides style for the screens. The app has no background image, and its action
     * bar is unpinned.
     */
    public static int getThemeId(Context context) {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Up finishes the screen. Any other item is left to the caller.
     */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            // True tells the caller the item is consumed; false lets it fall through.
            return true;
        }
        return false;
    }
}
