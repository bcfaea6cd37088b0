/*
 * Carries a flat list of car entries with a drive id, name, image, detail name, plate number and
 * distance, all Strings with getters only.
 */
package com.quavovo.wanxiang.net.bean;

import java.util.List;

/**
 * Response of car_data/userCars.json.
 */
public class MyCarBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String user_drive_id;
        private String name;
        private String image;
        private String detail_name;
        private String plate_number;
        /**
         * distance is text even though it reads as a quantity, so parse it before comparing or
         * sorting.
         */
        private String distance;

        public String getUser_drive_id() {
            return user_drive_id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getDetail_name() {
            return detail_name;
        }

        public String getPlate_number() {
            return plate_number;
        }

        public String getDistance() {
            return distance;
        }
    }
}
