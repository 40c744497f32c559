/*
 * Glide decoder that reads one SerializablePalette from an object stream and returns the Palette
 * it holds.
 */
package com.mivorio.dev707482.app757913;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class SerializedPaletteDecoder implements ResourceDecoder {

    private static Resource<Palette> readPalette(InputStream is) throws IOException {
        Palette palette;
        try {
            ObjectInputStream ois = new ObjectInputStream(is);
            // Any failure here, such as a bad stream header, an unknown class or an object of
            // another type, is rethrown as one IOException with the cause attached.
            palette = ((SerializablePalette)ois.readObject()).palette;
        } catch (Exception e) {
            throw new IOException("Cannot read palette", e);
        }
        return new SimpleResource<>(palette);
    }

    @Override
    public final Resource decode(Object data, int width, int height) throws IOException {
        // Raw types: data must be an InputStream or the cast throws.
        return readPalette((InputStream)data);
    }

    @Override
    public final String getId() {
        return SerializedPaletteDecoder.class.getSimpleName();
    }
}
