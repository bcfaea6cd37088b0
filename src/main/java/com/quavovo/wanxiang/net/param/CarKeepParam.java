/*
 * Adds one free-text content field to TokenParam's fields.
 */
package com.quavovo.wanxiang.net.param;

public class CarKeepParam extends TokenParam {

    private String content;

    public CarKeepParam(String content) {
        this.content = content;
    }
}
