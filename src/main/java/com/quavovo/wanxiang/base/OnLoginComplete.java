/*
 * Callback passed to isLogin; onFinish runs after the server confirms the login.
 */
package com.quavovo.wanxiang.base;

public interface OnLoginComplete {
    void onFinish();
    void onCancel();
}
