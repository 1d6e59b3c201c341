/*
 * Stand-in for the ad network's loader, which is not rebuilt here: it loads no ad and leaves every
 * ad layout empty.
 */
package com.mivorio.dev672710.app686529;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {

    private AdLoader() {
    }

    public static void loadInto(Activity activity, LinearLayout adLayout) {
    }

    public static void loadBanner(Activity activity, LinearLayout adLayout, AdConfig.Placement placement) {
    }

    public static void loadContentAd(Activity activity, LinearLayout adLayout) {
    }

    public static void onActivityCreated() {
    }
}
