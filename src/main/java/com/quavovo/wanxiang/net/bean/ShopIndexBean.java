/*
 * Holds the shop/index.json response: one DataBean with a goods list of cars and a news list of
 * id-and-title entries. Its GoodsBean has car_data_name where the goods type in ShopDetailsBean
 * has car_detail_name, so the two goods types cannot be swapped even though most of their fields
 * match.
 */
package com.quavovo.wanxiang.net.bean;

import java.util.List;

/**
 * Response of shop/index.json.
 */
public class ShopIndexBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<GoodsBean> goods;
        /**
         * These news entries have only an id and a title, with no picture or description, unlike
         * the list entries in NewsIndexBean.
         */
        private List<NewsBean> news;

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public List<NewsBean> getNews() {
            return news;
        }

        public static class GoodsBean {

            private String buy_car_id;
            private String car_type_name;
            private String poster;
            /**
             * The same kind of string flag as in the shop detail goods, paired with special_price;
             * nothing in this class decides which price applies.
             */
            private String is_special;
            private String special_price;
            private String price;
            private String car_data_name;

            public String getBuy_car_id() {
                return buy_car_id;
            }

            public String getCar_type_name() {
                return car_type_name;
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

            public String getCar_data_name() {
                return car_data_name;
            }
        }

        public static class NewsBean {

            private String id;
            private String title;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
