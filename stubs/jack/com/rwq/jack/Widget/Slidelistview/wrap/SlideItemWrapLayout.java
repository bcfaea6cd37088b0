// Replacement written from the app's callers: a SlideListView row, the front view over its back views.
package com.rwq.jack.Widget.Slidelistview.wrap;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.rwq.jack.Widget.Slidelistview.SlideListView;

public class SlideItemWrapLayout extends FrameLayout {
    private final View front, leftBack, rightBack;
    private SlideListView.SlideMode mode;

    /**
     * 布局 id 为 0 时没有该侧的背面
     */
    public SlideItemWrapLayout(Context context, int frontLayout, int leftBackLayout, int rightBackLayout) {
        super(context);
        leftBack = back(leftBackLayout, Gravity.START);
        rightBack = back(rightBackLayout, Gravity.END);
        front = LayoutInflater.from(context).inflate(frontLayout, this, false);
        addView(front);
    }

    private View back(int layout, int gravity) {
        if (layout == 0) {
            return null;
        }
        View view = LayoutInflater.from(getContext()).inflate(layout, this, false);
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.gravity = gravity;
        lp.height = LayoutParams.MATCH_PARENT;
        view.setVisibility(INVISIBLE);
        addView(view);
        return view;
    }

    public View getRightBackView() {
        return rightBack;
    }

    public void setSlideMode(SlideListView.SlideMode mode) {
        this.mode = mode;
        slideTo(0);
    }

    public float getSlideOffset() {
        return front.getTranslationX();
    }

    /**
     * 按滑动模式限定范围移动前面的视图，露出的背面才可见
     */
    public void slideTo(float x) {
        boolean left = leftBack != null && (mode == SlideListView.SlideMode.LEFT || mode == SlideListView.SlideMode.BOTH);
        boolean right = rightBack != null && (mode == SlideListView.SlideMode.RIGHT || mode == SlideListView.SlideMode.BOTH);
        x = Math.max(right ? -rightBack.getWidth() : 0, Math.min(left ? leftBack.getWidth() : 0, x));
        front.setTranslationX(x);
        if (leftBack != null) {
            leftBack.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
        }
        if (rightBack != null) {
            rightBack.setVisibility(x < 0 ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * 松手时滑过一半则完全打开，否则合上；返回是否打开
     */
    public boolean settle() {
        float x = front.getTranslationX();
        slideTo(x < 0 && -x > rightBack.getWidth() / 2f ? -rightBack.getWidth()
                : x > 0 && x > leftBack.getWidth() / 2f ? leftBack.getWidth() : 0);
        return front.getTranslationX() != 0;
    }
}
