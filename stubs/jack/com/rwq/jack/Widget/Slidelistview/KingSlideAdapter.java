// Replacement written from the app's callers: the base adapter of SlideListView, rows from a front layout and a right back layout.
package com.rwq.jack.Widget.Slidelistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rwq.jack.Android.ViewInjector;
import com.rwq.jack.Widget.Slidelistview.wrap.SlideItemWrapLayout;

public abstract class KingSlideAdapter extends BaseAdapter {
    private int slideCount;
    private final int frontRes, rightBackRes;

    // 只有右侧背面（RIGHT），左侧背面的布局不用
    public KingSlideAdapter(int count, int frontLayout, int leftBackLayout, int rightBackLayout) {
        slideCount = count;
        frontRes = frontLayout;
        rightBackRes = rightBackLayout;
    }

    public abstract SlideListView.SlideMode padMode(int position);

    public abstract Object newHolder();

    public abstract void padData(int position, SlideItemWrapLayout view, Object holder);

    public void setSize(int count) {
        slideCount = count;
    }

    @Override
    public int getCount() {
        return slideCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SlideItemWrapLayout wrap = (SlideItemWrapLayout) convertView;
        if (wrap == null) {
            wrap = new SlideItemWrapLayout(parent.getContext(), frontRes, rightBackRes);
            Object holder = newHolder();
            // 前面的视图是最后加入的子视图
            ViewInjector.inject(holder, wrap.getChildAt(wrap.getChildCount() - 1), "item_", null);
            wrap.setTag(holder);
        }
        wrap.setSlideMode(padMode(position));
        padData(position, wrap, wrap.getTag());
        return wrap;
    }
}
