/*
 * Adds one type string, passed through unchanged, to TokenParam's fields.
 */
package com.quavovo.wanxiang.net.param;

public class DateParam extends TokenParam {

    private String type;

    public DateParam(String type) {
        this.type = type;
    }
}
