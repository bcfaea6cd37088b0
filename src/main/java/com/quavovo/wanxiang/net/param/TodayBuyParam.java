/*
 * Holds brand_id, data_id, car_category, is_special and city_id as strings, plus the page as text,
 * so page 1 becomes "1". None is checked.
 */
package com.quavovo.wanxiang.net.param;

public class TodayBuyParam extends BaseParam {

    private String brand_id;
    private String data_id;
    private String car_category;
    private String page;
    private String is_special;
    private String city_id;

    public TodayBuyParam(String brand_id, String data_id, String car_category, int page, String is_special, String city_id) {
        this.brand_id = brand_id;
        this.data_id = data_id;
        this.car_category = car_category;
        this.page = String.valueOf(page);
        this.is_special = is_special;
        this.city_id = city_id;
    }
}
