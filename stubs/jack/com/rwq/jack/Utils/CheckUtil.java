// Replacement of the helper library com.rwq.jack, written from the app's callers.
package com.rwq.jack.Utils;

import android.widget.EditText;
import android.widget.Toast;

import com.rwq.jack.Android.KingApplication;

/**
 * 输入校验，出错时自己提示
 */
public class CheckUtil {

    // 11 位大陆手机号
    public static boolean isPhone(EditText et) {
        if (et.getText().toString().trim().matches("1[3-9]\\d{9}")) return true;
        toast("请输入正确的手机号");
        return false;
    }

    // 18 位身份证号，校验末位
    public static boolean isIdCard(String s) {
        if (s != null && s.matches("\\d{17}[0-9Xx]")) {
            int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            int sum = 0;
            for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * w[i];
            if ("10X98765432".charAt(sum % 11) == Character.toUpperCase(s.charAt(17))) return true;
        }
        toast("请输入正确的身份证号");
        return false;
    }

    private static void toast(String msg) {
        Toast.makeText(KingApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
