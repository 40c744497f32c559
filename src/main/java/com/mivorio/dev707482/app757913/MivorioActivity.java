/*
 * Base activity that subclasses complete through abstract hooks for content, title, class list and
 * the rate prompt. onCreate lays the detail style over the theme before the superclass builds the
 * screen. Subclasses then call initActivity to set the content, title and up button and to offer
 * the rate dialog. The options menu comes from one shared resource with its icons tinted. Item
 * clicks go to NavigationHelper before the superclass sees them.
 */
package com.mivorio.dev707482.app757913;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The base of the app's screens: detail style, content, title, up button, options menu with About,
 * and the rate prompt.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract boolean isAdsEnabled();

    public abstract String[] getActivityClasses();

    protected abstract String getScreenName();

    protected abstract String getTitleText();

    protected abstract boolean shouldShowRateDialog();

    protected abstract void setupContentView();

    /**
     * @return the detail overrides style laid over the theme.
     */
    protected int getDetailOverridesStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The style must be applied before super.onCreate, because the window the superclass sets
        // up reads theme attributes; true lets it override attributes the theme already sets.
        getTheme().applyStyle(getDetailOverridesStyle(), true);
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the content, the title and, on every screen but the first, the up button; then offers
     * the rate prompt when it is due.
     */
    protected void initActivity() {
        setupContentView();
        setTitle(getTitleText());
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is null when the theme has no action bar; index 0 in the class list
        // is the first screen, which gets no up button.
        if ((actionBar != null) && (NavigationHelper.findActivityIndex(this) != 0)) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The subclass hook is asked on every initActivity call, so any once-only limit has to
        // come from the subclass.
        if (shouldShowRateDialog()) {
            DialogInterface.OnClickListener rateListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // With no app to open the store link, the ActivityNotFoundException is
                        // swallowed and nothing happens.
                        startActivity(new Intent(Intent.ACTION_VIEW, AppRater.getStorePage(MivorioActivity.this)));
                    } catch (ActivityNotFoundException e) {
                    }
                }
            };
            // Cancel has no listener, so it only dismisses the dialog.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.rate_prompt)
                    .setPositiveButton(android.R.string.ok, rateListener)
                    .setNegativeButton(android.R.string.cancel, null)
                    .create().show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu, menu);
        // One colour is resolved once and applied to every item's icon.
        int iconColour = ContextCompat.getColor(this, R.color.menu_icon);
        for (int i = 0; i < menu.size(); i++) {
            MenuIcons.tintIcon(menu.getItem(i), iconColour);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // NavigationHelper gets the first chance; only items it does not handle reach the
        // superclass.
        return NavigationHelper.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * Decides when to ask the user to rate the app in the store that the caller names.
     */
    public static class AppRater {

        /**
         * Private preferences file holding the prompted flag, which lasts until the app data is
         * cleared.
         */
        private static final String PREFERENCES = "com.mivorio.dev707482.app757913.apprater";
        private static final String PROMPTED = "prompted";

        /**
         * @param store the store the app is rated in; "none" names no store
         * @return true once for a named store
         */
        public boolean shouldShowRateDialog(Context context, String store) {
            // A null store and the literal "none" return before preferences are touched, so they
            // never use up the single prompt.
            if ((store == null) || "none".equals(store)) {
                return false;
            }
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            if (preferences.getBoolean(PROMPTED, false)) {
                return false;
            }
            // The flag is written before true is returned, so the next call answers false even if
            // no dialog is ever shown; apply updates the in-memory value at once and writes to
            // disk later.
            preferences.edit().putBoolean(PROMPTED, true).apply();
            return true;
        }

        static Uri getStorePage(Context context) {
            // Builds a market: details link for this package name.
            return Uri.parse("market://details?id=" + context.getPackageName());
        }
    }
}
