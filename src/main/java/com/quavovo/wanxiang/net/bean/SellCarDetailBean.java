/*
 * Holds the sell_car/detail.json response: one DataBean describing a car for sale by type,
 * province, city, data name, price, km, plate date, color and guohu, plus a user name, a mobile, a
 * service mobile and a list of facade image strings. Every scalar is a String, km and price
 * included, and nothing in the class checks or converts a value.
 */
package com.quavovo.wanxiang.net.bean;

import java.util.List;

/**
 * Response of sell_car/detail.json.
 */
public class SellCarDetailBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String car_type_name;
        private String province_name;
        private String city_name;
        private String car_data_name;
        private String price;
        /**
         * Mileage as received text; a caller that shows it with units or compares it must parse it
         * and cope with null.
         */
        private String km;
        private String plate_date;
        private String color;
        private String guohu;
        private String user_name;
        private String mobile;
        private String service_mobile;
        /**
         * The only list here; it is returned as stored, so whoever shows the images must handle
         * both null and an empty list.
         */
        private List<String> facade_images;

        public String getCar_type_name() {
            return car_type_name;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getCar_data_name() {
            return car_data_name;
        }

        public String getPrice() {
            return price;
        }

        public String getKm() {
            return km;
        }

        public String getPlate_date() {
            return plate_date;
        }

        public String getColor() {
            return color;
        }

        public String getGuohu() {
            return guohu;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getService_mobile() {
            return service_mobile;
        }

        public List<String> getFacade_images() {
            return facade_images;
        }
    }
}
