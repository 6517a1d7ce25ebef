/*
 * A centered LinearLayout with two children made in code: a spinner at index 0 and a retry text at
 * index 1. loading and reload make the view visible with only one of them shown; dismiss hides the
 * whole view. The only constructor is the one used when inflating from XML.
 */
package com.github.elvitec.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Lies over a list: a spinner, or a message whose tap retries. Built in code.
 */
public class StateView extends LinearLayout implements View.OnClickListener {
    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * context here.
     */
    private ProgressBar progressBar = new ProgressBar(getContext());
    private TextView retry = new TextView(getContext());
    private OnActionListener onActionListener;

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        retry.setText("加载失败，点击重试");
        retry.setOnClickListener(this);
        setGravity(Gravity.CENTER);
        addView(progressBar);
        addView(retry);
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the retry text has this listener, so the view passed on is that text.
        onActionListener.onAction(v);
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public void loading() {
        show(true);
    }

    public void reload() {
        show(false);
    }

    private void show(boolean loading) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        retry.setVisibility(loading ? GONE : VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    public interface OnActionListener {
        void onAction(View view);
    }
}
