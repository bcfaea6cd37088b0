/*
 * Carries a list of entries with id, title, c_time and sub_content, all Strings. c_time is kept as
 * text rather than a parsed date, so any sorting or formatting happens in the caller.
 */
package com.quavovo.wanxiang.net.bean;

import java.util.List;

/**
 * Response of message/lists.json.
 */
public class MessageBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String title;
        private String c_time;
        private String sub_content;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getC_time() {
            return c_time;
        }

        public String getSub_content() {
            return sub_content;
        }
    }
}
