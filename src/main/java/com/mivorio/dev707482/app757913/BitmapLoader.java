/*
 * Decodes a bitmap from a stream in two passes: a bounds-only decode reads the image size,
 * calculateSampleSize turns that into a power-of-two sub-sampling factor, and the stream is
 * rewound so the pixels are decoded at that factor. The static maxWidth and maxHeight replace the
 * 1024-pixel target cap when they are positive.
 */
package com.mivorio.dev707482.app757913;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This reads and scales bitmaps.  It loads them from a stream after
 * determining the correct sub-sampling of the image.
 */
public final class BitmapLoader {

	/**
	 * Shared by every caller; zero or a negative value keeps the 1024 default.
	 */
	static int maxHeight, maxWidth;
	
	private static int calculateSampleSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;

		int reqW = 1024;
		int reqH = 1024;
		
		if (maxWidth > 0)
			reqW = maxWidth;
		if (maxHeight > 0)
			reqH = maxHeight;
		
		final int targetW = reqWidth > reqW ? reqW : reqWidth;
		final int targetH = reqHeight > reqH ? reqH : reqHeight;
		
		int inSampleSize = 1;

		// Doubles until both scaled sides fit: a 4000x3000 image against 1024x1024 goes 1, 2, 4,
		// since 1000 and 750 both fit.
		while (height / inSampleSize > targetH || width / inSampleSize > targetW) {
			inSampleSize *= 2;
		}

		return inSampleSize;
	}

	public static Bitmap decodeSampled(InputStream is) {
		// The stream is read twice: a stream that cannot go back is buffered, and the start is marked
		if (!is.markSupported()) {
			is = new BufferedInputStream(is);
		}
		// Integer.MAX_VALUE lets the whole bounds pass be read without losing the mark.
		is.mark(Integer.MAX_VALUE);
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		
		BitmapFactory.decodeStream(is, null, options);
		
		// Calculate inSampleSize
		options.inSampleSize = calculateSampleSize(options, 1024, 1024);
		
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		// reset the stream
		try {
		    is.reset();
		} catch (IOException e) {
		    return null;
		}
		return BitmapFactory.decodeStream(is, null, options);
	}

}
