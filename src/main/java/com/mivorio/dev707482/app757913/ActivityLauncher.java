/*
 * Moves between screens. start hands an intent to a new interstitial helper, handleHome restarts
 * the first activity named in the class-name array, and handleAbout shows a version dialog. Both
 * handle methods always return true, so the menu item counts as consumed.
 */
package com.mivorio.dev707482.app757913;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Starts screens: through the interstitial helper, up to the first screen, and the About box.
 */
final class ActivityLauncher {

    /**
     * Starts the intent when the interstitial helper lets it run.
     */
    static void start(Activity activity, Intent intent) {
        // A new helper is made on every call and gets the activity and intent wrapped in a
        // runnable.
        new InterstitialHelper().requestShow(new StartActivityRunnable(activity, intent));
    }

    /**
     * Brings back the first screen of the app's activity classes.
     */
    static boolean handleHome(AppCompatActivity activity) {
        String[] classNames = activity.getResources().getStringArray(R.array.activity_000_classes);
        Intent intent = new Intent();
        // Entries are simple names relative to the package, and element 0 is the first screen; an
        // empty array throws.
        intent.setClassName(activity, activity.getPackageName() + "." + classNames[0]);
        // CLEAR_TOP with SINGLE_TOP returns to an existing first screen and drops the screens
        // above it, rather than stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        // The current screen is finished as well.
        activity.finish();
        return true;
    }

    /**
     * Shows the app's name and version.
     */
    static boolean handleAbout(AppCompatActivity activity) {
        String version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the dialog still shows, with an empty version.
            version = "";
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(activity.getString(R.string.about_version, version))
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
        return true;
    }
}
