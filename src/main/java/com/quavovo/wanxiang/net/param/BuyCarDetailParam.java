/*
 * Adds one buy_car_id to TokenParam's fields, stored unchanged.
 */
package com.quavovo.wanxiang.net.param;

public class BuyCarDetailParam extends TokenParam {

    private String buy_car_id;

    public BuyCarDetailParam(String buy_car_id) {
        this.buy_car_id = buy_car_id;
    }
}
