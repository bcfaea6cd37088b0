/*
 * Collects a loan application on top of TokenParam's fields. It holds contact details, data and
 * city ids, profession, credit, housing, social-insurance and housing-fund answers, monthly income
 * and sign as strings, plus one identification file. Every argument is stored unchanged.
 */
package com.quavovo.wanxiang.net.param;

import java.io.File;

public class FinanceParam extends TokenParam {

    private String nick_name;
    private String mobile;
    private String data_id;
    private String city_id;
    private String profession;
    private String credit;
    private String house_status;
    private String shebao;
    private String gongjijin;
    /**
     * Income is kept as text, so the caller decides its format; no range or numeric check is
     * applied here.
     */
    private String month_income;
    private File identification;
    private String sign;

    public FinanceParam(String nick_name, String mobile, String data_id, String city_id, String profession, String credit, String house_status, String shebao, String gongjijin, String month_income, File identification, String sign) {
        this.nick_name = nick_name;
        this.mobile = mobile;
        this.data_id = data_id;
        this.city_id = city_id;
        this.profession = profession;
        this.credit = credit;
        this.house_status = house_status;
        this.shebao = shebao;
        this.gongjijin = gongjijin;
        this.month_income = month_income;
        this.identification = identification;
        this.sign = sign;
    }
}
