// Replacement of the helper library com.rwq.jack, written from the app's callers.
package com.rwq.jack.Internet.user_method;

import android.util.Log;

import com.rwq.jack.Internet.user_interface.xCallback;
import com.rwq.jack.Utils.GsonUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * POST 请求：参数对象的每个字段是一个表单项，有文件时用 multipart；交给 xUtils 发送，应答用 GsonUtil 解析
 */
public class CallServer {
    private static String baseUrl = "";

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static void Post(String url, Object param, Class<?> beanClass, xCallback callback) {
        Post(url, url, param, beanClass, callback);
    }

    public static void Post(final String tag, String url, Object param, final Class<?> beanClass, final xCallback callback) {
        RequestParams params = new RequestParams(baseUrl + url);
        boolean multipart = false;
        try {
            for (Class<?> k = param.getClass(); k != null && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
                    f.setAccessible(true);
                    Object v = f.get(param);
                    if (v instanceof File) {
                        params.addBodyParameter(f.getName(), (File) v);
                        multipart = true;
                    } else if (v instanceof File[]) {
                        for (File file : (File[]) v) {
                            params.addBodyParameter(f.getName(), file);
                            multipart = true;
                        }
                    } else if (v != null) {
                        params.addBodyParameter(f.getName(), String.valueOf(v));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        params.setMultipart(multipart);
        callback.onStart(tag);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(tag, GsonUtil.Str2Bean(result, beanClass));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("CallServer", tag, ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                callback.onFinished(tag);
            }
        });
    }
}
