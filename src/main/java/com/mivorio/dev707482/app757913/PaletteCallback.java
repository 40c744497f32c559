/*
 * Receives the Palette that PaletteTarget delivers when its load finishes.
 */
package com.mivorio.dev707482.app757913;

import android.support.v7.graphics.Palette;

public interface PaletteCallback {

    void onPaletteReady(Palette palette);
    
}
