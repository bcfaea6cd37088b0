/*
 * Stores data_id, plate_number, number_category and grade_count as given; grade_count is text, so
 * a numeric count must be converted before it is passed in.
 */
package com.quavovo.wanxiang.net.param;

public class CarDelParam extends TokenParam {

    private String data_id;
    private String plate_number;
    private String number_category;
    private String grade_count;

    public CarDelParam(String data_id, String plate_number, String number_category, String grade_count) {
        this.data_id = data_id;
        this.plate_number = plate_number;
        this.number_category = number_category;
        this.grade_count = grade_count;
    }
}
