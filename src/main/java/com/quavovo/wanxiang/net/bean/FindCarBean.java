/*
 * Carries a flat list of entries, each with an id, car type and data names, an image, a nick name
 * and a price. All of them are Strings with getters only. Nothing nests below DataBean, so each
 * entry is one self-contained record.
 */
package com.quavovo.wanxiang.net.bean;

import java.util.List;

/**
 * Response of shop/userSearchs.json.
 */
public class FindCarBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String car_type_name;
        private String car_data_name;
        private String poster;
        private String nick_name;
        private String price;

        public String getId() {
            return id;
        }

        public String getCar_type_name() {
            return car_type_name;
        }

        public String getCar_data_name() {
            return car_data_name;
        }

        public String getPoster() {
            return poster;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getPrice() {
            return price;
        }
    }
}
