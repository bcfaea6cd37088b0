// Replacement of the helper library com.rwq.jack, written from the app's callers.
package com.rwq.jack.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.rwq.jack.Android.KingApplication;

/**
 * SharedPreferences 存取：Boolean、String 原样保存，其它对象存为 Gson JSON
 */
public class SPrefUtil {

    public static class Key {
        public static final String ISFIRST = "ISFIRST";
    }

    public static class Function {

        private static SharedPreferences sp() {
            return KingApplication.getInstance().getSharedPreferences("SPrefUtil", Context.MODE_PRIVATE);
        }

        public static void putData(String key, Object value) {
            SharedPreferences.Editor e = sp().edit();
            if (value == null) e.remove(key);
            else if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
            else if (value instanceof String) e.putString(key, (String) value);
            else e.putString(key, new Gson().toJson(value));
            e.apply();
        }

        public static Object getData(String key) {
            return sp().getAll().get(key);
        }

        @SuppressWarnings("unchecked")
        public static <T> T getData(String key, T def) {
            Object v = getData(key);
            return v == null ? def : (T) v;
        }

        public static void removeData(String key) {
            sp().edit().remove(key).apply();
        }
    }
}
