/*
 * Holds one parsed detail record. The outer class adds a single data slot to whatever BaseBean
 * carries, and DataBean keeps the record itself: eleven plain strings plus a list of image
 * entries. Nothing is computed or checked here. Each getter returns exactly what the matching
 * setter, or any reflective filler, last stored, and returns null if nothing did.
 */
package com.quavovo.wanxiang.net.bean;

import java.util.List;

public class FindDetailBean extends BaseBean {

    /**
     * Stays null until setData runs or the field is filled reflectively, so a caller reading
     * getData().getPrice() must handle a missing data block first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created and filled without an enclosing FindDetailBean instance.
     */
    public static class DataBean {

        private String user_name;
        private String user_mobile;
        private String expect_price;
        private String expect_color;
        private String car_type_name;
        private String car_data_name;
        /**
         * Both price fields are strings, so any sum or comparison needs parsing first; an empty or
         * non-numeric value fails at that parse, not here.
         */
        private String special_price;
        private String price;
        private String engine_number;
        private String color;
        private String car_category;
        private List<String> facade_images;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_mobile() {
            return user_mobile;
        }

        public void setUser_mobile(String user_mobile) {
            this.user_mobile = user_mobile;
        }

        public String getExpect_price() {
            return expect_price;
        }

        public void setExpect_price(String expect_price) {
            this.expect_price = expect_price;
        }

        public String getExpect_color() {
            return expect_color;
        }

        public void setExpect_color(String expect_color) {
            this.expect_color = expect_color;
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

        public String getSpecial_price() {
            return special_price;
        }

        public void setSpecial_price(String special_price) {
            this.special_price = special_price;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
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

        /**
         * Returns the stored list itself, not a copy, so changing it changes this bean; it is null
         * when never set.
         */
        public List<String> getFacade_images() {
            return facade_images;
        }

        public void setFacade_images(List<String> facade_images) {
            this.facade_images = facade_images;
        }
    }
}
