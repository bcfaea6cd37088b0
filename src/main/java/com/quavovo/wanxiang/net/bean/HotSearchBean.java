/*
 * Carries a list whose entries hold just a name string. getData returns null if the reply lacks
 * data.
 */
package com.quavovo.wanxiang.net.bean;

import java.util.List;

/**
 * Response of car_data/hotBrands.json.
 */
public class HotSearchBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
