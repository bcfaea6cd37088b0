/*
 * Carries the user profile fields as strings: names, identity card, address, province and city
 * ids, and sign. It also holds two single files, poster and e_sign. Everything is stored exactly
 * as passed.
 */
package com.quavovo.wanxiang.net.param;

import java.io.File;

public class EditInfoParam extends TokenParam {

    private String nick_name;
    private String real_name;
    private String identity_card;
    private String address;
    private String province_id;
    private String city_id;
    private String sign;
    /**
     * A null file argument simply leaves that field null; nothing here substitutes a default.
     */
    private File poster;
    private File e_sign;

    public EditInfoParam(String nick_name, String real_name, String identity_card, String address, String province_id, String city_id, String sign, File poster, File e_sign) {
        this.nick_name = nick_name;
        this.real_name = real_name;
        this.identity_card = identity_card;
        this.address = address;
        this.province_id = province_id;
        this.city_id = city_id;
        this.sign = sign;
        this.poster = poster;
        this.e_sign = e_sign;
    }
}
