// Replacement of the helper library com.rwq.jack, written from the app's callers.
package com.rwq.jack.Android;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 列表适配器：按行数和行布局生成行，行的 holder 由 newHolder 给出并注入控件（前缀 item_），padData 填数据
 */
public abstract class KingAdapter extends BaseAdapter {
    private int kingCount;
    private final int kingLayout;

    public KingAdapter(int count, int itemLayoutRes) {
        kingCount = count;
        kingLayout = itemLayoutRes;
    }

    public abstract Object newHolder();

    public abstract void padData(int position, Object holder);

    public void notifyDataSetChanged(int count) {
        kingCount = count;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return kingCount;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(kingLayout, parent, false);
            Object holder = newHolder();
            ViewInjector.inject(holder, convertView, "item_", null);
            convertView.setTag(holder);
        }
        padData(position, convertView.getTag());
        return convertView;
    }
}
