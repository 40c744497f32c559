package com.mivorio.dev707482.app757913;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

final class SerializablePalette implements Serializable {

    private static final Map<String,android.support.v7.d.c> swatchesByKey = new HashMap<>();

    static {
        swatchesByKey.put(swatchKey(android.support.v7.d.c.b), android.support.v7.d.c.b);
        swatchesByKey.put(swatchKey(android.support.v7.d.c.a), android.support.v7.d.c.a);
        swatchesByKey.put(swatchKey(android.support.v7.d.c.c), android.support.v7.d.c.c);
        swatchesByKey.put(swatchKey(android.support.v7.d.c.e), android.support.v7.d.c.e);
        swatchesByKey.put(swatchKey(android.support.v7.d.c.f), android.support.v7.d.c.f);
        swatchesByKey.put(swatchKey(android.support.v7.d.c.d), android.support.v7.d.c.d);
        swatchesByKey.put(swatchKey(PaletteTargets.FIRST), PaletteTargets.FIRST);
        swatchesByKey.put(swatchKey(PaletteTargets.SECOND), PaletteTargets.SECOND);
        swatchesByKey.put(swatchKey(PaletteTargets.THIRD), PaletteTargets.THIRD);
        swatchesByKey.put(swatchKey(PaletteTargets.FOURTH), PaletteTargets.FOURTH);
        swatchesByKey.put(swatchKey(PaletteTargets.FIFTH), PaletteTargets.FIFTH);
        swatchesByKey.put(swatchKey(PaletteTargets.SIXTH), PaletteTargets.SIXTH);
        swatchesByKey.put(swatchKey(PaletteTargets.SEVENTH), PaletteTargets.SEVENTH);
        swatchesByKey.put(swatchKey(PaletteTargets.EIGHTH), PaletteTargets.EIGHTH);
    }

    private static String swatchKey(android.support.v7.d.c swatch) {
        StringBuilder result = new StringBuilder();
        result
                .append(swatch.j)
                .append("_").append(swatch.i[2])
                .append("_").append(swatch.i[1])
                .append("_").append(swatch.h[0])
                .append("_").append(swatch.h[1])
                .append("_").append(swatch.h[2])
                .append("_").append(swatch.i[0])
                .append("_").append(swatch.g[0])
                .append("_").append(swatch.g[1])
                .append("_").append(swatch.g[2]);

        return result.toString();
    }

    android.support.v7.d.b palette;

    public SerializablePalette(android.support.v7.d.b palette) {
        this.palette = palette;
    }

}
