/*
 * Lists saved search keywords with ArrayAdapter's own row rendering from item_search_history, and
 * adds a row click that reports the position and keyword to the listener set through
 * setOnItemClick.
 */
package com.fendatra.newsproject.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.fendatra.newsproject.R;

import java.util.List;

public class SearchHistoryAdapter extends ArrayAdapter<String> {
    private onItemClickLis onItemClickLis;

    public SearchHistoryAdapter(Context context, List<String> list) {
        super(context, R.layout.item_search_history, list);
    }

    public void setOnItemClick(onItemClickLis onItemClickLis) {
        this.onItemClickLis = onItemClickLis;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Set on every call because rows are recycled: the listener captures this call's position,
        // so a reused view reports its new row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickLis.OnItemClick(position, getItem(position));
            }
        });
        return view;
    }

    public interface onItemClickLis {
        void OnItemClick(int position, String keyword);
    }
}
