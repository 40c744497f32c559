package com.mivorio.dev707482.app757913;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SerializablePalette implements Serializable {

    private static final Map<String,Target> swatchesByKey = new HashMap<>();

    static {
        swatchesByKey.put(swatchKey(Target.VIBRANT), Target.VIBRANT);
        swatchesByKey.put(swatchKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
        swatchesByKey.put(swatchKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
        swatchesByKey.put(swatchKey(Target.MUTED), Target.MUTED);
        swatchesByKey.put(swatchKey(Target.DARK_MUTED), Target.DARK_MUTED);
        swatchesByKey.put(swatchKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);
        swatchesByKey.put(swatchKey(PaletteTargets.FIRST), PaletteTargets.FIRST);
        swatchesByKey.put(swatchKey(PaletteTargets.SECOND), PaletteTargets.SECOND);
        swatchesByKey.put(swatchKey(PaletteTargets.THIRD), PaletteTargets.THIRD);
        swatchesByKey.put(swatchKey(PaletteTargets.FOURTH), PaletteTargets.FOURTH);
        swatchesByKey.put(swatchKey(PaletteTargets.FIFTH), PaletteTargets.FIFTH);
        swatchesByKey.put(swatchKey(PaletteTargets.SIXTH), PaletteTargets.SIXTH);
        swatchesByKey.put(swatchKey(PaletteTargets.SEVENTH), PaletteTargets.SEVENTH);
        swatchesByKey.put(swatchKey(PaletteTargets.EIGHTH), PaletteTargets.EIGHTH);
    }

    private static String swatchKey(Target swatch) {
        StringBuilder result = new StringBuilder();
        result
                .append(swatch.isExclusive())
                .append("_").append(swatch.getPopulationWeight())
                .append("_").append(swatch.getLightnessWeight())
                .append("_").append(swatch.getMinimumLightness())
                .append("_").append(swatch.getTargetLightness())
                .append("_").append(swatch.getMaximumLightness())
                .append("_").append(swatch.getSaturationWeight())
                .append("_").append(swatch.getMinimumSaturation())
                .append("_").append(swatch.getTargetSaturation())
                .append("_").append(swatch.getMaximumSaturation());

        return result.toString();
    }

    Palette palette;

    public SerializablePalette(Palette palette) {
        this.palette = palette;
    }

    /**
     * A Palette is not Serializable: it is written as its swatches and the keys of its targets.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        List<Palette.Swatch> swatches = palette.getSwatches();
        out.writeInt(swatches.size());
        for (Palette.Swatch swatch : swatches) {
            out.writeInt(swatch.getRgb());
            out.writeInt(swatch.getPopulation());
        }
        List<Target> targets = palette.getTargets();
        out.writeInt(targets.size());
        for (Target target : targets) {
            out.writeUTF(swatchKey(target));
        }
    }

    /**
     * Reads the swatches back into a Palette with the targets that their keys name.
     */
    private void readObject(ObjectInputStream in) throws IOException {
        int swatchCount = in.readInt();
        List<Palette.Swatch> swatches = new ArrayList<>();
        for (int i = 0; i < swatchCount; i++) {
            swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
        }
        Palette.Builder builder = new Palette.Builder(swatches).clearTargets();
        int targetCount = in.readInt();
        for (int i = 0; i < targetCount; i++) {
            Target target = swatchesByKey.get(in.readUTF());
            if (target != null) {
                builder.addTarget(target);
            }
        }
        palette = builder.generate();
    }

}
