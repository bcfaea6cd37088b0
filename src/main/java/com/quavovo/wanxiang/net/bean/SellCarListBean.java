/*
 * Holds a list of sell-car entries shared by the sell_car/infoList.json and user/mySell.json
 * responses, so a field change here affects both. Each entry is an id, a poster, a car name, a
 * remark, a price and a c_time, all strings.
 */
package com.quavovo.wanxiang.net.bean;

import java.util.List;

/**
 * Response of sell_car/infoList.json, user/mySell.json.
 */
public class SellCarListBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String sell_car_id;
        private String poster;
        private String car_name;
        private String remark;
        private String price;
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
}
