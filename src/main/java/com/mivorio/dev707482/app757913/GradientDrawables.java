/*
 * Builds a rectangle drawable painted with a vertical gradient of one colour, running from fully
 * transparent at the top to the colour's own alpha at the bottom. It keeps the result in a small
 * LRU cache, so every call after the first returns the same Drawable instance. The colour stops
 * are computed once, and the shader factory stretches them over whatever size the drawable is
 * given.
 */
package com.mivorio.dev707482.app757913;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;

public final class GradientDrawables {
    // cache the drawables in memory so that they can be shared.
    private final static LruCache<Integer, Drawable> drawableCache = new LruCache<>(10);
    
    public static Drawable getGradientDrawable() {
        // key under which this gradient is cached
        final int cacheKey = -1526726204;
        final int colour = 0xE5000000;
        Drawable drawable;
        if ((drawable = drawableCache.get(cacheKey)) != null) {
            return drawable;
        }
        
        int framesPerSecond = 2;
        int fadeLength = 12;
        
        PaintDrawable shapeDrawable = new PaintDrawable();
        drawable = shapeDrawable;
        shapeDrawable.setShape(new RectShape());
        
        // Math.max keeps at least two stops, so the divisor colors.length - 1 below is never zero.
        final int fadeFrames = Math.max(fadeLength, framesPerSecond);
        final float fadeExp = 3f;
        final float fadeDirection = 1f;
        
        int[] colors = new int[fadeFrames];
        final int baseRed = Color.red(colour);
        final int baseGreen = Color.green(colour);
        final int baseBlue = Color.blue(colour);
        final int baseAlpha = Color.alpha(colour);
        for (int i = 0; i < colors.length; i++) {
            // fadeDirection is a float, so the division is not integral; with 12 stops, i = 0
            // gives alpha 0, i = 5 gives (5/11)^3, about 0.094 of the base alpha, and i = 11 gives
            // the full alpha.
            float x = (float) Math.pow(fadeDirection * i / (colors.length - 1), fadeExp);
            int alpha = (int) (Math.max(0, Math.min(1, x)) * baseAlpha);
            colors[i] = Color.argb(alpha, baseRed, baseGreen, baseBlue);
        }

        final float fadeX = 0;
        final float fadeY = 0;
        final float fadeX2 = 0;
        final float fadeY2 = 1;
        
        shapeDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return new LinearGradient(fadeX * width, fadeY * height, fadeX2 * width, fadeY2 * height,
                        colors, null, Shader.TileMode.CLAMP);
            }
        });
        
        drawableCache.put(cacheKey, drawable);
        
        return drawable;
    }

}
