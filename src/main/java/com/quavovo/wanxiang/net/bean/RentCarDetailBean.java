/*
 * Holds the rent_car/detail.json response: one DataBean with a list of banner image strings and
 * the car's type, position, data name, price and city, plus a nick name, a mobile and a service
 * mobile. Every value is returned as stored, and a missing one reads as null.
 */
package com.quavovo.wanxiang.net.bean;

import java.util.List;

/**
 * Response of rent_car/detail.json.
 */
public class RentCarDetailBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<String> banner;
        private String car_type_name;
        private String position;
        private String car_data_name;
        /**
         * The price is kept as received text, so a caller that needs a number must parse it and
         * handle a null or non-numeric value.
         */
        private String price;
        private String city_name;
        private String nick_name;
        private String mobile;
        private String service_mobile;

        public List<String> getBanner() {
            return banner;
        }

        public String getCar_type_name() {
            return car_type_name;
        }

        public String getPosition() {
            return position;
        }

        public String getCar_data_name() {
            return car_data_name;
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

        public String getMobile() {
            return mobile;
        }

        public String getService_mobile() {
            return service_mobile;
        }
    }
}
