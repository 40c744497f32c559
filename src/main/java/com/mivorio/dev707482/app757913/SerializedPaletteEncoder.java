package com.mivorio.dev707482.app757913;

import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.f;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class SerializedPaletteEncoder implements f {

    private static boolean writePalette(l<android.support.v7.d.b> data, OutputStream os) {
        boolean encode = false;
        SerializablePalette serializablePalette = new SerializablePalette(data.a());
        try {
            ObjectOutputStream oos = new ObjectOutputStream(os);
            oos.writeObject(serializablePalette);
            oos.flush();
            encode = true;
        } catch (IOException e) {
            // ignored
        }
        return encode;
    }

    @Override
    public final String a() {
        return SerializedPaletteEncoder.class.getSimpleName();
    }

    @Override
    public final boolean a(Object data, OutputStream os) {
        return writePalette((l)data, os);
    }

}
