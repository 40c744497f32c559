/*
 * Reads wallpaper limits through the Application instance, so MivorioApplication.onCreate must
 * have run first.
 */
package com.mivorio.dev707482.app757913;

import android.app.WallpaperManager;
import android.os.Build;

/**
 * What the device lets the app do.
 */
final class DeviceFeatures {

    /**
     * @return true where the device has no wallpaper or setting it is not allowed.
     */
    static boolean isWallpaperDisabled() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // The support check exists from API 23 and the allowed check from API 24; older devices
        // report neither limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !wallpaperManager.isWallpaperSupported()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !wallpaperManager.isSetWallpaperAllowed();
    }
}
