package com.mivorio.dev660523.app791842;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Sizes itself to the drawable's intrinsic aspect ratio on the axes enabled by flags. The size can
 * also be capped by an ancestor's size scaled by the ratios.
 */
public class AspectRatioImageView extends ImageView {
    private final boolean widthRatioEnabled;
    private final boolean heightRatioEnabled;
    private final int ratioRefViewId;
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attribute indices within the styleable array
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // The flags attribute holds bit flags: 0x01 derives the height from the width and 0x02 the
        // width from the height. A value of 3 sets both, which fits the drawable inside both limits.
        widthRatioEnabled = (arr.getInt(R.styleable.AspectRatioImageView_flags, 0) & 0x01) == 0x01;
        heightRatioEnabled = (arr.getInt(R.styleable.AspectRatioImageView_flags, 0) & 0x02) == 0x02;
        // -1 means there is no reference ancestor, and the cap below is skipped.
        ratioRefViewId = arr.getResourceId(R.styleable.AspectRatioImageView_referenceViewId, -1);
        // Both ratios default to 1.0, and the ancestor cap only applies when at least one differs
        // from 1.0.
        widthRatio = arr.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        heightRatio = arr.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
        arr.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        double maxWidth = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
        double maxHeight = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;

        // If there is a reference view, limit max width and height
        if (ratioRefViewId != -1 && (widthRatio != 1.0 || heightRatio != 1.0)) {
            // Walks up the ancestors and uses only the first one whose id matches. The break below
            // ends the walk even when that ancestor has no layout params.
            View parentView = (View) getParent();
            while (parentView != null) {
                if (parentView.getId() == ratioRefViewId) {
                    ViewGroup.LayoutParams params = parentView.getLayoutParams();
                    if (params != null) {
                        double width, height;

                        // If the layout width is specified then use it as the parent dimension for multiplying,
                        //  otherwise use the measured width.
                        if (params.width > 0)
                            width = (params.width * widthRatio) - horizontalPadding;
                        else
                            width = (parentView.getMeasuredWidth() * widthRatio) - horizontalPadding;

                        // Only a positive layout size is a fixed dimension. MATCH_PARENT and
                        // WRAP_CONTENT fall back to the measured size, which may still be 0.
                        if (params.height > 0)
                            height = (params.height * heightRatio) - verticalPadding;
                        else
                            height = (parentView.getMeasuredHeight() * heightRatio) - verticalPadding;

                        // The cap only narrows and never widens. A non-positive result leaves the
                        // spec size in place, and a 1000px ancestor with ratio 0.5 and 20px
                        // padding caps at 480.
                        if (width > 0 && maxWidth > width)
                            maxWidth = width;

                        if (height > 0 && maxHeight > height)
                            maxHeight = height;
                    }
                    break;
                }
                parentView = (View) parentView.getParent();
            }
        }

        Drawable d = getDrawable();
        // Without a drawable, fall back to the default measurement
        if (d != null) {
            // Scaling is based on the intrinsic size of the drawable so that its aspect ratio is kept.
            if (widthRatioEnabled && heightRatioEnabled) {
                // Get the intrinsic size of the drawable
                double dWidth = d.getIntrinsicWidth();
                double dHeight = d.getIntrinsicHeight();
                // Drawables without an intrinsic size report -1, so measurement falls back to the
                // default.
                if (dWidth > 0.0 && dHeight > 0.0) {
                    // Constrain the drawable within the view
                    double maxRatio = Math.min(Math.abs(maxWidth / dWidth), Math.abs(maxHeight / dHeight));
                    double resultWidth = maxRatio * dWidth;
                    double resultHeight = maxRatio * dHeight;

                    // The +0.5 rounds to the nearest pixel and padding is added back. EXACTLY
                    // forces this size on ImageView.
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int) (resultWidth + 0.5) + horizontalPadding, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) (resultHeight + 0.5) + verticalPadding, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (widthRatioEnabled) {
                // Get the intrinsic size of the drawable
                double dWidth = d.getIntrinsicWidth();
                double dHeight = d.getIntrinsicHeight();
                if (dWidth > 0.0) {
                    // Keep the given width and derive the height from it
                    double resultHeight = maxWidth * dHeight / dWidth;
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (0.5 + resultHeight) + verticalPadding, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (heightRatioEnabled) {
                // Get the intrinsic size of the drawable
                double dWidth = d.getIntrinsicWidth();
                double dHeight = d.getIntrinsicHeight();
                if (dHeight > 0.0) {
                    // Keep the given height and derive the width from it
                    double resultWidth = maxHeight * dWidth / dHeight;
                    // Mirrors the width-only case: the original height spec is kept and the width
                    // is derived.
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int) (0.5 + resultWidth) + horizontalPadding, MeasureSpec.EXACTLY), heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                // Neither axis is scaled, default to no change
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
