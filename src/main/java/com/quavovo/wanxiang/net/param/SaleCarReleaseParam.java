/*
 * Gathers a used-car listing on top of TokenParam's fields: data_id, an image-file array, km,
 * plate date, city, price, mobile, verification code, colour and guohu, all stored as given.
 */
package com.quavovo.wanxiang.net.param;

import java.io.File;

public class SaleCarReleaseParam extends TokenParam {

    private String data_id;
    /**
     * The image array is referenced, not copied, so the caller must not refill it before this
     * object is used.
     */
    private File[] facade_images;
    private String km;
    private String plate_date;
    private String city_id;
    private String price;
    private String mobile;
    private String verify;
    private String color;
    private String guohu;

    public SaleCarReleaseParam(String data_id, File[] facade_images, String km, String plate_date, String city_id, String price, String mobile, String verify, String color, String guohu) {
        this.data_id = data_id;
        this.facade_images = facade_images;
        this.km = km;
        this.plate_date = plate_date;
        this.city_id = city_id;
        this.price = price;
        this.mobile = mobile;
        this.verify = verify;
        this.color = color;
        this.guohu = guohu;
    }
}
