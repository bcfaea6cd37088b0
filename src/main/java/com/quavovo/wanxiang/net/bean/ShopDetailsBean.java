/*
 * Holds the shop/detail.json response: one DataBean with the shop's name, city, address, brand and
 * telephone, a list of banner image strings and a list of GoodsBean cars. Each GoodsBean has an
 * id, type and detail names, a poster, an is_special flag, and both a special price and a regular
 * price.
 */
package com.quavovo.wanxiang.net.bean;

import java.util.List;

/**
 * Response of shop/detail.json.
 */
public class ShopDetailsBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String shop_name;
        private String city_name;
        private String address;
        private String brand_name;
        private String shop_tel;
        private List<String> banner;
        private List<GoodsBean> goods;

        public String getShop_name() {
            return shop_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getAddress() {
            return address;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getShop_tel() {
            return shop_tel;
        }

        public List<String> getBanner() {
            return banner;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public static class GoodsBean {

            private String buy_car_id;
            private String car_type_name;
            private String car_detail_name;
            private String poster;
            /**
             * A flag stored as a string, not a boolean; its values mean whatever the calling code
             * compares them against, and nothing here checks them.
             */
            private String is_special;
            /**
             * Kept beside price rather than in its place; which of the two is shown depends on how
             * a caller reads is_special.
             */
            private String special_price;
            private String price;

            public String getBuy_car_id() {
                return buy_car_id;
            }

            public String getCar_type_name() {
                return car_type_name;
            }

            public String getCar_detail_name() {
                return car_detail_name;
            }

            public String getPoster() {
                return poster;
            }

            public String getIs_special() {
                return is_special;
            }

            public String getSpecial_price() {
                return special_price;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
