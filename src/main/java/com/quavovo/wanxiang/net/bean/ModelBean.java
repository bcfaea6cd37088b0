/*
 * Carries a list of named groups, each wrapping entries with an id, name, poster image and price
 * range.
 */
package com.quavovo.wanxiang.net.bean;

import java.util.List;

/**
 * Response of car_data/lines.json: lines grouped by maker.
 */
public class ModelBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private List<ListBean> list;

        public String getName() {
            return name;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String id;
            private String name;
            private String poster;
            /**
             * The range is held as one String, so splitting it into low and high values, if
             * needed, is left to the caller.
             */
            private String price_range;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPoster() {
                return poster;
            }

            public String getPrice_range() {
                return price_range;
            }
        }
    }
}
