/*
 * Delivers a loaded bitmap to an ImageView only while the view's tag still names the expected
 * image, and then clears the tag. The view is held softly, so a collected view receives nothing.
 */
package com.mivorio.dev707482.app757913;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * This is something that can be set as a bitmap callback for the cache.  It
 * also holds an expected tag - so if the tag is not on the ImageView's passed
 * to it, it won't set the drawable.
 */
public final class ImageViewBitmapCallback implements ImageCache.BitmapCallback {

    private final SoftReference<ImageView> imageRef;
    private final String expectedTag;

	public ImageViewBitmapCallback(final ImageView imageView, final String expectedTag) {
        this.imageRef = new SoftReference<ImageView>(imageView);
        this.expectedTag = expectedTag;
	}
	
	@Override
	public final void onBitmapLoaded(BitmapDrawable drawable) {
	    final ImageView imageView = imageRef.get();
        if (imageView != null) {
            final Object tag = imageView.getTag();
            // A missing or non-String tag means the view is not waiting for this image.
            if (tag == null || !(tag instanceof String)) {
                return;
            }

            if (tag != null) {
                // The match ignores case, so "A.png" accepts "a.png"; a null expectedTag never
                // matches.
                if (!((String) tag).equalsIgnoreCase(expectedTag)) {
                    return;
                }
            }
            imageView.setImageDrawable(drawable);
            // Clearing the tag makes any later delivery for the same tag return early.
            imageView.setTag(null);
        }
	}

}
