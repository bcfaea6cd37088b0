/*
 * Holds the sell_car/index.json response: one DataBean that bundles a count with three lists, the
 * newest sell-car entries, price sections and brands. NewSellcarsBean has the same six fields as
 * SellCarListBean.DataBean, and PricesBean has the same two as PriceSectionBean.DataBean. They are
 * still separate types, so a change to one shape is not carried over to the other, and values
 * cannot be passed between them without copying.
 */
package com.quavovo.wanxiang.net.bean;

import java.util.List;

/**
 * Response of sell_car/index.json.
 */
public class SellCarBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The count is text, not a number, so it must be parsed before it is compared or added to.
         */
        private String count;
        private List<NewSellcarsBean> new_sellcars;
        private List<PricesBean> prices;
        private List<BrandsBean> brands;

        public String getCount() {
            return count;
        }

        public List<NewSellcarsBean> getNew_sellcars() {
            return new_sellcars;
        }

        public List<PricesBean> getPrices() {
            return prices;
        }

        public List<BrandsBean> getBrands() {
            return brands;
        }

        public static class NewSellcarsBean {

            private String sell_car_id;
            private String poster;
            private String car_name;
            private String remark;
            private String price;
            /**
             * c_time is a plain string with no format fixed here, so callers that show or sort it
             * decide how to read it.
             */
            private String c_time;

            public String getSell_car_id() {
                return sell_car_id;
            }

            public String getPoster() {
                return poster;
            }

            public String getCar_name() {
                return car_name;
            }

            public String getRemark() {
                return remark;
            }

            public String getPrice() {
                return price;
            }

            public String getC_time() {
                return c_time;
            }
        }

        public static class PricesBean {

            /**
             * The sort key is a string, so sorting on it directly is lexical: "10" comes before
             * "9" unless both are parsed first.
             */
            private String sort_index;
            private String name;

            public String getSort_index() {
                return sort_index;
            }

            public String getName() {
                return name;
            }
        }

        public static class BrandsBean {

            private String id;
            private String name;
            private String image;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
