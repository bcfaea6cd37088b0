/*
 * Adds one buy_car_id to TokenParam's fields.
 */
package com.quavovo.wanxiang.net.param;

public class ProductDetailsParam extends TokenParam {

    private String buy_car_id;

    public ProductDetailsParam(String buy_car_id) {
        this.buy_car_id = buy_car_id;
    }
}
