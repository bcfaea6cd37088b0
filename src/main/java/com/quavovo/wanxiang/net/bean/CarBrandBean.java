/*
 * Carries brand data in two shapes. hots is a flat list of id, name and image entries, and all is
 * a list of groups, each holding its own list of entries with the same three fields. HotsBean and
 * AllBean.ListBean are separate classes with identical fields, so code that handles both kinds
 * must treat them as different types.
 */
package com.quavovo.wanxiang.net.bean;

import java.util.List;

/**
 * Response of car_data/brands.json.
 */
public class CarBrandBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<HotsBean> hots;
        private List<AllBean> all;

        public List<HotsBean> getHots() {
            return hots;
        }

        public List<AllBean> getAll() {
            return all;
        }

        public static class HotsBean {

            private String id;
            private String name;
            private String image;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }
        }

        /**
         * A group carries only its list; no name or key for the group itself is held here.
         */
        public static class AllBean {

            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {

                private String id;
                private String name;
                private String image;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getImage() {
                    return image;
                }
            }
        }
    }
}
