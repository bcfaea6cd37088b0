// Replacement written from the app's callers: a SlideListView row, the front view over its back views.
package com.rwq.jack.Widget.Slidelistview.wrap;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.rwq.jack.Widget.Slidelistview.SlideListView;

public class SlideItemWrapLayout extends FrameLayout {
    private final View front, rightBack;

    public SlideItemWrapLayout(Context context, int frontLayout, int rightBackLayout) {
        super(context);
        rightBack = LayoutInflater.from(context).inflate(rightBackLayout, this, false);
        LayoutParams lp = (LayoutParams) rightBack.getLayoutParams();
        lp.gravity = Gravity.END;
        lp.height = LayoutParams.MATCH_PARENT;
        rightBack.setVisibility(INVISIBLE);
        addView(rightBack);
        front = LayoutInflater.from(context).inflate(frontLayout, this, false);
        addView(front);
    }

    public View getRightBackView() {
        return rightBack;
    }

    public void setSlideMode(SlideListView.SlideMode mode) {
        slideTo(0);
    }

    public float getSlideOffset() {
        return front.getTranslationX();
    }

    /**
     * 向左移动前面的视图，最多露出右侧背面，露出时背面才可见
     */
    public void slideTo(float x) {
        x = Math.max(-rightBack.getWidth(), Math.min(0, x));
        front.setTranslationX(x);
        rightBack.setVisibility(x < 0 ? VISIBLE : INVISIBLE);
    }

    /**
     * 松手时滑过一半则完全打开，否则合上；返回是否打开
     */
    public boolean settle() {
        float x = front.getTranslationX();
        slideTo(-x > rightBack.getWidth() / 2f ? -rightBack.getWidth() : 0);
        return front.getTranslationX() != 0;
    }
}
