/*
 * Keeps the current password and the new one side by side, both unchanged.
 */
package com.quavovo.wanxiang.net.param;

public class ModifyPwdParam extends TokenParam {

    private String password;
    private String new_password;

    public ModifyPwdParam(String password, String new_password) {
        this.password = password;
        this.new_password = new_password;
    }
}
