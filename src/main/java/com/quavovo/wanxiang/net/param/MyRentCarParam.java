/*
 * Converts the page int to text, so 3 becomes "3".
 */
package com.quavovo.wanxiang.net.param;

public class MyRentCarParam extends TokenParam {

    private String page;

    public MyRentCarParam(int page) {
        this.page = String.valueOf(page);
    }
}
