// Replacement of the helper library com.rwq.jack, written from the app's callers.
package com.rwq.jack.Utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 只允许输入数字，最多两位小数
 */
public class InputFilterUtil implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String s = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        return s.matches("\\d*(\\.\\d{0,2})?") ? null : "";
    }
}
