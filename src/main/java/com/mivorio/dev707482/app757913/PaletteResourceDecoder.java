package com.mivorio.dev707482.app757913;

import android.graphics.Bitmap;

import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.e;
import com.bumptech.glide.load.resource.c_2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

public class PaletteResourceDecoder implements e<InputStream, android.support.v7.d.b> {

    private final e<InputStream, android.support.v7.d.b> paletteDecoder;
    private final e<InputStream, Bitmap> bitmapDecoder;

    public PaletteResourceDecoder(e<InputStream, android.support.v7.d.b> paletteDecoder, 
                                  e<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    @Override
    public final l<android.support.v7.d.b> a(InputStream in, int width, int height) throws IOException {
        if (!in.markSupported()) {
            in = new BufferedInputStream(in);
        }

        if (!in.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }

        in.mark(1);

        boolean decodeBitmap = in.read() != 0;
        in.reset();

        // A leading zero byte marks a serialized palette; anything else is
        // decoded as a bitmap and a palette is generated from it.
        if (decodeBitmap) {
            l<Bitmap> bitmapResource = bitmapDecoder.a(in, width, height);
            try {

                // by default we attempt to use a selection of specific targets.
                android.support.v7.d.b palette =
                        new android.support.v7.d.b.a(bitmapResource.a())
                                .a()
                                .a(PaletteTargets.FIRST)
                                .a(PaletteTargets.SECOND)
                                .a(PaletteTargets.THIRD)
                                .a(PaletteTargets.FOURTH)
                                .a(PaletteTargets.FIFTH)
                                .a(PaletteTargets.SIXTH)
                                .a(PaletteTargets.SEVENTH)
                                .a(PaletteTargets.EIGHTH)
                                .b();

                // check the palette contains at least one swatch.
                if (Collections.unmodifiableList(palette.a).isEmpty()) {
                    android.support.v7.d.b.a builder = new android.support.v7.d.b.a(bitmapResource.a())
                                    .a()
                                    .a(PaletteTargets.FIRST)
                                    .a(PaletteTargets.SECOND)
                                    .a(PaletteTargets.THIRD)
                                    .a(PaletteTargets.FOURTH)
                                    .a(PaletteTargets.FIFTH)
                                    .a(PaletteTargets.SIXTH)
                                    .a(PaletteTargets.SEVENTH)
                                    .a(PaletteTargets.EIGHTH);
                    builder.a.clear();
                    palette = builder.b();
                }
                return new c_2<>(palette);
            } finally {
                bitmapResource.c();
            }
        }

        if (in.read() == 0) {
            return paletteDecoder.a(in, width, height);
        }

        throw new IOException("Cannot read palette magic.");
    }

    @Override
    public final String a() {
        return PaletteResourceDecoder.class.getSimpleName();
    }
}
