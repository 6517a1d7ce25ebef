/*
 * Inflates the footer view once from the RecyclerView's context and drives it with three flags.
 * Taps call onClick, and with auto refresh on, the footer being attached to the window calls it
 * too. onClick starts at most one load, shows the spinner and calls the listener; the owner must
 * answer with setHasMore, which ends the load and shows either the tap hint or the finished text.
 */
package com.github.elvitec.recycleradapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Load-more footer: a tap, or (auto refresh) coming into view, loads once per setHasMore.
 */
public class MoreManager implements View.OnClickListener, View.OnAttachStateChangeListener {
    private View mView;
    private TextView tvMore;
    private ProgressBar pbMore;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Starts false, so nothing loads until the owner calls setHasMore(true).
     */
    private boolean hasMore;
    private boolean loading;
    private boolean autoRefresh;

    public MoreManager(RecyclerView recyclerView) {
        mView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.layout_more, recyclerView, false);
        tvMore = (TextView) mView.findViewById(R.id.tv_more);
        pbMore = (ProgressBar) mView.findViewById(R.id.pb_more);
        mView.setOnClickListener(this);
        mView.addOnAttachStateChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps and attaches both pass here; the loading flag turns any trigger during a load into
        // a no-op.
        if (hasMore && !loading) {
            loading = true;
            tvMore.setText(R.string.more_manager_loading);
            pbMore.setVisibility(View.VISIBLE);
            mOnLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (autoRefresh) {
            onClick(v);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }

    public View getView() {
        return mView;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        // Clearing loading here is the only way a finished load lets the next one start.
        loading = false;
        tvMore.setText(hasMore ? R.string.more_manager_click_load_more : R.string.more_manager_load_more_complete);
        pbMore.setVisibility(View.GONE);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
