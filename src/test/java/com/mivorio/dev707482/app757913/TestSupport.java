/*
 * Static helpers shared by the Robolectric tests. They poll the main looper while background loads
 * complete, drive a view's long-press context menu through the dialog Robolectric records, and
 * read whole streams or app assets into byte arrays. PHOTO_FOLDER is the asset folder of the
 * sample photos; the provider's content URIs reuse it as their path.
 */
package com.mivorio.dev707482.app757913;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/** Helpers shared by the tests. */
final class TestSupport {

    static final String PHOTO_FOLDER = "Gallery132328/gallery_757913_707482_132328/";

    /** Runs the main looper until the condition holds, while background loads finish. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds, each idling the main looper and then sleeping 10 ms, so the wait is
        // about five seconds plus the looper work. Idling runs the callbacks that loads post back
        // to the main thread, and sleeping gives worker threads time to progress.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // The condition is checked again after the loop, so one that becomes true during the last
        // round still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in time");
        }
    }

    /** Long-presses the view and returns the context menu dialog that opens. */
    static AlertDialog longPress(View view) {
        view.performLongClick();
        ShadowLooper.idleMainLooper();
        // Robolectric shows a view's context menu as an AlertDialog; the latest dialog is assumed
        // to be that menu, and the cast fails if it is some other dialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static MenuItem contextItem(AlertDialog menu, int index) {
        return (MenuItem) menu.getListView().getAdapter().getItem(index);
    }

    /** Long-presses the view and chooses the context menu item of that title. */
    static void longPressAndChoose(View view, String title) {
        AlertDialog menu = longPress(view);
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            // Items are matched by title text and the first match is clicked. The looper is then
            // idled so the work the choice posts has run before the caller checks anything.
            if (title.equals(contextItem(menu, i).getTitle().toString())) {
                shadowOf(menu).clickOnItem(i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no context menu item " + title);
    }

    static byte[] readAll(InputStream in) throws IOException {
        // try-with-resources closes the given stream even when copying fails, so the caller hands
        // the stream over and must not use it afterwards.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            input.transferTo(out);
            return out.toByteArray();
        }
    }

    static byte[] assetBytes(String path) throws IOException {
        return readAll(RuntimeEnvironment.getApplication().getAssets().open(path));
    }
}
