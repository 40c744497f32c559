/*
 * Asks the package manager, through the Application instance, whether any activity handles the
 * attach-image or set-wallpaper intents, and starts the set-wallpaper one.
 */
package com.mivorio.dev707482.app757913;

import android.app.Activity;
import android.content.Intent;

/**
 * Checks for, and opens, the apps that set a wallpaper.
 */
final class WallpaperSupport {

    /**
     * @return true where an app takes an image through the ATTACH_DATA chooser.
     */
    static boolean preferChooser() {
        return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * @return true where the system wallpaper picker can be opened.
     */
    static boolean canOpenWallpaperSettings() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * Opens the system wallpaper picker.
     */
    static void openWallpaperSettings(Activity activity) {
        // Throws ActivityNotFoundException whenever canOpenWallpaperSettings would return false.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean isHandled(Intent intent) {
        // Flag 0 matches every handling activity, not only those marked as default.
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
