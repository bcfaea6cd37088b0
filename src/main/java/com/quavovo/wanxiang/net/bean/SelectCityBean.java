/*
 * Holds the area/selectCity.json response as a two-level tree: each DataBean is a province with an
 * area_id, a name and a list of ListBean cities, and each city has its own area_id and name.
 */
package com.quavovo.wanxiang.net.bean;

import java.util.List;

/**
 * Response of area/selectCity.json: provinces with their cities.
 */
public class SelectCityBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String area_id;
        private String name;
        /**
         * The list is returned as stored, so a province without cities can reach the caller as
         * null rather than as an empty list.
         */
        private List<ListBean> list;

        public String getArea_id() {
            return area_id;
        }

        public String getName() {
            return name;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String area_id;
            private String name;

            public String getArea_id() {
                return area_id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
