/*
 * Holds the shop/shops.json response as a list of shops, each with a shop_id, poster, name,
 * telephone and address stored as strings. The getters return the stored values or null, and the
 * list is returned as stored, not copied.
 */
package com.quavovo.wanxiang.net.bean;

import java.util.List;

/**
 * Response of shop/shops.json.
 */
public class ShopsBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String shop_id;
        private String poster;
        private String shop_name;
        private String shop_tel;
        private String address;

        public String getShop_id() {
            return shop_id;
        }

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
    }
}
