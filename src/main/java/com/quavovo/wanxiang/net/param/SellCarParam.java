/*
 * Adds one city_id to BaseParam's signature fields.
 */
package com.quavovo.wanxiang.net.param;

public class SellCarParam extends BaseParam {

    private String city_id;

    public SellCarParam(String city_id) {
        this.city_id = city_id;
    }
}
