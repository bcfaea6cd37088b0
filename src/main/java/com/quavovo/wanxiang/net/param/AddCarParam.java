/*
 * Adds data_id, buy_time, plate_number and distance to TokenParam's fields and stores each
 * argument unchanged, with no null or empty check.
 */
package com.quavovo.wanxiang.net.param;

public class AddCarParam extends TokenParam {

    private String data_id;
    private String buy_time;
    private String plate_number;
    private String distance;

    public AddCarParam(String data_id, String buy_time, String plate_number, String distance) {
        this.data_id = data_id;
        this.buy_time = buy_time;
        this.plate_number = plate_number;
        this.distance = distance;
    }
}
