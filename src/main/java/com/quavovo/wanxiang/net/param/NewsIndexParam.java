/*
 * Extends BaseParam only; the page int is stored as its decimal string.
 */
package com.quavovo.wanxiang.net.param;

public class NewsIndexParam extends BaseParam {

    private String page;

    public NewsIndexParam(int page) {
        this.page = String.valueOf(page);
    }
}
