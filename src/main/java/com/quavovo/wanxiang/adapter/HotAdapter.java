/*
 * Holds its own list of items and shows each one as a TextView inflated from item_hot_tag, with
 * the item's string form as its text. Callers replace the whole content through onlyAddAll, which
 * also notifies observers.
 */
package com.quavovo.wanxiang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavovo.wanxiang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags of a FlowTagLayout: each item is shown as its text, a selected tag turns blue.
 */
public class HotAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> list = new ArrayList<>();

    public HotAdapter(Context context) {
        this.context = context;
    }

    /**
     * 替换全部标签
     */
    public void onlyAddAll(List<T> data) {
        // Passing null makes addAll throw after the list has already been cleared, leaving the
        // adapter empty.
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both the recycled view and the root of item_hot_tag must be a TextView, or the cast
        // fails.
        TextView tagTv = (TextView) convertView;
        if (tagTv == null) {
            tagTv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_hot_tag, parent, false);
        }
        // String.valueOf shows a null item as the text null instead of throwing.
        tagTv.setText(String.valueOf(list.get(position)));
        return tagTv;
    }
}
