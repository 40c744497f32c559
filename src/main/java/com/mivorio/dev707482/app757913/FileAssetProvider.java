/*
 * Serves files bundled in the app's assets through content URIs, using the URI path without its
 * leading slash as the asset path. The AssetManager taken in onCreate is shared by every open and
 * query call. Both open methods open the asset the same way and turn an empty path or any open
 * failure into FileNotFoundException with a localized message. query reports one row of name,
 * optional size and type, getType always answers JPEG, and delete, insert and update change
 * nothing.
 */
package com.mivorio.dev707482.app757913;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    /**
     * The URI is formatted into the app's localized string through the application singleton.
     */
    private static String unableToOpenMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public boolean onCreate() {
        // Every later call reads assetManager, and the system runs onCreate before any of them.
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Example: the path "/Gallery/a.jpg" becomes the asset path "Gallery/a.jpg"; a null or
        // empty path gives null.
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }

        try {
            // openFd only works for assets stored uncompressed in the package; a compressed asset
            // throws IOException, which is reported as not found.
            return assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // The same path rule as openAssetFile; mimeTypeFilter and opts are not consulted.
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }

        try {
            return assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    /**
     * Returns a single row describing the asset; the size column is left out when the size is unknown.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final String filePath = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);

        // The size stays 0 when the path is empty, the asset cannot be opened or no descriptor
        // comes back, and 0 is read as unknown below.
        long assetSize = 0;
        if (filePath != null) {
            try {
                AssetFileDescriptor assetFileDescriptor = assetManager.openFd(filePath);
                if (assetFileDescriptor != null) {
                    assetSize = assetFileDescriptor.getLength();
                    // Only the length is needed, so the descriptor is closed at once.
                    assetFileDescriptor.close();
                }
            } catch (IOException e) {
            }
        }

        String columns[];
        // With an unknown size the SIZE column is left out entirely, not filled with 0.
        if (assetSize == 0) {
            columns = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };
        } else {
            columns = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };
        }
        MatrixCursor cursor = new MatrixCursor(columns);


        if (assetSize == 0) {
            // Projection, selection and sort order are ignored; the display name and DATA both
            // carry the last path segment, such as "a.jpg".
            cursor.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    "image/jpeg",
                    uri.getLastPathSegment()
            });

        } else {
            cursor.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    assetSize,
                    "image/jpeg",
                    uri.getLastPathSegment()
            });
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
