/*
 * Stand-in for the ad network's configuration, which is not rebuilt here: it names the ad
 * placements that the screens ask AdLoader for.
 */
package com.mivorio.dev672710.app686529;

public final class AdConfig {

    private AdConfig() {
    }

    public enum Placement {
        CONTENT
    }
}
