/*
 * Holds the page number as text, so page 1 becomes "1".
 */
package com.quavovo.wanxiang.net.param;

public class MessageParam extends TokenParam {

    private String page;

    public MessageParam(int page) {
        this.page = String.valueOf(page);
    }
}
