/*
 * Carries a flat list of rent entries with rent_car_id, car type name, poster, price, city name
 * and nick name, all Strings.
 */
package com.quavovo.wanxiang.net.bean;

import java.util.List;

/**
 * Response of rent_car/index.json, rent_car/myList.json.
 */
public class MyRentCarBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Its id key is rent_car_id, unlike the buy_car_id used by the buy-side beans.
         */
        private String rent_car_id;
        private String car_type_name;
        private String poster;
        private String price;
        private String city_name;
        private String nick_name;

        public String getRent_car_id() {
            return rent_car_id;
        }

        public String getCar_type_name() {
            return car_type_name;
        }

        public String getPoster() {
            return poster;
        }

        public String getPrice() {
            return price;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getNick_name() {
            return nick_name;
        }
    }
}
