package lm.clock.widget.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import helpers.DebugLogger;

/**
 * A GridLayoutManager whose q1 logs IndexOutOfBoundsException and IllegalArgumentException instead
 * of throwing them.
 */
public class GridLayoutManagerWrapper  extends GridLayoutManager {

    public GridLayoutManagerWrapper(Context context, int spanCount) {
        super(context, spanCount);
    }

    public GridLayoutManagerWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean f2() {
        return false;
    }

    @Override
    public void q1(RecyclerView.w_2 recycler, RecyclerView.b0_2 state) {
        // Only these two types are caught; the failed pass is left unfinished and any other
        // exception still propagates.
        try {
            super.q1(recycler, state);
        } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
            // swallow the layout crash and only log it
            DebugLogger.getInstance().log("error girdLayout:" + e.getMessage());
        }
    }
}
