/*
 * RecyclerView that lets go of its adapter whenever it leaves the window; its three constructors
 * only forward to RecyclerView.
 */
package com.mivorio.dev672710.app686529;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Passing true removes and recycles the current item views; after reattaching, the list stays
     * empty until an adapter is set again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Release the adapter once the view leaves the window
        swapAdapter(null, true);
    }

}
