/*
 * Glide encoder that wraps a Palette in SerializablePalette and writes it to the given stream
 * through an ObjectOutputStream.
 */
package com.mivorio.dev707482.app757913;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class SerializedPaletteEncoder implements ResourceEncoder {

    private static boolean writePalette(Resource<Palette> data, OutputStream os) {
        boolean encode = false;
        SerializablePalette serializablePalette = new SerializablePalette(data.get());
        try {
            ObjectOutputStream oos = new ObjectOutputStream(os);
            oos.writeObject(serializablePalette);
            // Flushing pushes the object stream's buffered bytes into os; the stream is never
            // closed here, so os stays open for the caller.
            oos.flush();
            encode = true;
        } catch (IOException e) {
            // ignored
        }
        // True only when writing and flushing finished without an IOException.
        return encode;
    }

    @Override
    public final String getId() {
        return SerializedPaletteEncoder.class.getSimpleName();
    }

    @Override
    public final boolean encode(Object data, OutputStream os) {
        return writePalette((Resource)data, os);
    }

}
