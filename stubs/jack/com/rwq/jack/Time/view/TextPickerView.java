// Replacement of the helper library com.rwq.jack, written from the app's callers.
package com.rwq.jack.Time.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.rwq.jack.Utils.PixelUtil;

/**
 * 底部文字滚轮选择框，点确定把选中项交给监听者
 */
public class TextPickerView {
    private final Dialog dialog;
    private final NumberPicker picker;
    private OnTextSelectListener listener;

    public TextPickerView(Context context, final String[] items) {
        picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(items.length - 1);
        picker.setDisplayedValues(items);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        dialog = bottomDialog(context, picker, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onTimeSelect(items[picker.getValue()]);
            }
        });
    }

    // 底部弹出的框：确定按钮在上，选择控件在下
    static Dialog bottomDialog(Context context, View content, final View.OnClickListener ok) {
        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        TextView sure = new TextView(context);
        sure.setText("确定");
        sure.setTextSize(16);
        sure.setTextColor(0xFF3F7FFF);
        sure.setGravity(Gravity.END);
        int p = PixelUtil.dp2px(12);
        sure.setPadding(p, p, p, p);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ok.onClick(v);
                d.dismiss();
            }
        });
        layout.addView(sure);
        layout.addView(content);
        d.setContentView(layout);
        Window w = d.getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return d;
    }

    public void setCyclic(boolean cyclic) {
        picker.setWrapSelectorWheel(cyclic);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setOnTextSelectListener(OnTextSelectListener listener) {
        this.listener = listener;
    }

    public interface OnTextSelectListener {
        void onTimeSelect(String text);
    }
}
