// Replacement written from the app's callers: the letter-sorted list, a letter header above the first row of each letter.
package com.rwq.jack.Widget.Sortlistview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortAdapter extends BaseAdapter {
    private final Context context;
    private final List<SortModel> list;

    public SortAdapter(Context context, List<SortModel> list) {
        this.context = context;
        this.list = list;
        // A–Z by first letter, # last; the same letter keeps the given order
        Collections.sort(list, new Comparator<SortModel>() {
            @Override
            public int compare(SortModel a, SortModel b) {
                return a.getSortLetters().replace('#', '[').compareTo(b.getSortLetters().replace('#', '['));
            }
        });
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            float dp = context.getResources().getDisplayMetrics().density;
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            TextView letter = new TextView(context);
            letter.setPadding((int) (12 * dp), (int) (4 * dp), (int) (12 * dp), (int) (4 * dp));
            letter.setBackgroundColor(0xFFF5F5F5);
            letter.setTextColor(0xFF999999);
            item.addView(letter);
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding((int) (12 * dp), 0, (int) (12 * dp), 0);
            row.addView(new ImageView(context), new LinearLayout.LayoutParams((int) (36 * dp), (int) (36 * dp)));
            TextView name = new TextView(context);
            name.setPadding((int) (12 * dp), 0, 0, 0);
            name.setTextSize(15);
            name.setTextColor(0xFF333333);
            row.addView(name);
            item.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (50 * dp)));
            view = item;
        }
        SortModel model = list.get(position);
        TextView letter = (TextView) ((ViewGroup) view).getChildAt(0);
        ViewGroup row = (ViewGroup) ((ViewGroup) view).getChildAt(1);
        ImageView image = (ImageView) row.getChildAt(0);
        letter.setText(model.getSortLetters());
        letter.setVisibility(position == getPositionForSection(model.getSortLetters().charAt(0)) ? View.VISIBLE : View.GONE);
        ((TextView) row.getChildAt(1)).setText(model.getName());
        if (TextUtils.isEmpty(model.getImage())) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            Glide.with(context).load(model.getImage()).into(image);
        }
        return view;
    }

    /**
     * 首字母为 section 的第一行，没有时返回 -1
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
