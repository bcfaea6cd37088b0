/*
 * Collects brand_id, data_id, colour, category, normal and special price, the is_special flag and
 * the engine number as strings, plus an array of image files. Every argument is stored exactly as
 * received, with no check for null or empty.
 */
package com.quavovo.wanxiang.net.param;

import java.io.File;

public class BuReleaseCarParam extends TokenParam {

    private String brand_id;
    private String data_id;
    private String color;
    private String car_category;
    private String price;
    private String special_price;
    private String is_special;
    private String engine_number;
    /**
     * The array reference is kept, not copied, so later changes by the caller show through; a null
     * or empty array is accepted.
     */
    private File[] facade_images;

    public BuReleaseCarParam(String brand_id, String data_id, String color, String car_category, String price, String special_price, String is_special, String engine_number, File[] facade_images) {
        this.brand_id = brand_id;
        this.data_id = data_id;
        this.color = color;
        this.car_category = car_category;
        this.price = price;
        this.special_price = special_price;
        this.is_special = is_special;
        this.engine_number = engine_number;
        this.facade_images = facade_images;
    }
}
