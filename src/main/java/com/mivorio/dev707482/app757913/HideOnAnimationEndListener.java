/*
 * Animation listener that sets its view to GONE when the animation ends. It holds the view only
 * weakly, so the listener does not keep the view alive.
 */
package com.mivorio.dev707482.app757913;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

/**
 * Hides a View once an animation ends.
 */
final class HideOnAnimationEndListener implements Animation.AnimationListener {
    final WeakReference<View> viewRef;
    final int visibilityOnEnd;

    public HideOnAnimationEndListener(View view) {
        viewRef = new WeakReference<View>(view);
        visibilityOnEnd = View.GONE;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        View view = viewRef.get();
        // If the view has already been collected, the end of the animation does nothing.
        if (view != null) {
            view.setVisibility(visibilityOnEnd);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}
