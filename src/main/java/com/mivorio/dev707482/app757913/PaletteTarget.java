/*
 * Glide target that receives a decoded Palette and hands it to a PaletteCallback. It gives Glide
 * the size fixed at construction, and otherwise defers to BaseTarget for load start and failure.
 */
package com.mivorio.dev707482.app757913;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

public final class PaletteTarget extends BaseTarget {

    PaletteCallback callback;
    private final int width, height;
    
    public PaletteTarget(PaletteCallback callback) {
        // Integer.MIN_VALUE on both sides is the original-size marker that the check in getSize
        // accepts.
        this(callback,Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    private PaletteTarget(PaletteCallback callback, int width, int height) {
        this.callback = callback;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void getSize(SizeReadyCallback sizeReadyCallback) {
        // Width and height are final, so for a given instance this check either always passes or
        // always throws.
        if (!Util.isValidDimensions(width, height)) {
            throw new IllegalArgumentException(
                    "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                            + " width: "
                            + width
                            + " and height: "
                            + height
                            + ", either provide dimensions in the constructor or call override()");
        }
        sizeReadyCallback.onSizeReady(width, height);
    }

    @Override
    public final void onResourceReady(Object resource, GlideAnimation transition) {
        // The cast throws ClassCastException if the load produced anything other than a Palette; a
        // null callback drops the result.
        Palette palette = (Palette)resource;
        if (callback != null) {
            callback.onPaletteReady(palette);
        }
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

}
