package com.mivorio.dev660523.app791842;

public final class styles {
    public static final class AspectRatioStyleable {
        /** 0 flags, 1 heightRatio, 2 referenceViewId, 3 widthRatio. */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
