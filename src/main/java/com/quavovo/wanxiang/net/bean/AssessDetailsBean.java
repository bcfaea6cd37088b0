/*
 * Carries one detail record beside BaseBean's code and message: an image, brand and sub name,
 * price, output name, year name, car name, plate date and km. Each field is a String with only a
 * getter, so the record is read-only once filled, and values such as price or km must be parsed by
 * the caller.
 */
package com.quavovo.wanxiang.net.bean;

/**
 * Response of user/guDetail.json.
 */
public class AssessDetailsBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String poster;
        private String brand_name;
        private String sub_name;
        private String price;
        private String output_name;
        private String year_name;
        private String car_name;
        private String plate_date;
        /**
         * With no initializer, this stays null unless the reply supplies it.
         */
        private String km;

        public String getPoster() {
            return poster;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getSub_name() {
            return sub_name;
        }

        public String getPrice() {
            return price;
        }

        public String getOutput_name() {
            return output_name;
        }

        public String getYear_name() {
            return year_name;
        }

        public String getCar_name() {
            return car_name;
        }

        public String getPlate_date() {
            return plate_date;
        }

        public String getKm() {
            return km;
        }
    }
}
