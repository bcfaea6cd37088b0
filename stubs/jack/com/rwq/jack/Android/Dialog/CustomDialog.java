// Replacement of the helper library com.rwq.jack, written from the app's callers.
package com.rwq.jack.Android.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rwq.jack.Utils.PixelUtil;

/**
 * 提示框：标题、内容、取消与确定两个按钮
 */
public class CustomDialog extends Dialog {

    private CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private String title, message, positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
        }

        public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            int p = PixelUtil.dp2px(16);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            layout.setPadding(p, p, p, 0);
            TextView titleTv = text(title, 18, Color.BLACK);
            titleTv.setTypeface(Typeface.DEFAULT_BOLD);
            layout.addView(titleTv);
            TextView messageTv = text(message, 15, 0xFF666666);
            messageTv.setPadding(0, p, 0, p);
            layout.addView(messageTv);
            LinearLayout buttons = new LinearLayout(context);
            buttons.addView(button(dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE, 0xFF999999),
                    new LinearLayout.LayoutParams(0, PixelUtil.dp2px(48), 1));
            buttons.addView(button(dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE, 0xFF3F7FFF),
                    new LinearLayout.LayoutParams(0, PixelUtil.dp2px(48), 1));
            layout.addView(buttons);
            dialog.setContentView(layout);
            return dialog;
        }

        private TextView text(String s, int sp, int color) {
            TextView tv = new TextView(context);
            tv.setText(s);
            tv.setTextSize(sp);
            tv.setTextColor(color);
            tv.setGravity(Gravity.CENTER);
            return tv;
        }

        // 没有监听时按钮只关闭对话框
        private TextView button(final CustomDialog dialog, String s, final DialogInterface.OnClickListener listener, final int which, int color) {
            TextView tv = text(s, 16, color);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onClick(dialog, which);
                    else dialog.dismiss();
                }
            });
            return tv;
        }
    }
}
