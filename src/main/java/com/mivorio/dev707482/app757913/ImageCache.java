/*
 * Keeps one process-wide memory cache of decoded asset bitmaps, keyed by asset path. loadBitmap
 * returns a hit at once. On a miss it returns null and starts a LoadTask, which decodes the asset
 * through BitmapLoader in the background. Back on the main thread, the task stores the drawable
 * and hands it to the callback. Misses are not merged: two calls for the same uncached path start
 * two decodes, and the later put replaces the earlier entry. Failed decodes are neither cached nor
 * reported.
 */
package com.mivorio.dev707482.app757913;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps decoded asset bitmaps in memory and loads missing ones off the main thread.
 */
public final class ImageCache {

    /** Receives a bitmap that was loaded off the main thread, on the main thread. */
    public interface BitmapCallback {
        void onBitmapLoaded(BitmapDrawable drawable);
    }

    /**
     * Created on first getInstance and kept for the life of the process.
     */
    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache(Context context) {
        // An eighth of the app's memory class, counted in kilobytes.
        int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // Capacity is in kilobytes; for example a memory class of 64 MB gives 64 * 1024 / 8 = 8192
        // KB.
        cache = new LruCache<String, BitmapDrawable>(memoryClass * 1024 / 8) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Each entry weighs its bitmap in whole kilobytes; a 512 x 512 ARGB_8888 bitmap of
                // 1,048,576 bytes counts as 1024, and one under 1 KB counts as 0.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton holds no activity in memory.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @return the cached bitmap of the asset, or null when it is loading; the callback then gets it.
     */
    public BitmapDrawable loadBitmap(String assetPath, BitmapCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached == null) {
            // The thread pool executor runs several loads at once instead of queuing them on the
            // serial default executor.
            new LoadTask(this, assetPath, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return cached;
    }

    private static final class LoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
        private final ImageCache imageCache;
        private final String assetPath;
        private final BitmapCallback callback;

        LoadTask(ImageCache imageCache, String assetPath, BitmapCallback callback) {
            this.imageCache = imageCache;
            this.assetPath = assetPath;
            this.callback = callback;
        }

        @Override
        protected BitmapDrawable doInBackground(Void... params) {
            // Resources come from the Application, not from a caller's context, so the
            // MivorioApplication instance must already be set.
            Resources resources = MivorioApplication.getInstance().getResources();
            try (InputStream in = resources.getAssets().open(assetPath)) {
                Bitmap bitmap = BitmapLoader.decodeSampled(in);
                return (bitmap != null) ? new BitmapDrawable(resources, bitmap) : null;
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(BitmapDrawable drawable) {
            // Runs on the main thread, so the put and the callback need no locking; the callback
            // may be null.
            if (drawable != null) {
                imageCache.cache.put(assetPath, drawable);
                if (callback != null) {
                    callback.onBitmapLoaded(drawable);
                }
            }
        }
    }
}
