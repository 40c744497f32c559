/*
 * Tints a menu item's icon in place, and does nothing if the item or its icon is null.
 */
package com.mivorio.dev707482.app757913;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MenuItem;

public final class MenuIcons {

    /** Tints the icon of the given menu item with the given colour. */
    public static void tintIcon(final MenuItem item, final int color) {
        if (item == null) {
            return;
        }
        final Drawable icon = item.getIcon();
        if (icon == null) {
            return;
        }
        final Drawable wrapped = DrawableCompat.wrap(icon);
        // mutate() gives this icon its own state, so the tint does not spread to other drawables
        // loaded from the same resource.
        DrawableCompat.setTint(wrapped.mutate(), color);
        item.setIcon(wrapped);
    }

}
