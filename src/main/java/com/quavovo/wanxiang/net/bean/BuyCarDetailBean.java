/*
 * Carries a car detail reply in two parts. car_info is the car being viewed, and car_more is a
 * list of other listings with shop name, price, phone and address. CarInfoBean is the only bean
 * here with a setter, setIs_collect, so the collect flag can change on the loaded object without
 * reloading it. Every other field is read-only after filling, and all values, prices and flags
 * included, are Strings.
 */
package com.quavovo.wanxiang.net.bean;

import java.util.List;

/**
 * Response of buy_car/detail.json.
 */
public class BuyCarDetailBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * A single object for the car being viewed, holding the one mutable field.
         */
        private CarInfoBean car_info;
        /**
         * Other offers, each with its own buy_car_id. It is null when the reply omits the key.
         */
        private List<CarMoreBean> car_more;

        public CarInfoBean getCar_info() {
            return car_info;
        }

        public List<CarMoreBean> getCar_more() {
            return car_more;
        }

        public static class CarInfoBean {

            private String buy_car_id;
            private String data_id;
            private String car_type_name;
            private String car_data_name;
            private String engine_number;
            private String color;
            private String car_category;
            private String price;
            private String special_price;
            private String is_special;
            /**
             * This is the only field with a setter, so it can be updated in place on an object
             * that is already shown.
             */
            private String is_collect;
            private String shop_tel;
            /**
             * Strings listed under facade_images. There is no initializer, so this is null if the
             * reply omits the key.
             */
            private List<String> facade_images;

            public String getBuy_car_id() {
                return buy_car_id;
            }

            public String getData_id() {
                return data_id;
            }

            public String getCar_type_name() {
                return car_type_name;
            }

            public String getCar_data_name() {
                return car_data_name;
            }

            public String getEngine_number() {
                return engine_number;
            }

            public String getColor() {
                return color;
            }

            public String getCar_category() {
                return car_category;
            }

            public String getPrice() {
                return price;
            }

            public String getSpecial_price() {
                return special_price;
            }

            public String getIs_special() {
                return is_special;
            }

            public String getIs_collect() {
                return is_collect;
            }

            /**
             * Writes straight into this object. Any view built from it shows the change only when
             * the caller refreshes it.
             */
            public void setIs_collect(String is_collect) {
                this.is_collect = is_collect;
            }

            public String getShop_tel() {
                return shop_tel;
            }

            public List<String> getFacade_images() {
                return facade_images;
            }
        }

        public static class CarMoreBean {

            /**
             * Identifies the other listing, separate from CarInfoBean's own buy_car_id.
             */
            private String buy_car_id;
            private String poster;
            private String shop_name;
            private String price;
            private String shop_tel;
            private String address;

            public String getBuy_car_id() {
                return buy_car_id;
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

            public String getShop_tel() {
                return shop_tel;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
