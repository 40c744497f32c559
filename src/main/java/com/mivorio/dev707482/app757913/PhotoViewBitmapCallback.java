/*
 * Sets a loaded bitmap on a PhotoView only if the view's tag is still a String equal, ignoring
 * case, to the expected tag, and then clears that tag.
 */
package com.mivorio.dev707482.app757913;

import android.graphics.drawable.BitmapDrawable;

import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.SoftReference;

/**
 * This is something that can be set as a bitmap callback for the cache.  It
 * also holds an expected tag - so if the tag is not on the PhotoView passed
 * to it, it won't set the drawable.
 */
public final class PhotoViewBitmapCallback implements ImageCache.BitmapCallback {

    /**
     * Soft reference: once the view is collected, deliveries are dropped.
     */
    private final SoftReference<PhotoView> imageRef;
    private final String expectedTag;

    public PhotoViewBitmapCallback(final PhotoView imageView, final String expectedTag) {
        this.imageRef = new SoftReference<PhotoView>(imageView);
        this.expectedTag = expectedTag;
    }

    @Override
    public final void onBitmapLoaded(BitmapDrawable drawable) {
        final PhotoView imageView = imageRef.get();
        if (imageView != null) {
            final Object tag = imageView.getTag();
            if (tag == null || !(tag instanceof String)) {
                return;
            }

            if (tag != null) {
                // A null expectedTag never matches, so nothing is ever set in that case.
                if (!((String) tag).equalsIgnoreCase(expectedTag)) {
                    return;
                }
            }
            imageView.setImageDrawable(drawable);
            // With the tag gone, a repeat delivery for the same image is ignored.
            imageView.setTag(null);
        }
    }

}
