/*
 * Robolectric tests for shared screen behaviour: the up and About items, which screens show an up
 * button, the once-only rate check, when the interstitial base runs its waiting action, and the
 * TintableImageView tint attribute. Screens come from the PhotoViewerTest and GalleryIndexTest
 * helpers, so the gallery index is the first screen and the photo viewer is a later one.
 */
package com.mivorio.dev707482.app757913;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Opens the viewer at the photo with index 1, on a screen after the first.
     */
    private static Gallery132328_Content viewer() {
        return PhotoViewerTest.open(PhotoViewerTest.atPhoto(1)).get();
    }

    private static boolean showsUp(MivorioActivity activity) {
        // Tests the DISPLAY_HOME_AS_UP bit that setDisplayHomeAsUpEnabled sets.
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void upFromTheViewerBringsBackTheIndex() {
        Gallery132328_Content viewer = viewer();

        // Clicking android.R.id.home takes the same onOptionsItemSelected path as the action bar's
        // up arrow.
        shadowOf(viewer).clickMenuItem(android.R.id.home);

        // The viewer must start the index with CLEAR_TOP and finish itself, as handleHome does.
        Intent started = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Gallery132328.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() {
        Gallery132328 index = GalleryIndexTest.start();

        shadowOf(index).clickMenuItem(R.id.about);

        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // The expected texts come from app_name and from about_version formatted with the
        // manifest's versionName.
        assertEquals("Wallpaper Gallery", ((TextView) about.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Version 1.0", ((TextView) about.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void onlyScreensAfterTheFirstShowUpAndNoneAsksForARating() {
        assertFalse(showsUp(GalleryIndexTest.start()));
        assertTrue(showsUp(viewer()));
        // Starting both screens shows no dialog, so neither subclass asked for the rate prompt.
        assertNull("no rate prompt for the store \"none\"", ShadowDialog.getLatestDialog());
    }

    @Test
    public void appRaterAsksOnceForANamedStoreAndNeverForNone() {
        MivorioActivity.AppRater rater = new MivorioActivity.AppRater();
        // The "none" call returns before the flag is written, so the first named-store call still
        // gets the only true, and the repeat gets false.
        assertFalse(rater.shouldShowRateDialog(RuntimeEnvironment.getApplication(), "none"));
        assertTrue(rater.shouldShowRateDialog(RuntimeEnvironment.getApplication(), "store"));
        assertFalse(rater.shouldShowRateDialog(RuntimeEnvironment.getApplication(), "store"));
    }

    /** An interstitial whose state and ad the test sets. */
    private static final class TestInterstitial extends InterstitialHelperBase {
        /**
         * The action given in the constructor increments runs, so each assertion reads how many
         * times the base ran it.
         */
        final int state;
        final boolean adReady;
        int runs;

        TestInterstitial(int state, boolean adReady) {
            this.state = state;
            this.adReady = adReady;
            // state and adReady are assigned before requestShow, so the base sees the test's
            // values from its first call.
            requestShow(() -> runs++);
        }

        @Override
        protected int getState() {
            return state;
        }

        @Override
        protected boolean isAdReady() {
            return adReady;
        }

        /**
         * showAd and canShow both answer adReady, so false models a missing ad.
         */
        @Override
        protected boolean showAd(Activity context) {
            return adReady;
        }

        @Override
        protected boolean canShow() {
            return adReady;
        }

        @Override
        protected void loadAd() {
        }
    }

    @Test
    public void interstitialRunsTheActionOnceAtThePointItsStateNames() {
        // BEFORE_SHOW and AFTER_REQUEST run the action once, inside requestShow itself.
        assertEquals(1, new TestInterstitial(InterstitialState.BEFORE_SHOW, true).runs);
        assertEquals(1, new TestInterstitial(InterstitialState.AFTER_REQUEST, true).runs);
        assertEquals("no ad: run at once", 1, new TestInterstitial(InterstitialState.ON_SHOWN, false).runs);

        // With ON_SHOWN and an ad ready, the action waits: a failure leaves it waiting, the first
        // onAdShown runs it, and the second does nothing more.
        TestInterstitial onShown = new TestInterstitial(InterstitialState.ON_SHOWN, true);
        assertEquals(0, onShown.runs);
        onShown.onAdFailed();
        assertEquals(0, onShown.runs);
        onShown.onAdShown();
        onShown.onAdShown();
        assertEquals(1, onShown.runs);

        // ON_SHOWN_OR_FAILED also runs the action on a failure.
        TestInterstitial onShownOrFailed = new TestInterstitial(InterstitialState.ON_SHOWN_OR_FAILED, true);
        onShownOrFailed.onAdFailed();
        assertEquals(1, onShownOrFailed.runs);
    }

    @Test
    public void tintableImageViewTakesAColourOrAStateList() {
        // A plain colour becomes a SRC_IN filter of that colour; the check relies on
        // PorterDuffColorFilter equality comparing colour and mode.
        TintableImageView colour = new TintableImageView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.tint, "#FF00FF00").build());
        assertEquals(new PorterDuffColorFilter(0xFF00FF00, PorterDuff.Mode.SRC_IN), colour.getColorFilter());

        TintableImageView stateful = new TintableImageView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.tint, "@android:color/primary_text_dark").build());
        android.content.res.ColorStateList list =
                RuntimeEnvironment.getApplication().getColorStateList(android.R.color.primary_text_dark);
        // A state list tint takes the colour for the view's current drawable state.
        assertEquals(new PorterDuffColorFilter(list.getColorForState(stateful.getDrawableState(), 0),
                PorterDuff.Mode.SRC_IN), stateful.getColorFilter());
        // Disabling the view changes its drawable state and the filter must follow; the final
        // check confirms the disabled colour differs from the default, so ignoring state would
        // fail the test.
        stateful.setEnabled(false);
        int disabled = list.getColorForState(stateful.getDrawableState(), 0);
        assertEquals(new PorterDuffColorFilter(disabled, PorterDuff.Mode.SRC_IN), stateful.getColorFilter());
        assertFalse(disabled == list.getDefaultColor());
    }
}
