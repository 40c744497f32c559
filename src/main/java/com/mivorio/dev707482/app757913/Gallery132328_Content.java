/*
 * Shows the gallery's photos, which are stored as app assets, in a swipeable pager. Captions can
 * be toggled, and the current photo can be shared or set as the wallpaper. The pager adapter
 * builds one viewer fragment for each entry in the photo file array and keeps weak references to
 * the live fragments, so a caption toggle reaches pages that are already built. Setting a
 * wallpaper first checks the storage write permission. It then copies the asset into a public
 * Pictures subfolder, finds or creates a MediaStore row for the copy, and offers an attach-data
 * chooser, falling back to wallpaper settings or a direct stream set. Caption visibility survives
 * recreation through the "CaptionState" bundle key.
 */
package com.mivorio.dev707482.app757913;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery132328_Content extends MivorioActivity
    implements ViewPager.OnPageChangeListener
{
    // State
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager photoPager;
    int selectedIndex = -1;
    /**
     * When true, onCreate moves the pager to the page given by the "index_position" extra.
     */
    private boolean restoreIndexFromIntent = true;
    /**
     * Read once when the activity is constructed; it gates the context menu entry, the options
     * item and setAsWallpaper.
     */
    private boolean wallpaperEnabled = !DeviceFeatures.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * When false, onCreateOptionsMenu removes the captions toggle.
     */
    private boolean captionsDefault = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only hears wallpaper changes
     * while the activity exists.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperSetReceiver();
    /**
     * Raised only just before a direct WallpaperManager.setStream and lowered on failure or by the
     * receiver, so the success toast never follows the chooser path.
     */
    private boolean wallpaperSetPending = false;
    private boolean captionsVisible = captionsDefault;
    /**
     * Set in onCreate before the adapter is built, because getItem hands it to every fragment.
     */
    private ImageCache imageCache = null;
    private static AppRater appRater = new AppRater();
    /**
     * Set to 2 before any request; onRequestPermissionsResult only acts on case 2.
     */
    private int storagePermissionRequestCode;

    private Uri prepareShareImageUri(int index, boolean forWallpaper)
    {
        File saveImageFile = null;
        Uri assetPath = null;
        Uri saveImageUri = null;

        String assetName = getPhotoPath(index);
        if (assetName != "")
        {
            // get the original asset file
            assetPath = Uri.parse(assetName);
            if (assetPath != null)
            {
                // try to select a name for the file to save as
                String entryName = assetPath.getLastPathSegment();
                String baseName;
                // Takes the extension from the last dot of the final path segment, so "beach.png"
                // gives ".png".
                String extension = entryName.substring(entryName.lastIndexOf("."));
                // setAsWallpaper passes wallpaperEnabled here, which is true on that path, so the
                // wallpaper naming branch is the one it gets.
                if (forWallpaper)
                {
                    if ((entryName == null) || ("".equals(entryName)))
                    {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                    else
                    {
                        baseName = "wallpaper";
                        extension = entryName.substring(entryName.lastIndexOf("."));
                    }
                }
                else
                {
                    if ((entryName == null) || ("".equals(entryName)))
                    {
                        baseName = "image";
                        extension = ".jpg";
                    }
                    else
                    {
                        baseName = entryName;
                    }
                }

                File saveFolderPath;
                // getExternalStoragePublicDirectory exists from API 8. Older builds assemble the
                // same Pictures subfolder by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    saveFolderPath = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), File.separator + "Doraemon Cartoon Wallpapers"); }
                else {
                    saveFolderPath = new File(Environment.getExternalStorageDirectory() + File.separator
                        + "Pictures" + File.separator + "Doraemon Cartoon Wallpapers"); }

                // Creates the folder and any missing parents. If that fails, the problem shows up
                // as an IOException from the copy below.
                if (!saveFolderPath.exists())
                    saveFolderPath.mkdirs();

                String saveImagePath = saveFolderPath.getAbsolutePath();
                if (saveImagePath != null)
                    saveImagePath = uniqueFileUri(saveImagePath, baseName, extension);

                if (saveImagePath != null)
                {
                    // The Uri is assigned before the copy, so it is returned even when the copy
                    // throws. A failed copy is deleted, and setAsWallpaper checks that the file
                    // exists before inserting it.
                    saveImageUri = Uri.parse(saveImagePath);
                    if (saveImageUri != null)
                        saveImageFile = new File(saveImageUri.getPath());
                }

                if (saveImageFile != null)
                {
                    try
                    {
                        // AssetManager.openFd only works for assets stored uncompressed in the
                        // package. Otherwise it throws, and the catch below removes the file and
                        // shows the failure toast.
                        copyAssetToFile(getResources().getAssets().openFd(assetName),
                            saveImageFile);

                        // Tell the media scanner about the new file so that
                        // it is immediately available to the user.
                        Intent i = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, saveImageUri);
                        sendBroadcast(i);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        saveImageFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return saveImageUri;
    }

    private static String uniqueFileUri(String folder, String filename,
        String ext)
    {
        String fullname = filename + ext;
        File file = new File(folder, fullname);
        int i = 0;
        while (file.exists())
        {
            i++;
            fullname = filename + i + ext;
            file = new File(folder, fullname);
        }
        return "file://" + folder + File.separator + fullname;
    }

    /**
     * Indexes outside 0..count-1 are ignored, which lets onPageScrolled pass position+1 on the
     * last page. instantiateItem returns the existing fragment or makes one, and either way
     * refreshes its entry in fragmentRefs.
     */
    private void updatePhotoFragment(int index, boolean captionsVisible,
        boolean force)
    {
        if ((index >= 0) && (index < pagerAdapter.getCount()))
        {
            PhotoViewerFragment f =
                ((PhotoViewerFragment)pagerAdapter.instantiateItem(photoPager, index));
            if (f != null)
            {
                f.setCaptionsVisible(captionsVisible, force);
            }
        }
    }

    /**
     * Streams the asset into the file in 8 KB chunks. Any IOException from reading, writing or
     * closing is printed and then rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetDescriptor,
        File outputFile)
        throws IOException
    {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        byte[] buffer = new byte[8192];
        int bytesRead;
        try
        {
            in = new BufferedInputStream(assetDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));
            while ((bytesRead = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, bytesRead);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if (in != null)
                    in.close();

                if (out != null)
                    out.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Wraps an ACTION_SEND intent in a chooser. The stream extra is a content Uri made of the
     * provider authority followed by the asset path. Returns null when sharing is off or the index
     * has no photo.
     */
    private Intent createShareIntent(int index)
    {
        Intent i = null;

        if (shareEnabled)
        {
            if (shareEnabled)
            {
                i = new Intent(Intent.ACTION_SEND);
                i.setType("image/jpeg");
                String path = getPhotoPath(index);
                if (path != "")
                {
                    i.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("content://com.mivorio.dev707482.app757913.provider.FileAssetProvider/" + path));
                }
                else
                {
                    i = null;
                }
            }

            if (i != null)
                return Intent.createChooser(i, getString(R.string.share_using));
        }

        return null;
    }

    /**
     * @return the path to the asset with the supplied index or an empty string
     * if the index is out of range.
     */
    private String getPhotoPath(int index)
    {
        // The single %s is filled with the array entry; an entry "x.jpg" becomes
        // "Gallery132328/gallery_757913_707482_132328/x.jpg".
        String assetPathFormat = "Gallery132328/gallery_757913_707482_132328/%s";

        // Read from resources on every call, so the list always matches what getCount sees.
        String[] photos =
            getResources().getStringArray(R.array.Gallery132328_photo_files);

        return ((index >= 0) && (index < photos.length) && (photos[index] != "")) ?
            String.format(assetPathFormat, photos[index]) : "";
    }

    /**
     * On API 9 and later, or when WallpaperSupport.preferChooser() holds, this hands a MediaStore
     * copy of the photo to another app through an ACTION_ATTACH_DATA chooser. If no activity takes
     * it, it opens wallpaper settings when possible, and otherwise sets the wallpaper straight
     * from the asset stream. Older builds without the chooser preference always set it directly.
     */
    private void setAsWallpaper(int index)
    {
        if (wallpaperEnabled)
        {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperSupport.preferChooser()))
            {
                if (wallpaperEnabled)
                {
                    String assetPath = getPhotoPath(index);
                    if (assetPath != "")
                    {
                        Uri wallpaperFileUri = prepareShareImageUri(index, wallpaperEnabled);
                        // Turns the returned file Uri into the absolute path that is matched
                        // against MediaStore's DATA column below.
                        File wallpaperFile = new File(wallpaperFileUri.getPath());
                        Uri mediaStoreUri = null;
                        String filePath = wallpaperFile.getAbsolutePath();
                        // Looks for an existing image row whose DATA equals the copy's path. When
                        // one is found, its _ID is appended to the external images Uri instead of
                        // inserting a new row.
                        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Images.ImageColumns._ID },
                            MediaStore.Images.ImageColumns.DATA + "=? ",
                            new String[] { filePath }, null);

                        if ((c != null) && (c.moveToFirst()))
                        {
                            // We already have this stored as an MediaStore data row
                            int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                            mediaStoreUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                String.valueOf(id));
                        }
                        else
                        {
                            // Inserts a row only if the copy is on disk. A copy that failed was
                            // deleted in prepareShareImageUri, so it gets no Uri and nothing is
                            // launched.
                            if (wallpaperFile.exists())
                            {
                                ContentValues values = new ContentValues();
                                // On API 29 and later the row is described by the file's name plus
                                // Pictures/ and the copy's folder name; older releases take the
                                // absolute path.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                                {
                                    // From Android 10 MediaStore rejects DATA: the row is given
                                    // the copy's name and folder instead.
                                    values.put(MediaStore.Images.Media.DISPLAY_NAME, wallpaperFile.getName());
                                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES
                                        + File.separator + wallpaperFile.getParentFile().getName());
                                }
                                else
                                    values.put(MediaStore.Images.Media.DATA, filePath);
                                mediaStoreUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        if (c != null)
                            c.close();

                        // Without a MediaStore Uri the method ends here without launching
                        // anything.
                        if (mediaStoreUri != null)
                        {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(mediaStoreUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // Lets whichever app is picked read and write the MediaStore item it
                            // is given.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent chooserIntent = Intent.createChooser(
                                intent, getString(R.string.set_as_chooser_title));

                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try
                            {
                                startActivity(chooserIntent);
                            }
                            catch (ActivityNotFoundException e)
                            {
                                // Used only when no app handles ACTION_ATTACH_DATA: the settings
                                // screen if WallpaperSupport can open it, otherwise a direct set.
                                if (WallpaperSupport.canOpenWallpaperSettings())
                                    WallpaperSupport.openWallpaperSettings(this);
                                else
                                {
                                    String assetName = getPhotoPath(index);
                                    try
                                    {
                                        if (assetName != "")
                                        {
                                            try
                                            {
                                                // Raised before setStream so that the
                                                // wallpaper-changed broadcast which follows is
                                                // reported as a success by WallpaperSetReceiver; it
                                                // is lowered again if the asset can't be read.
                                                wallpaperSetPending = true;
                                                try (InputStream stream = getResources().getAssets().open(assetName))
                                                {
                                                    WallpaperManager.getInstance(this).setStream(stream);
                                                }
                                            }
                                            catch (IOException e2)
                                            {
                                                wallpaperSetPending = false;
                                                Toast.makeText(this,
                                                    R.string.failed_to_set_wallpaper,
                                                    Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                    catch (NullPointerException e2)
                                    {
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else
            {
                // Direct path for builds below API 9 that don't prefer the chooser. It uses the
                // same pending flag and failure toast as the fallback above.
                String assetName = getPhotoPath(index);
                if (assetName != "")
                {
                    try
                    {
                        wallpaperSetPending = true;
                        try (InputStream stream = getResources().getAssets().open(assetName))
                        {
                            WallpaperManager.getInstance(this).setStream(stream);
                        }
                    }
                    catch (IOException e2)
                    {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * If WRITE_EXTERNAL_STORAGE is already granted, this sets the current page as the wallpaper at
     * once. Otherwise it requests the permission, showing an explanation dialog first when the
     * system says a rationale is due. A grant comes back through onRequestPermissionsResult, which
     * uses the page that is current at that moment.
     */
    private void checkPermissionThenSetWallpaper()
    {
        // Must match the case label in onRequestPermissionsResult, or a grant would be passed to
        // super and ignored here.
        storagePermissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(
            this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
            PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
                {
                    public final void onClick(DialogInterface dialog,
                        int which)
                    {
                        switch (which)
                        {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery132328_Content.this,
                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                    storagePermissionRequestCode);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                // Cancel leaves the permission ungranted, and no wallpaper is set.
                                break;
                        }
                    }
                };

                new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.file_save_permission_request))
                    .setPositiveButton(android.R.string.ok, onClickListener)
                    .setNegativeButton(android.R.string.cancel, onClickListener)
                    .create().show();
            }
            else
            {
                ActivityCompat.requestPermissions(
                    this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, storagePermissionRequestCode);
            }
        }
        else
        {
            setAsWallpaper(photoPager.getCurrentItem());
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // While dragging, both the page being left and the page to its right can be on screen, so
        // both get the current caption state.
        updatePhotoFragment(position, captionsVisible, false);
        updatePhotoFragment(position + 1, captionsVisible, false);
    }

    @Override
    protected final boolean isAdsEnabled() {
        return true;
    }

    @Override
    public final void onPageSelected(int position)
    {
        photoPager.activeView = null;
        updatePhotoFragment(position, captionsVisible, false);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.Gallery132328_activity_title);
    }

    @Override
    protected final boolean shouldShowRateDialog() {
        return appRater.shouldShowRateDialog(this, "none");
    }

    @Override
    protected final void setupContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Swaps the two unpinned detail styles for their pinned counterparts and returns any other
     * style unchanged.
     */
    @Override
    protected final int getDetailOverridesStyle()
    {
        int result = super.getDetailOverridesStyle();
        if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (result == R.style.DetailOverrides_UnpinnedNoImage)
            result = R.style.DetailOverrides_PinnedNoImage;
        return result;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2
     * is consumed with no action. Other groups, and a current item of -1, go to super.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        boolean handled = false;
        int index = photoPager.getCurrentItem();
        if (index != -1)
        {
            switch (item.getGroupId())
            {
                case 1:
                {
                    if (wallpaperEnabled)
                    {
                        checkPermissionThenSetWallpaper();
                    }
                    handled = true;
                    break;
                }

                case 2:
                {
                    handled = true;
                    break;
                }

                case 3:
                {
                    if (shareEnabled)
                    {
                        Intent i = createShareIntent(index);
                        if (i != null)
                        {
                            startActivity(i);
                        }
                    }
                    handled = true;
                    break;
                }

                default:
                {
                    handled = super.onContextItemSelected(item);
                    break;
                }
            }
        }
        else
        {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Runs before any view lookup; the rest of onCreate depends on the base activity having
        // set up its content.
        initActivity();

        // Restored before the adapter exists, so the first fragments that getItem builds already
        // get the saved caption state.
        if (savedInstanceState != null)
            captionsVisible =
                savedInstanceState.getBoolean("CaptionState", true);
        else
            captionsVisible = captionsDefault;

        imageCache = ImageCache.getInstance(this);

        // register for wallpaper changed events
        IntentFilter wallpaperChangedFilter = new IntentFilter(
            Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, wallpaperChangedFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        photoPager = findViewById(R.id.pager);
        // Converts 16dp to pixels for the gap between pages; at a density of 2.0 that is 32 px.
        photoPager.setPageMargin((int)TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        photoPager.setAdapter(pagerAdapter);
        photoPager.setOnPageChangeListener(this);

        if (restoreIndexFromIntent)
        {
            Bundle extras = getIntent().getExtras();
            int index = -1;
            if (extras != null)
            {
                index = extras.getInt("index_position", -1);
            }
            // A missing extra or -1 leaves the pager on its first page. false jumps there without
            // a scroll animation.
            if (index != -1)
                photoPager.setCurrentItem(index, false);
        }

        LinearLayout bannerLayout = findViewById(R.id.contentAdLayout);
        AdBannerHelper.setupBanner(this, bannerLayout, AdSizeHolder.AdSizeConfig.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
        ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // The group ids 1 and 3 used here are what onContextItemSelected switches on.
        if (wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);

        if (shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null)
        {
            if (!captionsDefault)
                menu.removeItem(R.id.captions);

            if (!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }

        // The share item is added in code with the R.id.share id that onOptionsItemSelected
        // handles, and it is always shown as an icon action.
        if (shareEnabled)
        {
            MenuItem item =
                menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null)
            {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (item != null)
                {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;

        switch (item.getItemId())
        {
            case R.id.captions:
            {
                // The current page is updated with force set. Other live fragments are reached
                // through their weak references, and pages built later take captionsVisible from
                // getItem.
                captionsVisible = !captionsVisible;
                int index = photoPager.getCurrentItem();
                updatePhotoFragment(index, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++)
                {
                    PhotoViewerFragment f = null;

                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    Fragment frag = (ref != null) ? ref.get() : null;
                    if (frag != null)
                        f = (PhotoViewerFragment)frag;

                    // Skips the current page, which was already forced above, and any page whose
                    // fragment was destroyed or collected.
                    if ((i == index) || (f == null))
                        continue;

                    f.setCaptionsVisible(captionsVisible, false);
                }
                break;
            }

            case R.id.set_as_wallpaper:
            {
                checkPermissionThenSetWallpaper();
                break;
            }

            case R.id.share:
            {
                int index = photoPager.getCurrentItem();
                Intent i = createShareIntent(index);
                startActivity(i);
                break;
            }

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            case 2:
            {
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length > 0) &&
                    (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                {
                    setAsWallpaper(photoPager.getCurrentItem());
                }
                break;
            }

            default:
            {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Reads the same key that onSaveInstanceState writes, falling back to showing captions.
        if (savedInstanceState != null)
            captionsVisible =
                savedInstanceState.getBoolean("CaptionState", true);

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        if (outState != null)
            outState.putBoolean("CaptionState", captionsVisible);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Reacts to every wallpaper-changed broadcast, but only shows the success toast and lowers the
     * flag while a direct set is pending.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (wallpaperSetPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                    Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Handles supplying PhotoViewer fragments for instances of the ViewPager in
     * this activity.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Maps each position to the fragment that instantiateItem returned most recently.
         * References are cleared in destroyItem but the entries stay, so readers must treat a null
         * referent as missing. Weak references keep the map from holding fragments alive.
         */
        Map<Integer,WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        @Override
        public final void destroyItem(ViewGroup container, int position,
            Object object)
        {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null)
                ref.clear();
        }

        @Override
        public final int getCount()
        {
            // getItem reads titles and captions at the same position, so those arrays need at
            // least as many entries as this count.
            return getResources().getStringArray(R.array.Gallery132328_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position)
        {
            // Builds a viewer for the position from the asset path, title, caption, current
            // caption state and shared image cache. Returns null if resources or any of the arrays
            // are missing.
            PhotoViewerFragment photoFragment = null;

            // get the string arrays that define the content for this instance
            Resources appResources = getResources();
            if (appResources == null)
                return photoFragment;
            String[] photos =
                appResources.getStringArray(R.array.Gallery132328_photo_files);
            String[] titles =
                appResources.getStringArray(R.array.Gallery132328_photo_titles);
            String[] descriptions =
                appResources.getStringArray(R.array.Gallery132328_photo_captions);

            if ((photos == null) || (titles == null) || (descriptions == null))
                return photoFragment;

            // create a photo fragment with the content for the selected photo
            photoFragment = PhotoViewerFragment.newInstance(
                String.format("Gallery132328/gallery_757913_707482_132328/%s", photos[position]),
                titles[position], descriptions[position], captionsVisible, imageCache);
            return photoFragment;
        }

        public PhotoPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            // super returns the fragment already held for this position, or a new one from
            // getItem. Either way the weak reference is replaced so that it points at the live
            // instance.
            Object result = super.instantiateItem(container, position);
            if (result != null)
            {
                PhotoViewerFragment fragment = (PhotoViewerFragment)result;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null)
                    ref.clear();
                fragmentRefs.put(position, new WeakReference<>(fragment));
            }
            return result;
        }
    }
}
