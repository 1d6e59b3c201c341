/*
 * Starts screens, giving MivorioActivity subclasses an interstitial turn first; the ad's result is
 * ignored, so the intent always starts.
 */
package com.mivorio.dev672710.app686529;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {

    private Navigator() {
    }

    /**
     * Gives the screen's interstitial its turn, then starts the intent.
     */
    public static void open(Activity activity, Intent intent) {
        if (activity instanceof MivorioActivity) {
            ((MivorioActivity) activity).showInterstitialAd();
        }
        activity.startActivity(intent);
    }
}
