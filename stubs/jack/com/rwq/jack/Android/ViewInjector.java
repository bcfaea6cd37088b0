// Replacement of the helper library com.rwq.jack, written from the app's callers.
package com.rwq.jack.Android;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * 按字段名注入控件：m/n 开头的 View 字段绑定到 id "前缀 + TAG + _ + 蛇形名"，n 字段另加点击监听
 */
public class ViewInjector {

    public static void inject(Object target, View root, String prefix, View.OnClickListener click) {
        // 只看应用自己的类，不含本库的基类
        ArrayList<Class<?>> classes = new ArrayList<>();
        for (Class<?> k = target.getClass(); k != null && k != Object.class
                && !k.getName().startsWith("com.rwq.jack."); k = k.getSuperclass()) {
            classes.add(k);
        }
        try {
            String tag = null;
            for (Class<?> k : classes) {
                for (Field f : k.getDeclaredFields()) {
                    if (tag == null && f.getName().equals("TAG")) {
                        f.setAccessible(true);
                        tag = String.valueOf(f.get(target));
                    }
                }
            }
            if (tag == null) return;
            Context c = root.getContext();
            for (Class<?> k : classes) {
                for (Field f : k.getDeclaredFields()) {
                    String n = f.getName();
                    if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()
                            || !View.class.isAssignableFrom(f.getType()) || !n.matches("[mn][A-Z].*")) continue;
                    int id = c.getResources().getIdentifier(prefix + tag + "_" + snake(n.substring(1)), "id", c.getPackageName());
                    View v = id == 0 ? null : root.findViewById(id);
                    if (v == null) continue;
                    f.setAccessible(true);
                    f.set(target, v);
                    if (click != null && n.charAt(0) == 'n') v.setOnClickListener(click);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    // LoginTv -> login_tv
    private static String snake(String s) {
        StringBuilder b = new StringBuilder();
        for (char ch : s.toCharArray()) {
            if (Character.isUpperCase(ch) && b.length() > 0) b.append('_');
            b.append(Character.toLowerCase(ch));
        }
        return b.toString();
    }
}
