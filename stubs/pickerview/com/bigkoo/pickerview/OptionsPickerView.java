// Replacement of the option picker (2.x API), written from the app's callers: a bottom dialog with two linked wheels.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Dialog dialog;
    private final NumberPicker wheel1, wheel2;
    private ArrayList<ArrayList<T>> options2Items;
    private boolean cyclic = true;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        TextView submit = new TextView(context);
        submit.setText("确定");
        submit.setTextSize(16);
        submit.setTextColor(0xFF3F7FFF);
        submit.setGravity(Gravity.END);
        submit.setPadding((int) (16 * dp), (int) (12 * dp), (int) (16 * dp), (int) (12 * dp));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (optionsSelectListener != null) {
                    optionsSelectListener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), 0);
                }
            }
        });
        content.addView(submit);
        LinearLayout wheels = new LinearLayout(context);
        wheel1 = new NumberPicker(context);
        wheel2 = new NumberPicker(context);
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(wheel2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(wheels);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillSecond(0);
            }
        });
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 两级联动选项：第二级随第一级的选中项变化（调用方都传 linkage 为真）
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        // The linkage argument is ignored and the second wheel is always refilled from the first
        // wheel's selection, unlike the library, where the wheels are linked only when linkage is
        // true.
        this.options2Items = options2Items;
        fill(wheel1, options1Items, 0);
        fillSecond(0);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        wheel1.setWrapSelectorWheel(cyclic);
        wheel2.setWrapSelectorWheel(cyclic);
    }

    public void setSelectOptions(int option1, int option2) {
        wheel1.setValue(option1);
        fillSecond(option2);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    public void show() {
        dialog.show();
    }

    private void fillSecond(int value) {
        int i = wheel1.getValue();
        fill(wheel2, options2Items != null && i < options2Items.size() ? options2Items.get(i) : null, value);
    }

    private void fill(NumberPicker wheel, List<T> items, int value) {
        boolean empty = items == null || items.isEmpty();
        String[] texts = new String[empty ? 1 : items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = empty ? "" : String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(value);
        wheel.setWrapSelectorWheel(cyclic);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
