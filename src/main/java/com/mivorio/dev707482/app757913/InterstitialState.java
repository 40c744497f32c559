package com.mivorio.dev707482.app757913;

/**
 * When InterstitialHelperBase runs its waiting action.
 */
final class InterstitialState {
    /** Before the ad is requested. */
    static final int BEFORE_SHOW = 0;
    /** Right after the ad is requested. */
    static final int AFTER_REQUEST = 1;
    /** Once the ad is shown. */
    static final int ON_SHOWN = 2;
    /** Once the ad is shown or has failed. */
    static final int ON_SHOWN_OR_FAILED = 3;
}
