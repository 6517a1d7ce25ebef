/*
 * Binds a list of news items to RecyclerView rows, with an optional footer view after the last
 * item. Rows are inflated from item_news and filled with name, category and time; the footer is
 * the single view given to addFooter. The adapter itself listens for clicks on every row and
 * passes them to onItemClick with the position stored in the row's tag.
 */
package com.fendatra.newsproject.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendatra.newsproject.R;
import com.fendatra.newsproject.bean.NewsEntity;

import java.util.ArrayList;

// footer 在最后，位置 0..n-1 就是 entities 的下标
public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Any other position uses view type 0, the news row.
     */
    private static final int TYPE_FOOTER = 1;
    private Context context;
    private ArrayList<NewsEntity> entities;
    private View footer;
    private OnItemClickListener mOnItemClickListener;

    public NewsAdapter(Context context, Activity activity, ArrayList<NewsEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void addFooter(View footer) {
        this.footer = footer;
    }

    @Override
    public int getItemCount() {
        // E.g. 10 items plus a footer report 11; without a footer the count stops at the items.
        return entities.size() + (footer == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Position equal to the list size is only reached when a footer is set, because the count
        // excludes it otherwise.
        return position == entities.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty anonymous subclass around either view.
        return new RecyclerView.ViewHolder(viewType == TYPE_FOOTER ? footer
                : LayoutInflater.from(context).inflate(R.layout.item_news, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips the footer position, which has nothing to bind.
        if (position < entities.size()) {
            NewsEntity news = entities.get(position);
            ((TextView) holder.itemView.findViewById(R.id.news_name)).setText(news.getNewsname());
            ((TextView) holder.itemView.findViewById(R.id.news_sort)).setText(news.getSort() == null ? "" : news.getSort().getSortname());
            ((TextView) holder.itemView.findViewById(R.id.news_time)).setText(news.getTime());
            // The tag holds the position at bind time, which onClick reads back.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
