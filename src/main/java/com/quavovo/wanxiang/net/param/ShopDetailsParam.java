/*
 * Adds one shop_id to BaseParam's signature fields.
 */
package com.quavovo.wanxiang.net.param;

public class ShopDetailsParam extends BaseParam {

    private String shop_id;

    public ShopDetailsParam(String shop_id) {
        this.shop_id = shop_id;
    }
}
