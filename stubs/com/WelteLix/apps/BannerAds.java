package com.WelteLix.apps;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not rebuilt here: it loads no ad and leaves the ad
 * layout empty.
 */
public final class BannerAds {
    private BannerAds() {
    }

    public static void loadBanner(Activity activity, LinearLayout adLayout) {
    }
}
