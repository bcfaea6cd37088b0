/*
 * Carries a list of per-day counts.
 */
package com.quavovo.wanxiang.net.bean;

import java.util.List;

/**
 * Response of shop/searchStatistics.json.
 */
public class MyDataBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * This is the only int among these beans' entry fields; day stays a String.
         */
        private int count;
        private String day;

        public int getCount() {
            return count;
        }

        public String getDay() {
            return day;
        }
    }
}
