// Replacement written from the app's callers: the letter bar drawn by SideBar and SideBarNotAll.
package com.rwq.jack.Widget.Sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

abstract class LetterBar extends View {
    private final String letters;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int choose = -1;
    private TextView textView;

    LetterBar(Context context, AttributeSet attrs, String letters) {
        super(context, attrs);
        this.letters = letters;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    /**
     * 触摸到第 position 个字母 s
     */
    abstract void onLetter(String s, int position);

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight() / (float) letters.length();
        for (int i = 0; i < letters.length(); i++) {
            paint.setColor(i == choose ? 0xFF3F7FFF : 0xFF666666);
            canvas.drawText(letters, i, i + 1, getWidth() / 2f, height * i + (height + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null) {
                textView.setVisibility(INVISIBLE);
            }
        } else {
            int i = (int) (event.getY() / getHeight() * letters.length());
            if (i != choose && i >= 0 && i < letters.length()) {
                choose = i;
                String s = letters.substring(i, i + 1);
                if (textView != null) {
                    textView.setText(s);
                    textView.setVisibility(VISIBLE);
                }
                onLetter(s, i);
            }
        }
        invalidate();
        return true;
    }
}
