/*
 * Runs the app as a launcher would. It resolves this package's MAIN/LAUNCHER activity through the
 * package manager, builds it with that same intent, and waits until every index thumbnail has a
 * drawable. It then prints the activity's title and, for each photo, the file name, thumbnail size
 * and centre colour. It asserts nothing itself; it fails only when no launcher activity resolves,
 * the thumbnails time out, or a drawable is not a BitmapDrawable.
 */
package com.mivorio.dev707482.app757913;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Starts the app on its host here, Robolectric: launches the manifest's launcher activity as
 * Android would and prints what its screen shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setPackage limits the lookup to this app's own activities. If the manifest declares no
        // launcher activity, found.get(0) throws IndexOutOfBoundsException.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // Naming the resolved class makes the launcher intent explicit, so the activity receives
        // the same action and category it would get from a real launcher.
        launcher.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass =
                (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        String[] thumbnails = activity.getResources().getStringArray(R.array.Gallery132328_photo_index_files);
        // The count comes from the photo index array, so the wait lasts until the grid holds a
        // cell with a loaded thumbnail for every listed photo.
        TestSupport.waitUntil(() -> allShown(grid, thumbnails.length));
        System.out.println("Screen: " + activity.getClass().getSimpleName() + ", title \"" + activity.getTitle() + "\"");
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            System.out.printf("  photo %d: %s, %dx%d thumbnail of colour #%06X%n", i, thumbnails[i],
                    bitmap.getWidth(), bitmap.getHeight(),
                    bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF);
        }
    }

    private static boolean allShown(RecyclerView grid, int count) {
        // The child count is checked first because getChildAt returns null for a cell the grid has
        // not yet laid out.
        if (grid.getChildCount() < count) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }
}
