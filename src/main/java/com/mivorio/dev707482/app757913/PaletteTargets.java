/*
 * Builds eight palette targets with one helper. Each target covers a quarter of the lightness
 * range, aims at the middle of that band, and takes either vibrant or muted saturation bounds.
 */
package com.mivorio.dev707482.app757913;

import android.support.v7.graphics.Target;

/**
 * The eight targets a palette is generated for: four lightness bands, each vibrant and muted.
 */
final class PaletteTargets {

    static final Target FIRST = target(0.75f, 1f, true);
    static final Target SECOND = target(0.75f, 1f, false);
    static final Target THIRD = target(0.5f, 0.75f, true);
    static final Target FOURTH = target(0.5f, 0.75f, false);
    static final Target FIFTH = target(0.25f, 0.5f, true);
    static final Target SIXTH = target(0.25f, 0.5f, false);
    static final Target SEVENTH = target(0f, 0.25f, true);
    static final Target EIGHTH = target(0f, 0.25f, false);

    /**
     * For example, THIRD spans lightness 0.5 to 0.75 with a target of 0.625 and, being vibrant,
     * saturation 0.35 to 1 aiming at 1. FOURTH has the same band but saturation 0 to 0.4 aiming at
     * 0.3.
     */
    private static Target target(float minimumLightness, float maximumLightness, boolean vibrant) {
        return new Target.Builder()
                .setMinimumLightness(minimumLightness)
                .setTargetLightness((minimumLightness + maximumLightness) / 2)
                .setMaximumLightness(maximumLightness)
                .setMinimumSaturation(vibrant ? 0.35f : 0f)
                .setTargetSaturation(vibrant ? 1f : 0.3f)
                .setMaximumSaturation(vibrant ? 1f : 0.4f)
                // Weights that sum to exactly 1, so a palette's normalising leaves them (and the
                // keys of SerializablePalette) as they are.
                .setSaturationWeight(0.25f)
                .setLightnessWeight(0.5f)
                .setPopulationWeight(0.25f)
                .build();
    }
}
