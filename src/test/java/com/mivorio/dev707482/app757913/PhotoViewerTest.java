/*
 * Checks the photo viewer Gallery132328_Content under Robolectric: opening at the index given in
 * the "index_position" extra, paging, toggling captions from the captions menu item, keeping that
 * state across recreation, and SlidingPanel's show and hide rules. open, atPhoto and page are
 * package-level so that WallpaperShareTest can reuse them. After each action a test idles the main
 * looper, so posted work has run before any view is checked.
 */
package com.mivorio.dev707482.app757913;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    static ActivityController<Gallery132328_Content> open(Intent intent) {
        // setup() drives the activity through create, start and resume. Idling afterwards runs the
        // work posted in those steps, such as the pager building its pages, before the caller
        // looks at them.
        ActivityController<Gallery132328_Content> controller =
                Robolectric.buildActivity(Gallery132328_Content.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    static Intent atPhoto(int index) {
        return new Intent(RuntimeEnvironment.getApplication(), Gallery132328_Content.class)
                .putExtra("index_position", index);
    }

    /** The view of the page at position, which the pager keeps while it is current or a neighbour. */
    static View page(Gallery132328_Content activity, int position) {
        // A position the pager has not kept has no fragment here, and calling getView on it then
        // fails, so callers only ask for the current page and its neighbours.
        Fragment fragment = activity.pagerAdapter.fragmentRefs.get(position).get();
        return fragment.getView();
    }

    private static int panelVisibility(Gallery132328_Content activity, int position) {
        return page(activity, position).findViewById(R.id.caption_panel).getVisibility();
    }

    @Test
    public void opensOnThePhotoWithItsTitleAndCaption() throws Exception {
        Gallery132328_Content activity = open(atPhoto(1)).get();

        // Three photos back the pager, so opening at 1 keeps pages 0, 1 and 2 all alive.
        assertEquals(3, activity.pagerAdapter.getCount());
        assertEquals(1, activity.photoPager.getCurrentItem());
        View page = page(activity, 1);
        assertEquals("Green", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A plain green placeholder photo.",
                ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertEquals(View.VISIBLE, panelVisibility(activity, 1));
        ImageView photo = page.findViewById(R.id.photo);
        // The photo loads off the main thread, so the test polls until the image view has a
        // drawable.
        TestSupport.waitUntil(() -> photo.getDrawable() != null);

        // Passing false for smooth scroll makes the switch immediate, so page 2 can be read after
        // a single idle.
        activity.photoPager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        assertEquals("Blue", ((TextView) page(activity, 2).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void captionsToggleOnTheCurrentAndNeighbouringPages() {
        Gallery132328_Content activity = open(atPhoto(1)).get();

        shadowOf(activity).clickMenuItem(R.id.captions);
        // Idling through a second of looper time lets the panel's hide animation finish before
        // visibility is read. The toggle must reach the current page 1 and its neighbour 2.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, panelVisibility(activity, 1));
        assertEquals(View.GONE, panelVisibility(activity, 2));

        shadowOf(activity).clickMenuItem(R.id.captions);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, panelVisibility(activity, 1));
        // Showing again must also reach neighbour 0, not only the page that was hidden.
        assertEquals(View.VISIBLE, panelVisibility(activity, 0));
    }

    @Test
    public void captionStateComesBackAfterRecreation() {
        ActivityController<Gallery132328_Content> controller = open(atPhoto(1));
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // recreate destroys and rebuilds the activity, so the hidden-captions state must come back
        // through saved state and reach all three rebuilt pages.
        controller.recreate();
        ShadowLooper.idleMainLooper();

        for (int position = 0; position < 3; position++) {
            assertEquals(View.GONE, panelVisibility(controller.get(), position));
        }
    }

    @Test
    public void missingOrMinusOneIndexOpensTheFirstPhoto() {
        // With no extra at all, and with -1, the viewer must start at page 0.
        assertEquals(0, open(new Intent(RuntimeEnvironment.getApplication(), Gallery132328_Content.class))
                .get().photoPager.getCurrentItem());
        assertEquals(0, open(atPhoto(-1)).get().photoPager.getCurrentItem());
    }

    @Test
    public void slidingPanelShowsHidesAndSkipsAnUnchangedState() {
        RelativeLayout parent = new RelativeLayout(RuntimeEnvironment.getApplication());
        // The android:duration attribute must become the duration of the panel's animation, 100 ms
        // here.
        SlidingPanel panel = new SlidingPanel(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.duration, "100").build());
        parent.addView(panel);
        // The panel starts GONE so the first call asks for a state it already has.
        panel.setVisibility(View.GONE);

        panel.setPanelShown(false, true);
        assertEquals("already hidden: left alone", View.GONE, panel.getVisibility());

        panel.setPanelShown(true, true);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // After being shown, the panel carries the RelativeLayout parameters supplied by its
        // parent.
        assertTrue(panel.getLayoutParams() instanceof RelativeLayout.LayoutParams);
        assertNotNull(panel.getAnimation());
        assertEquals(100, panel.getAnimation().getDuration());

        // With the animation cleared and the panel never laid out, hiding must set GONE straight
        // away and start no animation, even though animation was requested.
        panel.clearAnimation();
        panel.setPanelShown(false, true);
        assertEquals("off screen: hidden at once", View.GONE, panel.getVisibility());
        assertNull(panel.getAnimation());
    }
}
