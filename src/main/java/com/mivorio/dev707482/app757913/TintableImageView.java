/*
 * ImageView that reads a tint attribute and applies it as a SRC_IN colour filter. If the tint has
 * per-state colours, the colour is picked again whenever the drawable state changes.
 */
package com.mivorio.dev707482.app757913;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintableImageView extends ImageView {

	private ColorStateList tintList;
	private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

	public TintableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadTintAttributes(context, attrs, 0);
	}

	public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadTintAttributes(context, attrs, defStyle);
	}

	private void loadTintAttributes(Context context, AttributeSet attrs, int defStyle) {
		// A Resources.NotFoundException while reading the tint leaves the view untinted.
		try {
			if (context != null) {
				TintTypedArray ta = TintTypedArray.obtainStyledAttributes(context, attrs,
						R.styleable.TintableImageView, defStyle, 0);
				// A resource id goes through AppCompatResources so colour-state-list resources
				// resolve; otherwise the attribute is read directly as a colour state list.
				int tintId = ta.getResourceId(R.styleable.TintableImageView_tint, 0);
				if (tintId != 0) {
					tintList = AppCompatResources.getColorStateList(context, tintId);
				} else {
					tintList = ta.getColorStateList(R.styleable.TintableImageView_tint);
				}
				ta.recycle();

				applyTint();
			}
		} catch (Resources.NotFoundException e) {
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// A single-colour tint never changes with state, so it is applied only once, at
		// construction.
		if (tintList != null && tintList.isStateful()) {
			applyTint();
		}
	}

	private void applyTint() {
		if (tintList != null) {
			// A state with no matching colour falls back to 0.
			setColorFilter(tintList.getColorForState(getDrawableState(), 0), tintMode);
		}
	}

}
