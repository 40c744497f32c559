package com.mivorio.dev707482.app757913;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a
{
    @Override
    public final void a(GlideBuilder builder)
    {
        // Decodes as ARGB_8888 at 4 bytes per pixel, trading memory for image quality.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
