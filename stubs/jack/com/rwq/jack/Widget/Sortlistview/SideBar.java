// Replacement written from the app's callers: the letter bar of A–Z and #; a touch reports the letter and its index.
package com.rwq.jack.Widget.Sortlistview;

import android.content.Context;
import android.util.AttributeSet;

public class SideBar extends LetterBar {
    private OnTouchingLetterChangedListener listener;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs, "ABCDEFGHIJKLMNOPQRSTUVWXYZ#");
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    void onLetter(String s, int position) {
        if (listener != null) {
            listener.onTouchingLetterChanged(s, position);
        }
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s, int position);
    }
}
