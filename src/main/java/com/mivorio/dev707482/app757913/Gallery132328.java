/*
 * Shows the bundled gallery photos as a grid of thumbnails; tapping one opens the full-size screen
 * and a long press offers setting it as wallpaper or sharing it. Setting wallpaper first checks
 * the storage permission, keeping the chosen position for the permission callback, then
 * setWallpaper copies the asset into a public Pictures folder, finds or adds its MediaStore row
 * and opens a "set as" chooser, falling back to wallpaper settings or WallpaperManager.
 * wallpaperSetPending links setWallpaper to WallpaperReceiver, which is registered in onCreate and
 * unregistered in onDestroy, so a success toast follows only wallpaper changes this screen
 * started. Sharing hands out a content URI that FileAssetProvider answers.
 */
package com.mivorio.dev707482.app757913;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery132328 extends MivorioActivity {

    /**
     * Handles telling the user they should rate the app.
     */
    private static AppRater appRater = new AppRater();
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before a permission request; onRequestPermissionsResult resumes the wallpaper
     * action only for code 2.
     */
    int permissionRequestCode;
    /**
     * Position of this activity, looked up once in onCreate.
     */
    int activityIndex = -1;
    /**
     * The index position of the last photo selected.
     */
    private int selectedPosition;
    @SuppressWarnings("unused")
    private int selectedIndex = -1;
    /**
     * Read once when the activity is created; it decides whether the wallpaper menu item appears
     * and whether setWallpaper does anything.
     */
    private boolean canSetWallpaper = !DeviceFeatures.isWallpaperDisabled();
    private boolean canShare = true;
    /**
     * True when the wallpaper is set, but a response has not yet been received.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Receives alerts from the system about changes to the wallpaper.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Worked out in onCreate before the adapter exists, and read by every PhotoViewHolder to size
     * its square thumbnail.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with padding decoration; 0 and any other value select a single-column list.
     */
    private int layoutType = 1;

    /**
     * Copies the photo to local storage where it can be read by external applications.
     *
     * @param index       index position of the photo
     * @param isWallpaper false for an image to be shared
     */
    private Uri prepareWallpaperFile(int index, boolean isWallpaper) {
        File toFile = null;
        // Uses the full-size photo array, so positions from the thumbnail grid must match it entry
        // for entry.
        String assetFilePath = getPhotoPath(index);
        if (assetFilePath == "") {
            // Couldn't get a path to an asset.
            return null;
        }
        Uri assetFileUri = Uri.parse(assetFilePath);
        if (assetFileUri == null) {
            // Couldn't parse asset path into URI.
            return null;
        }
        String fileName = assetFileUri.getLastPathSegment();
        // Example: "cat.png" gives the extension ".png".
        String extension = fileName.substring(fileName.lastIndexOf("."));
        if (isWallpaper) {
            if ((fileName == null) || "".equals(fileName)) {
                // If no file was specified as the wallpaper.
                fileName = "wallpaper";
                extension = ".jpg";
            } else {
                // Keep the extension of the specified file.
                extension = fileName.substring(fileName.lastIndexOf("."));
                // Keeping the extension while renaming turns "cat.png" into "wallpaper.png", and
                // uniqueFileUri may then make it "wallpaper1.png".
                fileName = "wallpaper";
            }
        } else {
            if ((fileName == null) || "".equals(fileName)) {
                // If no file was specified.
                fileName = "image";
                extension = ".jpg";
            }
        }
        File destinationDirectory;
        // Newer API levels ask the system for the public Pictures folder; older ones build the
        // same path from the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            destinationDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    File.separator + "Doraemon Cartoon Wallpapers");
        } else {
            destinationDirectory = new File(Environment.getExternalStorageDirectory() +
                    File.separator + "Pictures" + File.separator + "Doraemon Cartoon Wallpapers");
        }
        if (!destinationDirectory.exists()) {
            // Missing parent folders are created as well.
            destinationDirectory.mkdirs();
        }
        String localPath = destinationDirectory.getAbsolutePath();
        String localUri = null;
        if (localPath != null) {
            localUri = uniqueFileUri(localPath, fileName, extension);
        }
        Uri toFileUri = null;
        if (localUri != null) {
            toFileUri = Uri.parse(localUri);
            if (toFileUri != null) {
                toFile = new File(toFileUri.getPath());
            }
        }
        if (toFile != null) {
            try {
                AssetFileDescriptor fd = getResources().getAssets().openFd(assetFilePath);
                copyStream(fd, toFile);
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, toFileUri);
                // The media scan broadcast lets gallery and wallpaper apps find the new copy.
                sendBroadcast(mediaScanIntent);
            } catch (IOException e) {
                e.printStackTrace();
                // A failed copy is removed, so setWallpaper offers no partial file, and the user
                // is told.
                toFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        // On a failed copy the URI is still returned, but the file it names has been deleted.
        return toFileUri;
    }

    /**
     * Gets a photo's path based on an index position in the list of photos.
     */
    private String getPhotoPath(int selectedIndex) {
        // The index must lie inside the array, otherwise the lookup throws.
        String photoFiles[] = getResources().getStringArray(R.array.Gallery132328_photo_files);
        return (photoFiles[selectedIndex] != "") ?
                "Gallery132328/gallery_757913_707482_132328/" + photoFiles[selectedIndex] : "";
    }

    /**
     * Creates a file URI that does not already exist in the local path.
     *
     * @param localPath       local file path that may not already exist
     * @param primaryFileName the name of the file to try to create
     * @param extension       the file extension, for example ".png"
     * @return the complete URI of a file guaranteed to not exist
     */
    private static String uniqueFileUri(String localPath, String primaryFileName, String extension) {
        // Example: if "wallpaper.jpg" and "wallpaper1.jpg" already exist, the loop stops at
        // "wallpaper2.jpg".
        String fileName = primaryFileName + extension;
        File result = new File(localPath, fileName);
        int fileNameIndex = 0;
        while (result.exists()) {
            fileNameIndex++;
            fileName = primaryFileName + fileNameIndex + extension;
            result = new File(localPath, fileName);
        }
        return "file://" + localPath + File.separator + fileName;
    }

    /**
     * Copies a given asset to a specified file.
     */
    private static void copyStream(AssetFileDescriptor fromFd, File toFile) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            // Copies in 8 KB chunks; read returns -1 only at the end of the asset.
            byte[] temp = new byte[8192];
            input = new BufferedInputStream(fromFd.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(toFile));
            int bytesRead;
            while ((bytesRead = input.read(temp)) != -1) {
                output.write(temp, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed whether or not the copy worked; a failure while closing is
            // logged and rethrown to the caller.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Copies the appropriate photo to the device, then calls the activity that handles setting the wallpaper image.
     *
     * @param selectedIndex index of the selected photo item
     */
    @SuppressWarnings({"deprecation", "resource"})
    private void setWallpaper(int selectedIndex) {
        if (canSetWallpaper == false) {
            return;
        }
        Uri toFileUri = null;
        // The chooser path runs on Gingerbread and later, or whenever WallpaperSupport prefers the
        // chooser; otherwise the asset stream goes straight to WallpaperManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.preferChooser()) {
            if (canSetWallpaper) {
                String assetFilePath = getPhotoPath(selectedIndex);
                if (assetFilePath != "") {
                    // canSetWallpaper is always true here, so the copy is named as a wallpaper
                    // file.
                    toFileUri = prepareWallpaperFile(selectedIndex, canSetWallpaper);
                    File imageFile = new File(toFileUri.getPath());
                    String filePath = imageFile.getAbsolutePath();
                    Uri mediaStoreUri = null;
                    Intent intent = null;
                    String[] projection = new String[]{
                            MediaStore.Images.ImageColumns._ID,
                    };
                    // Looks for an existing MediaStore image whose DATA column equals the copy's
                    // absolute path.
                    String selection = MediaStore.Images.Media.DATA + "=? ";
                    String[] selectionArgs = new String[]{filePath};
                    String sortOrder = null;
                    ContentResolver contentResolver = getContentResolver();
                    Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection, selection, selectionArgs, sortOrder);
                    if (cursor != null && cursor.moveToFirst()) {
                        int idColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                        int id = cursor.getInt(idColumn);
                        // Example: a row id of 42 gives the images content URI with "/42"
                        // appended.
                        mediaStoreUri = Uri.withAppendedPath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else {
                        if (imageFile.exists()) {
                            ContentValues values = new ContentValues();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                // From Android 10 MediaStore rejects DATA: the row is given the
                                // copy's name and folder instead.
                                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, imageFile.getName());
                                values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES
                                        + File.separator + imageFile.getParentFile().getName());
                            } else {
                                values.put(MediaStore.Images.ImageColumns.DATA, filePath);
                            }
                            // Adds a row only when no match was found and the copy really exists
                            // on disk.
                            mediaStoreUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (mediaStoreUri != null) {
                        // ACTION_ATTACH_DATA with an image type lets the user choose an app that
                        // sets the photo as wallpaper, and the flags let that app read and write
                        // the MediaStore entry.
                        intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(mediaStoreUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                        // Starts the chooser as a new task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            this.startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // Used only when no activity can handle the chooser: wallpaper
                            // settings if they can be opened, else the wallpaper is set directly.
                            if (WallpaperSupport.canOpenWallpaperSettings()) {
                                WallpaperSupport.openWallpaperSettings(this);
                            } else {
                                try {
                                    if (assetFilePath != "") {
                                        try {
                                            // Set before setStream so the system's
                                            // wallpaper-changed broadcast makes WallpaperReceiver
                                            // show the success toast; cleared again when the
                                            // stream fails.
                                            wallpaperSetPending = true;
                                            try (InputStream stream = getResources().getAssets().open(assetFilePath)) {
                                                WallpaperManager.getInstance(this).setStream(stream);
                                            }
                                        } catch (IOException ioe) {
                                            wallpaperSetPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // On this path no copy or permission-backed file is involved; the asset is streamed
            // straight to WallpaperManager.
            if (canSetWallpaper) {
                String assetFilePath = getPhotoPath(selectedIndex);
                if (assetFilePath != "") {
                    try {
                        wallpaperSetPending = true;
                        try (InputStream wallpaperStream = this.getResources().getAssets().open(assetFilePath)) {
                            WallpaperManager.getInstance(this).setStream(wallpaperStream);
                        }
                    } catch (IOException ioe) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Tells the navigation helper whether or not to display ads
     *
     * @return false
     */
    @Override
    protected final boolean isAdsEnabled() {
        return false;
    }

    /**
     * @return the class names of the app's activities.
     */
    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * @return the name of this screen.
     */
    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    /**
     * Gets the title of the activity.
     */
    @Override
    protected final String getTitleText() {
        return getString(R.string.Gallery132328_activity_title);
    }

    @Override
    protected final boolean shouldShowRateDialog() {
        // The rate prompt decision is left to the shared AppRater, passed "none".
        return appRater.shouldShowRateDialog(this, "none");
    }

    @Override
    protected final void setupContentView() {
        // The layout supplies the optional recycler view and the ad container looked up in
        // onCreate.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        // 'Back button' pressed.
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position set in onCreateContextMenu, and the group id
        // the action: 1 for wallpaper, 3 for share.
        int index = item.getItemId();
        // getAdapterPosition gives RecyclerView.NO_POSITION when the holder is not bound.
        if (index == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                // Set wallpaper
                if (canSetWallpaper == false) {
                    break;
                }
                // The code and position are kept so onRequestPermissionsResult can resume the
                // wallpaper action after the user answers.
                permissionRequestCode = 2;
                selectedPosition = index;
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // When a rationale is due, a dialog explains it and only the OK button
                    // requests the permission; Cancel leaves the action dropped.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String message = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery132328.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                        break;
                                }
                            }
                        };
                        new android.support.v7.app.AlertDialog.Builder(this).
                                setMessage(message).
                                setPositiveButton(android.R.string.ok, dialogClickListener).
                                setNegativeButton(android.R.string.cancel, dialogClickListener).
                                create().show();
                    } else {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                permissionRequestCode);
                    }
                    // Without the permission the wallpaper step waits for
                    // onRequestPermissionsResult.
                    break;
                }
                // The permission is already granted, so the wallpaper is set immediately.
                setWallpaper(index);
                break;
            case 2:
                break;
            case 3:
                // Share photo
                if (canShare == false) {
                    break;
                }
                Intent shareIntent = null;
                if (canShare) {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String assetFilePath = getPhotoPath(index);
                    if (assetFilePath != "") {
                        // The asset path is appended to this app's FileAssetProvider authority,
                        // and the provider strips the leading slash to get the asset path back.
                        Uri uri = Uri.parse("content://com.mivorio.dev707482.app757913.provider.FileAssetProvider/"
                                + assetFilePath);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        // The send intent is wrapped in a chooser titled from resources.
                        shareIntent = Intent.createChooser(shareIntent,
                                getString(R.string.share_using));
                    } else {
                        shareIntent = null;
                    }
                }
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        // Handled groups report the item as consumed.
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        // Register the wallpaper receiver.
        IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        this.registerReceiver(wallpaperReceiver, wallpaperChangedFilter);

        if (activityIndex == -1) {
            // The lookup runs once per instance, since the field starts at -1.
            activityIndex = NavigationHelper.findActivityIndex(this);
        }

        initActivity();

        recyclerView = findViewById(R.id.recycler);

        // The recycler view may not exist in the content.
        if (recyclerView != null) {

            // Get the screen's dimensions.
            Display screen = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            final int screenWidth = screen.getWidth();
            final int screenHeight = screen.getHeight();

            // Example: a 1000x1920 screen gives min(333, 640) = 333 and 1000 / 333 = 3 columns,
            // but 3 < 3.003, so there are 4 columns of 1000 / 4 = 250 pixels; 1080x1920 stays at 3
            // columns of 360.
            thumbnailSize = Math.min(screenWidth / 3, screenHeight / 3);
            spanCount = screenWidth / thumbnailSize;

            // Adds a column whenever the width is not an exact multiple of the thumbnail size, so
            // the final size shrinks to fill the row.
            if (spanCount < (double) screenWidth / thumbnailSize) {
                spanCount++;
            }

            thumbnailSize = screenWidth / spanCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // Specify an adapter.
            adapter = new PhotoAdapter(this);

            if (layoutType == 1) {
                // The padding decoration is only added in grid mode.
                recyclerView.addItemDecoration(new PaddingItemDecoration(this));
            }

            // Attaching the adapter last means holders are created only after thumbnailSize is
            // final.
            recyclerView.setAdapter(adapter);

        }

        // Load a banner ad if there is one in the template.
        final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdBannerHelper.loadBanner(this, contentAdLayout);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Balances the registration in onCreate.
        super.onDestroy();
        // Unregister the wallpaper receiver.
        this.unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Handles selection of the standard menu options.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Resumes the stored wallpaper request only when the first permission was granted;
                // a denial does nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Provides views for the RecyclerView.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * The adapter reads the thumbnail array, while getPhotoPath reads the full-size array by
         * the same position.
         */
        int fileArrayId = R.array.Gallery132328_photo_index_files;
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(fileArrayId);
        private Context context;
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;

        public PhotoAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            // Thumbnails come from the shared ImageCache instance.
            imageCache = ImageCache.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            PhotoViewHolder viewHolder = ((PhotoViewHolder) holder);

            if ((viewHolder == null) || (viewHolder.thumbnail == null)) {
                return;
            }

            String fileName = "Gallery132328/gallery_757913_707482_132328/" + photoFiles[position];
            ImageViewBitmapCallback callback = new ImageViewBitmapCallback(viewHolder.thumbnail, fileName);

            // The tag holds the requested file name while the load is pending, and is cleared when
            // the cache hands back the bitmap at once.
            viewHolder.thumbnail.setTag(fileName);
            BitmapDrawable img = imageCache.loadBitmap(fileName, callback);
            if (img != null) {
                viewHolder.thumbnail.setImageDrawable(img);
                viewHolder.thumbnail.setTag(null);
            }

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // create a new view
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);

            return new PhotoViewHolder(view);
        }

        /**
         * Provides a reference to each item's views.
         */
        public final class PhotoViewHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            public PhotoViewHolder(View v) {
                super(v);
                v.setOnClickListener(this);
                // The long-press menu is only attached when at least one of its actions is
                // available.
                if (canSetWallpaper || canShare) {
                    v.setOnCreateContextMenuListener(this);
                }
                thumbnail = v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Every cell is a square of the size worked out in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            /**
             * Implements the ability to click on a photo, to open the larger image.
             */
            @Override
            public final void onClick(View v) {
                int position = this.getAdapterPosition();
                try {
                    // The full-size screen's class is looked up by name at run time.
                    Class cls = Class.forName("com.mivorio.dev707482.app757913.Gallery132328_Content");
                    Intent i = new Intent(Gallery132328.this, cls);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The full-size screen receives the tapped position as "index_position".
                    i.putExtra("index_position", position);
                    ActivityLauncher.start(Gallery132328.this, i);
                } catch (ClassNotFoundException e) {}
            }

            /**
             * Provides context menu support (long-press pop-up menu).
             */
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position is stored as each item's id, and groups 1 and 3 match the cases in
                // onContextItemSelected.
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Gets called when the wallpaper is set through the system, and lets the user know.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes made elsewhere arrive with the flag false, so only changes started
            // by setWallpaper give the toast.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();

                wallpaperSetPending = false;
            }
        }

    }
}
