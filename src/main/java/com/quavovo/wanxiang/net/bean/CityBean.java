/*
 * Carries area data in two shapes. hot_areas is a flat list of area_id and name pairs, and
 * all_areas is a list of groups, each wrapping its own list of the same pairs. The hot and grouped
 * entries use distinct classes with identical fields.
 */
package com.quavovo.wanxiang.net.bean;

import java.util.List;

/**
 * Response of area/areas.json.
 */
public class CityBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<HotAreasBean> hot_areas;
        private List<AllAreasBean> all_areas;

        public List<HotAreasBean> getHot_areas() {
            return hot_areas;
        }

        public List<AllAreasBean> getAll_areas() {
            return all_areas;
        }

        public static class HotAreasBean {

            /**
             * area_id is kept as a String, not a number.
             */
            private String area_id;
            private String name;

            public String getArea_id() {
                return area_id;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * Holds only its list; no group label is part of this shape.
         */
        public static class AllAreasBean {

            private List<ListBean> list;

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
}
