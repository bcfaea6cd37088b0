// Replacement of the helper library com.rwq.jack, written from the app's callers.
package com.rwq.jack.Android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 全局字符串数据（存于 SharedPreferences，重启后仍在）和按 key 的监听者
 */
public class KingData {
    private final SharedPreferences sp;
    private final HashMap<String, ArrayList<KingCallBack>> watchers = new HashMap<>();

    KingData(Context context) {
        sp = context.getSharedPreferences("KingData", Context.MODE_PRIVATE);
    }

    public void putData(String key, Object value) {
        sp.edit().putString(key, value == null ? null : String.valueOf(value)).apply();
    }

    public String getData(String key) {
        return sp.getString(key, null);
    }

    public String getData(String key, String def) {
        return sp.getString(key, def);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public void registerWatcher(String key, KingCallBack callBack) {
        if (!watchers.containsKey(key)) watchers.put(key, new ArrayList<KingCallBack>());
        watchers.get(key).add(callBack);
    }

    // 同步通知该 key 的全部监听者；遍历副本，回调里可再注册
    public void sendBroadCast(String key) {
        if (watchers.containsKey(key)) {
            for (KingCallBack c : new ArrayList<>(watchers.get(key))) c.onChange();
        }
    }

    public interface KingCallBack {
        void onChange();
    }
}
