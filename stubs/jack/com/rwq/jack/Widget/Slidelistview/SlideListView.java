// Replacement written from the app's callers: a ListView whose rows slide sideways to show their back views.
package com.rwq.jack.Widget.Slidelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.rwq.jack.Widget.Slidelistview.wrap.SlideItemWrapLayout;

public class SlideListView extends ListView {
    private final int touchSlop;
    private SlideItemWrapLayout touched, opened;
    private float downX, downY, startOffset;
    private boolean sliding;

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                sliding = false;
                View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touched = child instanceof SlideItemWrapLayout ? (SlideItemWrapLayout) child : null;
                // 按到别的行时合上已打开的行
                if (opened != null && opened != touched) {
                    opened.slideTo(0);
                    opened = null;
                }
                startOffset = touched == null ? 0 : touched.getSlideOffset();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (touched != null && !sliding && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    sliding = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (sliding) {
                    touched.slideTo(startOffset + dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    opened = touched.settle() ? touched : null;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public enum SlideMode {
        RIGHT
    }
}
