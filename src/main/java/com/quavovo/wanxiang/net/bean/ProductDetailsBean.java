/*
 * Holds one parsed product record. The outer class adds a single data slot to whatever BaseBean
 * carries, and DataBean keeps ids, prices, a special flag, car attributes and a list of image
 * entries, all without conversion or checks. Each getter returns the value its setter, or a
 * reflective filler, last stored, or null if none did.
 */
package com.quavovo.wanxiang.net.bean;

import java.util.List;

public class ProductDetailsBean extends BaseBean {

    /**
     * Null until setData runs or a filler sets it, so check getData() before reading any field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String buy_car_id;
        private String data_id;
        /**
         * Price, special price and the is_special flag are all strings; no parsing happens here,
         * so the flag's accepted values and the price format depend entirely on whatever fills
         * them.
         */
        private String price;
        private String special_price;
        private String is_special;
        private String engine_number;
        private String color;
        private String car_category;
        private String car_type_name;
        private String car_data_name;
        private List<String> facade_images;

        public String getBuy_car_id() {
            return buy_car_id;
        }

        public void setBuy_car_id(String buy_car_id) {
            this.buy_car_id = buy_car_id;
        }

        public String getData_id() {
            return data_id;
        }

        public void setData_id(String data_id) {
            this.data_id = data_id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSpecial_price() {
            return special_price;
        }

        public void setSpecial_price(String special_price) {
            this.special_price = special_price;
        }

        public String getIs_special() {
            return is_special;
        }

        public void setIs_special(String is_special) {
            this.is_special = is_special;
        }

        public String getEngine_number() {
            return engine_number;
        }

        public void setEngine_number(String engine_number) {
            this.engine_number = engine_number;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getCar_category() {
            return car_category;
        }

        public void setCar_category(String car_category) {
            this.car_category = car_category;
        }

        public String getCar_type_name() {
            return car_type_name;
        }

        public void setCar_type_name(String car_type_name) {
            this.car_type_name = car_type_name;
        }

        public String getCar_data_name() {
            return car_data_name;
        }

        public void setCar_data_name(String car_data_name) {
            this.car_data_name = car_data_name;
        }

        /**
         * Hands back the stored list reference directly, so edits by the caller alter this bean.
         */
        public List<String> getFacade_images() {
            return facade_images;
        }

        public void setFacade_images(List<String> facade_images) {
            this.facade_images = facade_images;
        }
    }
}
