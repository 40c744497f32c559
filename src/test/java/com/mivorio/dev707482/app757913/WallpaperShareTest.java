/*
 * Checks share and set-as-wallpaper from both the index grid and the photo viewer, and the asset
 * content provider. Share must send the asset's provider URI as ACTION_SEND inside a chooser.
 * Set-as-wallpaper must copy the asset under Pictures, using a new name for each copy, and offer
 * the copy by ACTION_ATTACH_DATA inside a chooser. When no activity resolves, it must fall back to
 * ACTION_SET_WALLPAPER and then to WallpaperManager. Storage permission is granted or withheld per
 * test, and request code 2 pairs the request with its result.
 */
package com.mivorio.dev707482.app757913;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperShareTest {

    /**
     * The provider authority is followed directly by the asset path, so a URI's path maps one to
     * one onto an asset path.
     */
    private static final String PROVIDER = "content://com.mivorio.dev707482.app757913.provider.FileAssetProvider/";

    private final Application app = RuntimeEnvironment.getApplication();

    private static View indexCell(Gallery132328 activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(position);
    }

    private static View viewerPhoto(Gallery132328_Content activity) {
        return PhotoViewerTest.page(activity, activity.photoPager.getCurrentItem()).findViewById(R.id.photo);
    }

    private static File copy(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Doraemon Cartoon Wallpapers/" + name);
    }

    private void grantStorage() {
        // Granting on the application shadow makes permission checks pass. Tests that skip this
        // expect a permission request instead of a copy.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The intent inside the next chooser that the activity started. */
    private static Intent chosen(Activity activity) {
        // getNextStartedActivity removes the oldest started intent from the queue, so consecutive
        // calls read started activities in order. If nothing was started, getAction throws
        // NullPointerException.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private void assertSharesPhoto(Intent send, String photo) throws IOException {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(PROVIDER + TestSupport.PHOTO_FOLDER + photo, stream.toString());
        // Reading the URI back through the ContentResolver proves that the provider serves exactly
        // the asset's bytes.
        assertArrayEquals(TestSupport.assetBytes(TestSupport.PHOTO_FOLDER + photo),
                TestSupport.readAll(app.getContentResolver().openInputStream(stream)));
    }

    private static void assertOffersCopy(Intent attach) {

        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The offered data must be a MediaStore images content URI, not a file path.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Masking keeps only the two grant bits, so other flags do not matter; flags with both
        // bits set pass, and flags with only the read bit fail.
        assertEquals(grants, attach.getFlags() & grants);
    }

    @Test
    public void shareFromEveryPlaceSendsThePhotoThroughTheProvider() throws Exception {
        Gallery132328 index = GalleryIndexTest.start();
        // Index cells follow the photo order: 0 is red.jpg, 1 is green.jpg and 2 is blue.jpg.
        TestSupport.longPressAndChoose(indexCell(index, 2), "Share");
        assertSharesPhoto(chosen(index), "blue.jpg");

        Gallery132328_Content viewer = PhotoViewerTest.open(PhotoViewerTest.atPhoto(1)).get();
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertSharesPhoto(chosen(viewer), "green.jpg");
        TestSupport.longPressAndChoose(viewerPhoto(viewer), "Share");
        assertSharesPhoto(chosen(viewer), "green.jpg");
    }

    @Test
    public void setAsWallpaperFromIndexCopiesThePhotoAndOffersIt() throws Exception {
        grantStorage();
        Gallery132328 index = GalleryIndexTest.start();

        TestSupport.longPressAndChoose(indexCell(index, 0), "Set as wallpaper");
        assertArrayEquals(TestSupport.assetBytes(TestSupport.PHOTO_FOLDER + "red.jpg"),
                Files.readAllBytes(copy("wallpaper.jpg").toPath()));
        assertOffersCopy(chosen(index));

        // A second copy must not overwrite the first, so it goes to wallpaper1.jpg, and both files
        // are expected.
        TestSupport.longPressAndChoose(indexCell(index, 1), "Set as wallpaper");
        assertArrayEquals(TestSupport.assetBytes(TestSupport.PHOTO_FOLDER + "green.jpg"),
                Files.readAllBytes(copy("wallpaper1.jpg").toPath()));
        assertOffersCopy(chosen(index));
    }

    @Test
    public void setAsWallpaperFromViewerOptionsAndContextMenu() throws Exception {
        grantStorage();
        Gallery132328_Content viewer = PhotoViewerTest.open(PhotoViewerTest.atPhoto(2)).get();

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertArrayEquals(TestSupport.assetBytes(TestSupport.PHOTO_FOLDER + "blue.jpg"),
                Files.readAllBytes(copy("wallpaper.jpg").toPath()));
        assertOffersCopy(chosen(viewer));

        TestSupport.longPressAndChoose(viewerPhoto(viewer), "Set as wallpaper");
        // Here the second copy also lands in wallpaper1.jpg; only its existence is checked, not
        // its bytes.
        assertTrue(copy("wallpaper1.jpg").exists());
        assertOffersCopy(chosen(viewer));
    }

    @Test
    public void wallpaperWaitsForThePermissionAndGoesOnOnceGranted() {
        Gallery132328 index = GalleryIndexTest.start();

        TestSupport.longPressAndChoose(indexCell(index, 1), "Set as wallpaper");
        // Without the grant, the app must request the permission with code 2 and write nothing
        // yet.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        assertFalse(copy("wallpaper.jpg").exists());

        // Calling onRequestPermissionsResult directly stands in for the system's reply; a denial
        // must still leave no copy.
        index.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(copy("wallpaper.jpg").exists());

        grantStorage();
        // After a granted result, the deferred set-as-wallpaper must run without a second long
        // press, which implies the chosen photo was remembered across the request.
        index.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(copy("wallpaper.jpg").exists());
        assertOffersCopy(chosen(index));
    }

    @Test
    public void afterADenialTheRationaleAsksAgain() {
        // With the rationale flag set, the viewer must first show an explanation dialog and
        // request nothing until its positive button is pressed.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery132328_Content viewer = PhotoViewerTest.open(PhotoViewerTest.atPhoto(0)).get();

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(viewer).getLastRequestedPermission());

        ((android.support.v7.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutAChooserTheWallpaperPickerOpens() {
        grantStorage();
        // checkActivities(true) makes startActivity throw ActivityNotFoundException for any intent
        // that no activity resolves. The chooser fails this way, forcing the fallback to the
        // picker, the only activity registered.
        shadowOf(app).checkActivities(true);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new android.content.pm.ActivityInfo();
        picker.activityInfo.packageName = "picker";
        picker.activityInfo.name = "picker.Picker";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        Gallery132328 index = GalleryIndexTest.start();

        TestSupport.longPressAndChoose(indexCell(index, 0), "Set as wallpaper");

        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(index).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutChooserOrPickerWallpaperManagerSetsItAndOnlyThatSetIsReported() {
        grantStorage();
        Gallery132328_Content viewer = PhotoViewerTest.open(PhotoViewerTest.atPhoto(1)).get();
        // A wallpaper change broadcast before any set must not show the success toast.
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertNull("no set pending", ShadowToast.getLatestToast());

        shadowOf(app).checkActivities(true);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // With neither a chooser nor a picker resolving, WallpaperManager must have set the system
        // wallpaper bitmap.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two broadcasts after a single set must produce exactly one toast, so only the first
        // change after a set is reported.
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void providerDescribesAndOpensAssets() throws Exception {
        Uri red = Uri.parse(PROVIDER + TestSupport.PHOTO_FOLDER + "red.jpg");
        // A query with a null projection must return the display name, size and MIME type of the
        // asset.
        try (Cursor cursor = app.getContentResolver().query(red, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("red.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(TestSupport.assetBytes(TestSupport.PHOTO_FOLDER + "red.jpg").length,
                    cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }
        assertEquals("image/jpeg", app.getContentResolver().getType(red));
        assertArrayEquals(TestSupport.assetBytes(TestSupport.PHOTO_FOLDER + "red.jpg"), TestSupport.readAll(
                app.getContentResolver().openTypedAssetFileDescriptor(red, "image/*", null).createInputStream()));
    }

    @Test
    public void providerReportsAMissingAssetWithoutSize() throws Exception {
        Uri missing = Uri.parse(PROVIDER + "missing.jpg");
        try (Cursor cursor = app.getContentResolver().query(missing, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // For a missing asset the row still exists and carries the name, but the SIZE column
            // is left out, so getColumnIndex returns -1.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
        try {
            app.getContentResolver().openAssetFileDescriptor(missing, "r");
            fail("missing asset opened");
        } catch (FileNotFoundException e) {
            // Opening a missing asset must throw FileNotFoundException with this exact message,
            // including the URI.
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
    }
}
