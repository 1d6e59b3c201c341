/*
 * Grid layout manager that, once attached, may raise its column count so each column's width stays
 * close to a reference width split over the base count. The base count is set in setSpanCount and
 * kept in columns, while the attach and global-layout code apply computed counts through the super
 * method so that base survives. If the RecyclerView has no width yet, a one-shot layout listener
 * repeats the calculation after layout. Detaching clears the view reference, and the calculation
 * then returns the base unchanged.
 */
package com.mivorio.dev672710.app686529;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager
{
    protected int columns;
    /**
     * Weak so the manager does not keep a detached RecyclerView alive; it starts empty, and
     * calculateSpanCount returns its input while it is empty.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);

    public ColumnGridLayoutManager(Context context, int columns) {
        super(context, columns);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        columns = spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<RecyclerView>(view);
        // Must run after the reference is stored, or the calculation sees no view and changes
        // nothing. The super call leaves columns at the base count.
        super.setSpanCount(calculateSpanCount(columns));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    protected final class GlobalLayoutSpanUpdater implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public GlobalLayoutSpanUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public final void onGlobalLayout() {
            // removeOnGlobalLayoutListener exists only from Jelly Bean on, so older releases use
            // the older name of the same call; removing first makes the listener run once per
            // registration.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ColumnGridLayoutManager.super.setSpanCount(
                    calculateSpanCount(columns)
            );
        }

    }

    /**
     * Example: a reference width of 1080 and a base of 2 give a target of 540. On a 1920-wide
     * view, 2 columns miss by 420, 3 by 100, 4 by 60 and 5 by 156, which is worse than the
     * previous try, so 4 is returned.
     */
    protected final int calculateSpanCount(int spanCount) {
        RecyclerView recyclerView = this.recyclerViewRef.get();
        if(recyclerView == null)
        {
            return spanCount;
        }
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutSpanUpdater(recyclerView));
        } else {
            Context context = recyclerView.getContext();
            if(ScreenUtils.isAdaptiveColumnsEnabled(context))
            {
                int targetWidth = ScreenUtils.getReferenceWidth(context) / spanCount;
                int minDelta = Integer.MAX_VALUE;
                int bestSpanCount = spanCount;
                int prevDelta = Integer.MAX_VALUE;
                // Try up to nine more columns, stopping once the column width drifts away from the target
                for(int i = 0; i < 9; i++) {
                    int testSpanCount = spanCount + i;
                    int thisWidth = recyclerView.getWidth() / testSpanCount;
                    int thisDelta = Math.abs(thisWidth - targetWidth);
                    if(thisDelta < minDelta) {
                        minDelta = thisDelta;
                        bestSpanCount = testSpanCount;
                    } else if(thisDelta > prevDelta) {
                        return bestSpanCount;
                    }
                    prevDelta = thisDelta;
                }
                return bestSpanCount;
            }
        }
        return spanCount;
    }
}
