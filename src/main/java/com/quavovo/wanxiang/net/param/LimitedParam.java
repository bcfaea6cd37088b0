/*
 * Stores data_id, plate_number, nick_name and number_category as strings and one identification
 * file on top of TokenParam's fields; nothing is validated, and a null file stays null.
 */
package com.quavovo.wanxiang.net.param;

import java.io.File;

public class LimitedParam extends TokenParam {

    private String data_id;
    private String plate_number;
    private String nick_name;
    private String number_category;
    private File identification;

    public LimitedParam(String data_id, String plate_number, String nick_name, String number_category, File identification) {
        this.data_id = data_id;
        this.plate_number = plate_number;
        this.nick_name = nick_name;
        this.number_category = number_category;
        this.identification = identification;
    }
}
