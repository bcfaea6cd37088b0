/*
 * Carries mobile and password over BaseParam only, since no token exists before login.
 */
package com.quavovo.wanxiang.net.param;

public class LoginParam extends BaseParam {

    private String mobile;
    private String password;

    public LoginParam(String mobile, String password) {
        this.mobile = mobile;
        this.password = password;
    }
}
