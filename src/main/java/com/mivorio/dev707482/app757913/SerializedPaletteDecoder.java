package com.mivorio.dev707482.app757913;

import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.e;
import com.bumptech.glide.load.resource.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class SerializedPaletteDecoder implements e {

    private static l<android.support.v7.d.b> readPalette(InputStream is) throws IOException {
        android.support.v7.d.b palette;
        try {
            ObjectInputStream ois = new ObjectInputStream(is);
            palette = ((SerializablePalette)ois.readObject()).palette;
        } catch (Exception e) {
            throw new IOException("Cannot read palette", e);
        }
        return new c_2<>(palette);
    }

    @Override
    public final l a(Object data, int width, int height) throws IOException {
        return readPalette((InputStream)data);
    }

    @Override
    public final String a() {
        return SerializedPaletteDecoder.class.getSimpleName();
    }
}
