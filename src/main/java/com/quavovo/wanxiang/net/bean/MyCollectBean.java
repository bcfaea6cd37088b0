/*
 * Carries a flat list of entries, each with a buy_car_id, name, poster, shop name and price, all
 * held as Strings.
 */
package com.quavovo.wanxiang.net.bean;

import java.util.List;

/**
 * Response of user/myCollect.json.
 */
public class MyCollectBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Shares its key name with the buy_car_id in BuyCarDetailBean's records.
         */
        private String buy_car_id;
        private String name;
        private String poster;
        private String shop_name;
        private String price;

        public String getBuy_car_id() {
            return buy_car_id;
        }

        public String getName() {
            return name;
        }

        public String getPoster() {
            return poster;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getPrice() {
            return price;
        }
    }
}
