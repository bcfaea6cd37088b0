/*
 * Carries only the is_collect flag, as a String, beside BaseBean's code and message.
 */
package com.quavovo.wanxiang.net.bean;

/**
 * Response of buy_car/collect.json.
 */
public class CollectBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String is_collect;

        public String getIs_collect() {
            return is_collect;
        }
    }
}
