/*
 * Gives each subclass instance a seconds timestamp, a double MD5 of that timestamp joined with
 * ActionKey.md5key, and a fixed request_type of "0"; subclasses only add their own fields.
 */
package com.quavovo.wanxiang.net.param;

import com.quavovo.wanxiang.net.ActionKey;
import com.rwq.jack.Utils.Encrypt;

public class BaseParam {

    private String time = getTime();
    /**
     * Must stay below time, because this initializer reads it and a forward reference would not
     * compile; the value is fixed at construction, so a reused object keeps its old stamp.
     */
    private String value = Encrypt.MD5(Encrypt.MD5(time + ActionKey.md5key));
    private String request_type = "0";

    // Unix time in seconds
    private String getTime() {
        // Keeping the first 10 digits equals dividing by 1000 only while the millisecond count has
        // 13 digits.
        return String.valueOf(System.currentTimeMillis()).substring(0, 10);
    }
}
