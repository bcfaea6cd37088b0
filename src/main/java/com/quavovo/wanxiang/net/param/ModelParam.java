/*
 * Adds one brand_id to BaseParam's signature fields.
 */
package com.quavovo.wanxiang.net.param;

public class ModelParam extends BaseParam {

    private String brand_id;

    public ModelParam(String brand_id) {
        this.brand_id = brand_id;
    }
}
