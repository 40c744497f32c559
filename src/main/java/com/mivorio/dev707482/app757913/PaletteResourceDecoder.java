/*
 * Glide decoder that turns a stream into a Palette by peeking at its first byte. A zero byte marks
 * a cached palette: that byte is skipped and the rest is handed to paletteDecoder. Anything else
 * is decoded as a bitmap by bitmapDecoder, and a palette is generated from it. The zero marker is
 * the one PaletteResourceEncoder writes ahead of the encoded palette, so the two classes must
 * agree on it.
 */
package com.mivorio.dev707482.app757913;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

public class PaletteResourceDecoder implements ResourceDecoder<InputStream, Palette> {

    private final ResourceDecoder<InputStream, Palette> paletteDecoder;
    private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

    public PaletteResourceDecoder(ResourceDecoder<InputStream, Palette> paletteDecoder, 
                                  ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    @Override
    public final Resource<Palette> decode(InputStream in, int width, int height) throws IOException {
        if (!in.markSupported()) {
            in = new BufferedInputStream(in);
        }

        if (!in.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }

        // mark(1) only has to survive the single read() before reset().
        in.mark(1);

        // An empty stream reads -1, which is not 0, so it goes to the bitmap decoder.
        boolean decodeBitmap = in.read() != 0;
        in.reset();

        // A leading zero byte marks a serialized palette; anything else is
        // decoded as a bitmap and a palette is generated from it.
        if (decodeBitmap) {
            Resource<Bitmap> bitmapResource = bitmapDecoder.decode(in, width, height);
            // The builder's default targets are cleared, and only the eight PaletteTargets are
            // asked for.
            try {

                // by default we attempt to use a selection of specific targets.
                Palette palette =
                        new Palette.Builder(bitmapResource.get())
                                .clearTargets()
                                .addTarget(PaletteTargets.FIRST)
                                .addTarget(PaletteTargets.SECOND)
                                .addTarget(PaletteTargets.THIRD)
                                .addTarget(PaletteTargets.FOURTH)
                                .addTarget(PaletteTargets.FIFTH)
                                .addTarget(PaletteTargets.SIXTH)
                                .addTarget(PaletteTargets.SEVENTH)
                                .addTarget(PaletteTargets.EIGHTH)
                                .generate();

                // check the palette contains at least one swatch.
                if (Collections.unmodifiableList(palette.getSwatches()).isEmpty()) {
                    // With no swatches at all, the palette is rebuilt with the same targets but
                    // without the builder's default colour filters, so colours those filters drop
                    // can still form swatches.
                    Palette.Builder builder = new Palette.Builder(bitmapResource.get())
                                    .clearTargets()
                                    .addTarget(PaletteTargets.FIRST)
                                    .addTarget(PaletteTargets.SECOND)
                                    .addTarget(PaletteTargets.THIRD)
                                    .addTarget(PaletteTargets.FOURTH)
                                    .addTarget(PaletteTargets.FIFTH)
                                    .addTarget(PaletteTargets.SIXTH)
                                    .addTarget(PaletteTargets.SEVENTH)
                                    .addTarget(PaletteTargets.EIGHTH);
                    builder.clearFilters();
                    palette = builder.generate();
                }
                return new SimpleResource<>(palette);
            } finally {
                // The bitmap resource is released on every path, including when palette generation
                // throws.
                bitmapResource.recycle();
            }
        }

        // Consumes the zero marker so paletteDecoder starts at the encoded palette.
        if (in.read() == 0) {
            return paletteDecoder.decode(in, width, height);
        }

        throw new IOException("Cannot read palette magic.");
    }

    @Override
    public final String getId() {
        // The simple class name serves as this decoder's id.
        return PaletteResourceDecoder.class.getSimpleName();
    }
}
