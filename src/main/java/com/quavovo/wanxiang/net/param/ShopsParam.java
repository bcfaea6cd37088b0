/*
 * Stores city_id and the page, converted from int to its decimal string.
 */
package com.quavovo.wanxiang.net.param;

public class ShopsParam extends BaseParam {

    private String city_id;
    private String page;

    public ShopsParam(String city_id, int page) {
        this.city_id = city_id;
        this.page = String.valueOf(page);
    }
}
