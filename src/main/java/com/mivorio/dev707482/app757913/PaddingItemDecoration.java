/*
 * RecyclerView decoration that gives every item a 2dp inset on each side and sets the same padding
 * on the RecyclerView itself.
 */
package com.mivorio.dev707482.app757913;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds the same padding around every item and around the RecyclerView itself.
 */

public final class PaddingItemDecoration extends RecyclerView.ItemDecoration {
    private int padding;

    public PaddingItemDecoration(final Context c) {
        this.padding = DimensionUtils.dpToPx(c, 2.0f);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the left padding is checked, so the parent is re-padded only when that side
        // differs. Turning off clipToPadding lets items draw into the padding while scrolling.
        if (parent.getPaddingLeft() != padding) {
            parent.setPadding(padding, padding, padding, padding);
            parent.setClipToPadding(false);
        }

        outRect.top = padding;
        outRect.bottom = padding;
        outRect.left = padding;
        outRect.right = padding;
    }
}
