/*
 * Carries one shop record beside BaseBean's code and message: an image, name, phone, address,
 * intro text and a list of banner image strings, each read through a getter only.
 */
package com.quavovo.wanxiang.net.bean;

import java.util.List;

/**
 * Response of user/myShop.json, user/editShopInfo.json.
 */
public class BuInfoBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String poster;
        private String shop_name;
        private String shop_tel;
        private String address;
        private String intro;
        /**
         * Has no initializer, so it is null when the reply omits the key; check it before
         * iterating.
         */
        private List<String> banner;

        public String getPoster() {
            return poster;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getShop_tel() {
            return shop_tel;
        }

        public String getAddress() {
            return address;
        }

        public String getIntro() {
            return intro;
        }

        public List<String> getBanner() {
            return banner;
        }
    }
}
