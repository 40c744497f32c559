/*
 * Linear layout that, on its first hardware-accelerated draw, records the canvas's maximum bitmap
 * width and height in BitmapLoader's static fields.
 */
package com.mivorio.dev707482.app757913;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout
{
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // LinearLayout normally skips onDraw, so drawing is switched on here to make onDraw run.
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }


    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            if (canvas.isHardwareAccelerated())
            {
                BitmapLoader.maxWidth = canvas.getMaximumBitmapWidth();
                BitmapLoader.maxHeight = canvas.getMaximumBitmapHeight();
            }
        }
        // Turned off after the first draw, so the sizes are read at most once; on a software
        // canvas or below API 14 nothing is recorded.
        setWillNotDraw(true);
    }
}
