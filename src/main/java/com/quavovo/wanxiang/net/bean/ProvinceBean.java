package com.quavovo.wanxiang.net.bean;

/**
 * A first-column item of the province/city picker; the picker shows toString().
 */
public class ProvinceBean {

    private String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
