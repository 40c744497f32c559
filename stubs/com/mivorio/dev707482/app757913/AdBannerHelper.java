package com.mivorio.dev707482.app757913;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's banner helper: there is no ad network here, so the banner
 * containers stay empty and an interstitial's finish is only noted.
 */
final class AdBannerHelper {

    static void loadBanner(Activity activity, LinearLayout bannerLayout) {
    }

    static void setupBanner(Activity activity, LinearLayout bannerLayout, AdSizeHolder.AdSizeConfig size) {
    }

    static void onInterstitialFinished() {
    }
}
