// Replacement of the helper library com.rwq.jack, written from the app's callers.
package com.rwq.jack.Time.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 底部日期选择框，点确定把所选日期交给监听者
 */
public class TimePickerView {
    private final Dialog dialog;
    private final DatePicker picker;
    private OnTimeSelectListener listener;

    public enum Type {
        YEAR_MONTH_DAY
    }

    public TimePickerView(Context context, Type type) {
        picker = new DatePicker(context);
        dialog = TextPickerView.bottomDialog(context, picker, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onTimeSelect(
                        new GregorianCalendar(picker.getYear(), picker.getMonth(), picker.getDayOfMonth()).getTime());
            }
        });
    }

    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    // 系统日期控件的滚轮不能设循环，这里不做处理
    public void setCyclic(boolean cyclic) {
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void show() {
        dialog.show();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
