/*
 * Subclasses report a count and an enabled state, attach themselves to a view group under an
 * action id, and bind to a view.
 */
package com.mivorio.dev707482.app757913;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * An action that a screen can attach to its menu.
 */
public abstract class MenuActionHandler {

    protected abstract int getCount();

    protected abstract boolean isEnabled();

    public abstract boolean attach(Activity activity, ViewGroup viewGroup, int actionId);

    protected abstract boolean bind(Activity context, View view);
}
