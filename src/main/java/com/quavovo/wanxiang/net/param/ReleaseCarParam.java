/*
 * Stores data_id, end_time, colour, city_id, price and buy_car_id as strings on top of
 * TokenParam's fields, with no parsing of time or price.
 */
package com.quavovo.wanxiang.net.param;

public class ReleaseCarParam extends TokenParam {

    private String data_id;
    private String end_time;
    private String color;
    private String city_id;
    private String price;
    private String buy_car_id;

    public ReleaseCarParam(String data_id, String end_time, String color, String city_id, String price, String buy_car_id) {
        this.data_id = data_id;
        this.end_time = end_time;
        this.color = color;
        this.city_id = city_id;
        this.price = price;
        this.buy_car_id = buy_car_id;
    }
}
