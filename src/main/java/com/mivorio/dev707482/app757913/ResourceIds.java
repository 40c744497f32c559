package com.mivorio.dev707482.app757913;

final class ResourceIds {

    /** Attribute sets read by the custom views. */
    static final class StyleableAttrs {
        /** Index 0: the tint, a colour or a colour-state-list resource. */
        static final int[] TintableImageView = R.styleable.TintableImageView;
        /** Index 0: the slide duration in milliseconds. */
        static final int[] SlidingPanel = R.styleable.SlidingPanel;
    }
}
