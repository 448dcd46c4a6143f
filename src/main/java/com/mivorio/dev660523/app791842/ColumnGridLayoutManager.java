package com.mivorio.dev660523.app791842;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Holds the design span given at construction, and each recalculation starts from it.
     */
    protected int spanCount;
    /**
     * Weak so a detached RecyclerView is not kept alive; it is cleared again on detach.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.spanCount = spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        recyclerViewRef = new WeakReference<>(recyclerView);
        setSpanCount(calculateSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    protected final int calculateSpanCount(int initCount) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            // No need to adjust now, not attached
            return initCount;
        }

        // A width of 0 means layout has not happened yet. Every such call registers another
        // one-shot listener that recalculates later.
        if (recyclerView.getWidth() == 0) {
            // There was no width at the time this was called, so the width may not have
            // been set yet
            // Add an observer in order to trigger an span adjustment when the width is available

            SpanRefreshListener listener = new SpanRefreshListener(recyclerView);
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(listener);

            // Return the input span for now and update later when the width has been set.
            return initCount;
        }

        // Pick the column count whose column width comes closest to the target column width.
        Context themedContext = recyclerView.getContext();
        if (DeviceUtils.isColumnFittingEnabled(themedContext)) {
            int width = recyclerView.getWidth();
            int displayWidth = DeviceUtils.getDisplayWidth(themedContext);
            int designSpan = initCount;
            // The target column width is the display width divided by the design span, so the
            // design span must not be 0.
            int targetColumnWidth = displayWidth / designSpan;
            int designColumnDiff = Integer.MAX_VALUE;
            int span = designSpan;
            int previousDiff = Integer.MAX_VALUE;
            // Tries at most 9 counts, from the design span up to the design span plus 8, and never
            // fewer columns than the design span. The search stops at the first worsening: display
            // 1080, span 2 and width 1600 give diffs 260, 7, 140, so the result is 3.
            for (int i = 0; i < 9; i++) {
                int candidateSpan = designSpan + i;
                int columnDiff = Math.abs((width / candidateSpan) - targetColumnWidth);
                if (columnDiff < designColumnDiff) {
                    designColumnDiff = columnDiff;
                    span = candidateSpan;
                } else if (columnDiff > previousDiff) {
                    // Scored worse than previous -> stop searching
                    break;
                }
                previousDiff = columnDiff;
            }
            return span;
        }
        else {
            return initCount;
        }
    }

    protected final class SpanRefreshListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanRefreshListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            // The listener removes itself first so it runs only once. Before API 16 only the
            // deprecated method exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
            }

            GridLayoutManager glm = (GridLayoutManager)recyclerView.getLayoutManager();
            // Assumes the RecyclerView's layout manager is still a GridLayoutManager.
            glm.setSpanCount(calculateSpanCount(spanCount));
        }
    }
}
