/*
 * Adds one id to TokenParam's fields, stored as given.
 */
package com.quavovo.wanxiang.net.param;

public class AssessDetailsParam extends TokenParam {

    private String id;

    public AssessDetailsParam(String id) {
        this.id = id;
    }
}
