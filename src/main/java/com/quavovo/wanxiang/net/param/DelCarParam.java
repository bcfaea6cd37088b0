/*
 * Adds one user_drive_id to TokenParam's fields, stored as given.
 */
package com.quavovo.wanxiang.net.param;

public class DelCarParam extends TokenParam {

    private String user_drive_id;

    public DelCarParam(String user_drive_id) {
        this.user_drive_id = user_drive_id;
    }
}
