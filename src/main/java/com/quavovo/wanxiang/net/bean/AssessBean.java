/*
 * Carries a list of entries, each with an id, car name, info text and price, beside the code and
 * message from BaseBean. Every entry value, price included, is a String, so callers parse numbers
 * themselves.
 */
package com.quavovo.wanxiang.net.bean;

import java.util.List;

/**
 * Response of user/myGu.json.
 */
public class AssessBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Only getters exist, so these fields are filled solely by whatever deserializes the
         * reply.
         */
        private String id;
        private String car_name;
        private String info;
        private String price;

        public String getId() {
            return id;
        }

        public String getCar_name() {
            return car_name;
        }

        public String getInfo() {
            return info;
        }

        public String getPrice() {
            return price;
        }
    }
}
