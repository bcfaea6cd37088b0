/*
 * Holds a mobile number and a type, both stored unchanged by the constructor.
 */
package com.quavovo.wanxiang.net.param;

public class VerifyParam extends BaseParam {

    private String mobile;
    private String type;

    public VerifyParam(String mobile, String type) {
        this.mobile = mobile;
        this.type = type;
    }
}
