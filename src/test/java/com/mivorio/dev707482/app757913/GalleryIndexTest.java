/*
 * Robolectric tests for the gallery index screen with its three bundled photos. They cover the
 * title and thumbnails, decoding a stream that cannot be rewound, the tap and long-press actions,
 * grid sizing, and the cache-hit and callback paths of thumbnail loading. start is shared with
 * BaseActivityTest.
 */
package com.mivorio.dev707482.app757913;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {

    /**
     * setup runs create, start and resume; idling the main looper then runs posted work such as
     * the first layout, so the grid has children when the test reads them.
     */
    static Gallery132328 start() {
        Gallery132328 activity = Robolectric.buildActivity(Gallery132328.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static ImageView thumbnail(RecyclerView grid, int position) {
        // Treats child index as adapter position, which holds while every item is laid out, as
        // with the three items here.
        return grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    public void startShowsTitleAndEveryThumbnail() throws Exception {
        Gallery132328 activity = start();
        RecyclerView grid = activity.findViewById(R.id.recycler);

        assertEquals("Wallpaper Gallery", activity.getTitle().toString());
        assertEquals(3, grid.getChildCount());
        // Thumbnails decode on the thread pool, so the test waits until both drawables have
        // arrived.
        TestSupport.waitUntil(() -> thumbnail(grid, 0).getDrawable() != null
                && thumbnail(grid, 2).getDrawable() != null);
        BitmapDrawable blue = (BitmapDrawable) thumbnail(grid, 2).getDrawable();
        // Blue above 0xA0 and red below 0x40 at pixel (60, 60) show that the third item holds the
        // blue photo.
        int centre = blue.getBitmap().getPixel(60, 60);
        assertTrue("blue thumbnail", (centre & 0xFF) > 0xA0 && ((centre >> 16) & 0xFF) < 0x40);
    }

    @Test
    public void bitmapLoaderDecodesAStreamThatCannotBeReset() throws Exception {
        // FileInputStream does not support mark and reset, so decodeSampled is tested on a stream
        // it cannot rewind.
        java.io.File photo = java.io.File.createTempFile("red", ".jpg");
        java.nio.file.Files.write(photo.toPath(), TestSupport.assetBytes(TestSupport.PHOTO_FOLDER + "red.jpg"));

        android.graphics.Bitmap bitmap;
        try (java.io.InputStream in = new java.io.FileInputStream(photo)) {
            bitmap = BitmapLoader.decodeSampled(in);
        }

        assertNotNull(bitmap);
        assertTrue("red photo", ((bitmap.getPixel(0, 0) >> 16) & 0xFF) > 0xA0);
    }

    @Test
    public void tapOpensTheViewerOnThatPhoto() {
        Gallery132328 activity = start();
        RecyclerView grid = activity.findViewById(R.id.recycler);

        grid.getChildAt(1).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery132328_Content.class.getName(), started.getComponent().getClassName());
        // index_position carries the tapped adapter position to the viewer.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressOffersWallpaperAndShareForThatPhoto() {
        Gallery132328 activity = start();
        RecyclerView grid = activity.findViewById(R.id.recycler);

        AlertDialog menu = TestSupport.longPress(grid.getChildAt(2));

        // Expects two entries: wallpaper in group 1, and share in group 3 with item id 2.
        assertEquals(2, menu.getListView().getAdapter().getCount());
        assertEquals("Set as wallpaper", TestSupport.contextItem(menu, 0).getTitle().toString());
        assertEquals(1, TestSupport.contextItem(menu, 0).getGroupId());
        assertEquals("Share", TestSupport.contextItem(menu, 1).getTitle().toString());
        assertEquals(3, TestSupport.contextItem(menu, 1).getGroupId());
        assertEquals(2, TestSupport.contextItem(menu, 1).getItemId());
    }

    @Test
    public void longPressLeavesOutWallpaperWhereItIsNotAllowed() {
        // Wallpaper setting is disallowed on the shadow before the screen starts, which leaves
        // only the share entry in group 3.
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
        Gallery132328 activity = start();
        RecyclerView grid = activity.findViewById(R.id.recycler);

        AlertDialog menu = TestSupport.longPress(grid.getChildAt(0));

        assertEquals(1, menu.getListView().getAdapter().getCount());
        assertEquals(3, TestSupport.contextItem(menu, 0).getGroupId());
    }

    @Test
    @Config(qualifiers = "w1000dp-h1920dp-mdpi")
    public void spanRoundsUpAndCellsShareTheWidth() {
        Gallery132328 activity = start();
        RecyclerView grid = activity.findViewById(R.id.recycler);

        // At mdpi 1 dp is 1 px, so a grid 1000 px wide in four spans gives square cells of 1000 /
        // 4 = 250 px.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(250, thumbnail(grid, 0).getLayoutParams().width);
        assertEquals(250, thumbnail(grid, 0).getLayoutParams().height);
    }

    @Test
    public void aCachedThumbnailIsShownAtOnce() throws Exception {
        Gallery132328 activity = start();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // The first thumbnail must load once so that its bitmap is in the cache before the rebind.
        TestSupport.waitUntil(() -> thumbnail(grid, 0).getDrawable() != null);
        thumbnail(grid, 0).setImageDrawable(null);

        // Rebinding position 0 by hand after clearing its drawable shows that a cache hit sets the
        // image during bind and leaves no tag.
        grid.getAdapter().onBindViewHolder(grid.findViewHolderForAdapterPosition(0), 0);

        assertNotNull(thumbnail(grid, 0).getDrawable());
        assertNull(thumbnail(grid, 0).getTag());
    }

    @Test
    public void callbackLeavesAViewThatWaitsForAnotherFile() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        BitmapDrawable drawable = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                android.graphics.Bitmap.createBitmap(2, 2, android.graphics.Bitmap.Config.ARGB_8888));

        // A view tagged for another file ignores the callback and keeps no drawable.
        view.setTag("other.jpg");
        new ImageViewBitmapCallback(view, "red.jpg").onBitmapLoaded(drawable);
        assertNull(view.getDrawable());

        // The tag match ignores case: a view tagged RED.jpg takes the callback for red.jpg, sets
        // the drawable and clears the tag.
        view.setTag("RED.jpg");
        new ImageViewBitmapCallback(view, "red.jpg").onBitmapLoaded(drawable);
        assertSame(drawable, view.getDrawable());
        assertNull(view.getTag());
    }
}
