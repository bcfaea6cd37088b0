/*
 * Holds the page number as text; no lower bound is enforced.
 */
package com.quavovo.wanxiang.net.param;

public class MyProductParam extends TokenParam {

    private String page;

    public MyProductParam(int page) {
        this.page = String.valueOf(page);
    }
}
