/*
 * Extends BaseParam directly, so mobile, verify and password travel with the signature fields but
 * without TokenParam's additions.
 */
package com.quavovo.wanxiang.net.param;

public class ForgetPwdParam extends BaseParam {

    private String mobile;
    private String verify;
    private String password;

    public ForgetPwdParam(String mobile, String verify, String password) {
        this.mobile = mobile;
        this.verify = verify;
        this.password = password;
    }
}
