/*
 * Adds one id to TokenParam's fields, stored as given.
 */
package com.quavovo.wanxiang.net.param;

public class FindDetailParam extends TokenParam {

    private String id;

    public FindDetailParam(String id) {
        this.id = id;
    }
}
