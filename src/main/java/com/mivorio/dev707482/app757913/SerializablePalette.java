/*
 * Carries a support-library Palette through Java object streams. Each target is stored as a string
 * key built from its settings rather than as an object. On reading, the swatches are rebuilt and
 * each key is looked up in a static table of the six standard Target constants and the eight
 * PaletteTargets, so only those targets survive a round trip. SerializedPaletteEncoder and
 * SerializedPaletteDecoder move it through the streams.
 */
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

    /**
     * Maps each key to the shared Target instance, so a read restores that same object rather than
     * a copy. Targets with identical settings would share one key, and the later put would win.
     */
    private static final Map<String,Target> targetsByKey = new HashMap<>();

    static {
        targetsByKey.put(targetKey(Target.VIBRANT), Target.VIBRANT);
        targetsByKey.put(targetKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
        targetsByKey.put(targetKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
        targetsByKey.put(targetKey(Target.MUTED), Target.MUTED);
        targetsByKey.put(targetKey(Target.DARK_MUTED), Target.DARK_MUTED);
        targetsByKey.put(targetKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);
        targetsByKey.put(targetKey(PaletteTargets.FIRST), PaletteTargets.FIRST);
        targetsByKey.put(targetKey(PaletteTargets.SECOND), PaletteTargets.SECOND);
        targetsByKey.put(targetKey(PaletteTargets.THIRD), PaletteTargets.THIRD);
        targetsByKey.put(targetKey(PaletteTargets.FOURTH), PaletteTargets.FOURTH);
        targetsByKey.put(targetKey(PaletteTargets.FIFTH), PaletteTargets.FIFTH);
        targetsByKey.put(targetKey(PaletteTargets.SIXTH), PaletteTargets.SIXTH);
        targetsByKey.put(targetKey(PaletteTargets.SEVENTH), PaletteTargets.SEVENTH);
        targetsByKey.put(targetKey(PaletteTargets.EIGHTH), PaletteTargets.EIGHTH);
    }

    private static String targetKey(Target target) {
        StringBuilder result = new StringBuilder();
        // The key is the exclusive flag followed by the population weight and the nine lightness
        // and saturation settings, joined by underscores, using the default string forms of the
        // boolean and the floats.
        result
                .append(target.isExclusive())
                .append("_").append(target.getPopulationWeight())
                .append("_").append(target.getLightnessWeight())
                .append("_").append(target.getMinimumLightness())
                .append("_").append(target.getTargetLightness())
                .append("_").append(target.getMaximumLightness())
                .append("_").append(target.getSaturationWeight())
                .append("_").append(target.getMinimumSaturation())
                .append("_").append(target.getTargetSaturation())
                .append("_").append(target.getMaximumSaturation());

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
        // Layout: swatch count, then rgb and population for each swatch, then target count and one
        // UTF key per target; readObject must read in exactly this order.
        out.writeInt(swatches.size());
        for (Palette.Swatch swatch : swatches) {
            out.writeInt(swatch.getRgb());
            out.writeInt(swatch.getPopulation());
        }
        List<Target> targets = palette.getTargets();
        out.writeInt(targets.size());
        for (Target target : targets) {
            out.writeUTF(targetKey(target));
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
        // The Palette is rebuilt from the stored swatches with its default targets cleared, so
        // generate() matches swatches only to the targets restored below.
        Palette.Builder builder = new Palette.Builder(swatches).clearTargets();
        int targetCount = in.readInt();
        for (int i = 0; i < targetCount; i++) {
            Target target = targetsByKey.get(in.readUTF());
            // Keys missing from the table are skipped, so unknown targets are dropped silently.
            if (target != null) {
                builder.addTarget(target);
            }
        }
        palette = builder.generate();
    }

}
