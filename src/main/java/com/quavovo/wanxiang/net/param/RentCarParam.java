/*
 * Holds the contact name, mobile, data and city ids, price and verification code as strings, plus
 * an array of banner files. The array is kept by reference, and no argument is checked.
 */
package com.quavovo.wanxiang.net.param;

import java.io.File;

public class RentCarParam extends TokenParam {

    private String nick_name;
    private String mobile;
    private String data_id;
    private String city_id;
    private String price;
    private File[] banner;
    private String verify;

    public RentCarParam(String nick_name, String mobile, String data_id, String city_id, String price, File[] banner, String verify) {
        this.nick_name = nick_name;
        this.mobile = mobile;
        this.data_id = data_id;
        this.city_id = city_id;
        this.price = price;
        this.banner = banner;
        this.verify = verify;
    }
}
