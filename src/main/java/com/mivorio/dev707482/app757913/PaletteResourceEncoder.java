/*
 * Glide encoder that writes a single zero byte and then lets paletteEncoder write the palette
 * after it; this byte is the marker PaletteResourceDecoder looks for.
 */
package com.mivorio.dev707482.app757913;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteResourceEncoder implements ResourceEncoder<Palette> {

    private final ResourceEncoder<Palette> paletteEncoder;
    
    public PaletteResourceEncoder(ResourceEncoder<Palette> paletteEncoder) {
        this.paletteEncoder = paletteEncoder;
    }

    @Override
    public final boolean encode(Resource<Palette> resource, OutputStream os) {
        boolean encode = false;
        try {
            // If writing the marker throws, the delegate never runs and false is returned.
            os.write(0);
            encode = paletteEncoder.encode(resource, os);
        } catch (IOException e) {
            // Ignore;
        }

        // Otherwise the result is whatever the delegate reports.
        return encode;
    }

    @Override
    public final String getId() {
        return PaletteResourceEncoder.class.getSimpleName();
    }
}
