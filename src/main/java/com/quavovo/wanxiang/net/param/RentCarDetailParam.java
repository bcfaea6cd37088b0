/*
 * Adds one rent_car_id to BaseParam's signature fields.
 */
package com.quavovo.wanxiang.net.param;

public class RentCarDetailParam extends BaseParam {

    private String rent_car_id;

    public RentCarDetailParam(String rent_car_id) {
        this.rent_car_id = rent_car_id;
    }
}
