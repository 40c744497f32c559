/*
 * A ViewPager with one package-visible field, activeView, that other classes read and write; it
 * adds no behaviour of its own.
 */
package com.mivorio.dev707482.app757913;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo viewer's pager; activeView is the page view in use, cleared when the page changes.
 */
public class PhotoViewPager extends ViewPager {

    View activeView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
