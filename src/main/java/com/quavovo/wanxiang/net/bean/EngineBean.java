/*
 * Carries a list of named groups, each holding entries with an id, name and reference price. The
 * nesting is two levels deep: group, then entry.
 */
package com.quavovo.wanxiang.net.bean;

import java.util.List;

/**
 * Response of car_data/datas.json: trims grouped by year.
 */
public class EngineBean extends BaseBean {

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
            /**
             * The price is kept as text, so any arithmetic needs a parse that tolerates whatever
             * format the reply uses.
             */
            private String reference_price;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getReference_price() {
                return reference_price;
            }
        }
    }
}
