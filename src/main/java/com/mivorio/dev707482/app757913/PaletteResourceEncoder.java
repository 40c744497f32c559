package com.mivorio.dev707482.app757913;

import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.f;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteResourceEncoder implements f<android.support.v7.d.b> {

    private final f<android.support.v7.d.b> paletteEncoder;
    
    public PaletteResourceEncoder(f<android.support.v7.d.b> paletteEncoder) {
        this.paletteEncoder = paletteEncoder;
    }

    @Override
    public final boolean a(l<android.support.v7.d.b> resource, OutputStream os) {
        boolean encode = false;
        try {
            os.write(0);
            encode = paletteEncoder.a(resource, os);
        } catch (IOException e) {
            // Ignore;
        }

        return encode;
    }

    @Override
    public final String a() {
        return PaletteResourceEncoder.class.getSimpleName();
    }
}
