/*
 * Stores data_id, km, city_id and buy_time exactly as passed, on top of TokenParam's fields; none
 * is validated.
 */
package com.quavovo.wanxiang.net.param;

public class AssessmentPriceParam extends TokenParam {

    private String data_id;
    private String km;
    private String city_id;
    private String buy_time;

    public AssessmentPriceParam(String data_id, String km, String city_id, String buy_time) {
        this.data_id = data_id;
        this.km = km;
        this.city_id = city_id;
        this.buy_time = buy_time;
    }
}
