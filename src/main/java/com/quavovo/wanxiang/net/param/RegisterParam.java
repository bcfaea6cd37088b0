/*
 * Extends BaseParam, not TokenParam, and stores mobile, is_shop, password, verify and
 * invitation_code exactly as passed; is_shop stays a string flag.
 */
package com.quavovo.wanxiang.net.param;

public class RegisterParam extends BaseParam {

    private String mobile;
    private String is_shop;
    private String password;
    private String verify;
    private String invitation_code;

    public RegisterParam(String mobile, String is_shop, String password, String verify, String invitation_code) {
        this.mobile = mobile;
        this.is_shop = is_shop;
        this.password = password;
        this.verify = verify;
        this.invitation_code = invitation_code;
    }
}
