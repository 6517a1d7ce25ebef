/*
 * Adapts OnRecyclerItemTouchListener for callers that need only taps: onItemClick stays abstract
 * and must be implemented, while onItemLongClick is overridden to do nothing.
 */
package com.github.elvitec.recycleritemclick;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

public abstract class OnRecyclerItemClickListener extends OnRecyclerItemTouchListener {

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        super(recyclerView);
    }


    @Override
    public abstract void onItemClick(RecyclerView.ViewHolder view, MotionEvent e);

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder view, MotionEvent e) {
        return;
    }
}
