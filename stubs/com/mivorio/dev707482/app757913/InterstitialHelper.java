package com.mivorio.dev707482.app757913;

import android.app.Activity;

/**
 * Stand-in for the ad network's interstitial: no ad is ever ready, so requestShow runs the waiting
 * action at once.
 */
final class InterstitialHelper extends InterstitialHelperBase {

    @Override
    protected int getState() {
        return InterstitialState.AFTER_REQUEST;
    }

    @Override
    protected boolean isAdReady() {
        return false;
    }

    @Override
    protected boolean showAd(Activity context) {
        return false;
    }

    @Override
    protected boolean canShow() {
        return isAdReady();
    }

    @Override
    protected void loadAd() {
    }
}
