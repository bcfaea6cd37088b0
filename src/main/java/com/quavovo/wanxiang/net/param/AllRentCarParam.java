/*
 * Extends BaseParam rather than TokenParam; the int page is stored as text, so page 2 becomes "2".
 */
package com.quavovo.wanxiang.net.param;

public class AllRentCarParam extends BaseParam {

    private String city_id;
    private String page;

    public AllRentCarParam(String city_id, int page) {
        this.city_id = city_id;
        this.page = String.valueOf(page);
    }
}
