// Replacement of the helper library com.rwq.jack, written from the app's callers.
package com.rwq.jack.Utils;

import com.google.gson.Gson;

public class GsonUtil {

    // JSON 转实体，null 进 null 出
    public static Object Str2Bean(String json, Class<?> cls) {
        return json == null ? null : new Gson().fromJson(json, cls);
    }
}
