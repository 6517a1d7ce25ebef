/*
 * Adds tap and long-press detection to a RecyclerView without taking over its touches. Each event
 * the RecyclerView offers for interception is fed to a GestureDetectorCompat that calls back into
 * this same object; its tap and long-press callbacks find the child under the touch point and pass
 * its ViewHolder to the two abstract methods. Register it with addOnItemTouchListener.
 */
package com.github.elvitec.recycleritemclick;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a tap or a long press on a RecyclerView's child into a call with its ViewHolder.
 */
public abstract class OnRecyclerItemTouchListener extends GestureDetector.SimpleOnGestureListener
        implements RecyclerView.OnItemTouchListener {
    private RecyclerView recyclerView;
    private GestureDetectorCompat gestureDetector;

    public OnRecyclerItemTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), this);
    }

    private RecyclerView.ViewHolder holderUnder(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // Touches between or beyond children find no child and are dropped.
        return child == null ? null : recyclerView.getChildViewHolder(child);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        RecyclerView.ViewHolder holder = holderUnder(e);
        if (holder != null) {
            onItemClick(holder, e);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        RecyclerView.ViewHolder holder = holderUnder(e);
        if (holder != null) {
            onItemLongClick(holder, e);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false leaves the gesture with the RecyclerView, so scrolling and the
        // children's own clicks go on as before.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(RecyclerView.ViewHolder view, MotionEvent e);

    public abstract void onItemLongClick(RecyclerView.ViewHolder view, MotionEvent e);
}
