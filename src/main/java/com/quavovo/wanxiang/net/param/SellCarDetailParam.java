/*
 * Adds one sell_car_id to BaseParam's signature fields.
 */
package com.quavovo.wanxiang.net.param;

public class SellCarDetailParam extends BaseParam {

    private String sell_car_id;

    public SellCarDetailParam(String sell_car_id) {
        this.sell_car_id = sell_car_id;
    }
}
