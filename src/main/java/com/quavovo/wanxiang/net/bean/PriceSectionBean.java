/*
 * Holds the sell_car/priceSection.json response as a list of price sections, each a sort_index and
 * a name stored as strings and returned unchanged, or null when unset.
 */
package com.quavovo.wanxiang.net.bean;

import java.util.List;

/**
 * Response of sell_car/priceSection.json.
 */
public class PriceSectionBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String sort_index;
        private String name;

        public String getSort_index() {
            return sort_index;
        }

        public String getName() {
            return name;
        }
    }
}
