package com.mivorio.dev707482.app757913;

public interface PaletteCallback {

    void onPaletteReady(android.support.v7.d.b palette);
    
}
