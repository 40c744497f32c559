package com.mivorio.dev707482.app757913;

/**
 * Stand-in for the ad network's banner sizes: only the size that the screens ask for.
 */
final class AdSizeHolder {

    enum AdSizeConfig {
        CONTENT
    }
}
