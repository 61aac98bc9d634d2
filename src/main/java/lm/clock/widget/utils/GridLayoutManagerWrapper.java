/*
 * Extends GridLayoutManager with the same two constructor forms, turns off predictive item
 * animations and runs each layout pass inside a try block, so those two exception types end the
 * pass without reaching RecyclerView.
 */
package lm.clock.widget.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import helpers.DebugLogger;

/**
 * A GridLayoutManager whose onLayoutChildren logs IndexOutOfBoundsException and IllegalArgumentException instead
 * of throwing them.
 */
public class GridLayoutManagerWrapper  extends GridLayoutManager {

    public GridLayoutManagerWrapper(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * RecyclerView uses this four-argument form when it creates a layout manager named in an XML
     * layout.
     */
    public GridLayoutManagerWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * With false, RecyclerView skips the predictive pre-layout pass and runs simple item
     * animations instead.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
            // swallow the layout crash and only log it
            DebugLogger.getInstance().log("error girdLayout:" + e.getMessage());
        }
    }
}
