/*
 * Gives every RecyclerView item the same inset on all four sides, converted once from dp to
 * pixels.
 */
package com.mivorio.dev660523.app791842;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** The given dp of space around each item. */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacingDecoration(Context context, float dp) {
        // The value is converted by display density and the cast drops any fraction. For example,
        // 4 dp at density 2.0 is 8 px, and 3 dp at 1.5 is 4.5, which becomes 4 px.
        space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items both add their inset, so the gap between two items is twice the space
        // while the outer edges get it once.
        outRect.set(space, space, space, space);
    }
}
