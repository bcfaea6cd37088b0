package com.quavovo.wanxiang.net.bean;

/**
 * Root of every reply: code 200 ok, 2001 token missing or invalid, 405 shop info missing.
 */
public class BaseBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
