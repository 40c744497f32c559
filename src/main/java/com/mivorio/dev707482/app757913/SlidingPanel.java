/*
 * LinearLayout that shows or hides itself along the bottom of a RelativeLayout parent, with
 * optional animation. Showing slides it up from one panel height below; hiding slides it down
 * while fading it out, and sets it GONE when that animation ends. The shown flag records the last
 * requested state, and setPanelShown does nothing when asked for that state again. The duration
 * comes from the android:duration attribute.
 */
package com.mivorio.dev707482.app757913;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Extends a LinearLayout to allow 'sliding' the view in/out of the UI based on
 * a boolean parameter.
 */
public class SlidingPanel extends LinearLayout {

    /** The duration of the slide animation, in milliseconds. */
    private int animationDuration = 300; // default to 300ms

    /**
     * Starts false whatever the initial visibility, so a first request to hide returns without
     * changing anything.
     */
    private boolean shown = false;

    private Animation fadeAnimation = null;

    public SlidingPanel(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingPanel, 0, 0);
        animationDuration = a.getInt(R.styleable.SlidingPanel_android_duration, animationDuration);
        a.recycle();
        // Loaded once and reused by every animated hide, each time inside a fresh AnimationSet.
        this.fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
    }

    /**
     * This listener is attached to the 'slide down' animation and hides the
     * panel once that animation ends.
     */
    Animation.AnimationListener hideListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {}

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationEnd(Animation animation) {
            // hide the panel...
            setVisibility(View.GONE);
        }
    };

    public final void setPanelShown(boolean visible, boolean animate) {
        // if the panel is already in the requested state then don't do anything...
        if (visible == shown) {
            return;
        }

        // get the current on-screen-ness of the view...
        Rect r = new Rect();
        // True when any part of the panel is visible on screen; hiding is animated only in that
        // case.
        boolean onScreen = getLocalVisibleRect(r);
        // the slide animation, if any, and the set it is played in
        TranslateAnimation slide = null;
        AnimationSet fadeAndSlide = new AnimationSet(true);

        shown = visible;

        if (shown) {
            // Showing the panel.
            // Set size the panel to the size of the content.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // These params pin the panel to the parent's bottom at full width and content height,
            // so the parent must be a RelativeLayout.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            setLayoutParams(params);
            setVisibility(View.VISIBLE);
            
            // getHeight() is the height from the last layout, so before the panel has ever been
            // laid out the slide covers no distance.
            if (animate) {
                // slide the panel up...
                slide = new TranslateAnimation(0, 0, getHeight(), 0);
            }
        } else {
            // Hiding the panel.
            if (animate && onScreen) {
                // slide the panel down...
                slide = new TranslateAnimation(0, 0, 0, getHeight());
                // set the animation listener...
                slide.setAnimationListener(hideListener);
                // also, fade out!
                fadeAndSlide.addAnimation(fadeAnimation);
            } else {
                // do not animate the hide!
                setVisibility(View.GONE);
            }
        }

        // Reached with slide null when hiding without animation, by which point the panel is
        // already GONE.
        if (!animate || slide == null) {
            // do nothing!
            return;
        }

        fadeAndSlide.addAnimation(slide);
        // Because the set shares its interpolator, the duration and ease-in apply to the slide
        // and, when hiding, to the fade too; factor 1.0 gives a quadratic acceleration.
        fadeAndSlide.setDuration(animationDuration);
        fadeAndSlide.setInterpolator(new AccelerateInterpolator(1.0f));
        startAnimation(fadeAndSlide);
    }

    /**
     * Carries one int after the superclass state: writeToParcel writes value after super's data,
     * and the Parcel constructor reads it back in the same order.
     */
    static class SavedState extends BaseSavedState {
        int value;

        private SavedState(Parcel in) {
            super(in);
            this.value = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(value);
        }

        /**
         * CREATOR lets the framework rebuild a SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}
