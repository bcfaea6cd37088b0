/*
 * Holds the news/index.json response as read-only data: one DataBean with a banner list of
 * picture-and-title entries and a news list whose entries add an id and a description. No code in
 * these classes sets a field, so every value is filled from outside, and each getter returns null
 * until then.
 */
package com.quavovo.wanxiang.net.bean;

import java.util.List;

/**
 * Response of news/index.json.
 */
public class NewsIndexBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Both lists are returned as stored, not copied, so a caller that edits one changes the
         * bean itself.
         */
        private List<BannerBean> banner;
        private List<ListBean> list;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class BannerBean {

            private String picture;
            private String title;

            public String getPicture() {
                return picture;
            }

            public String getTitle() {
                return title;
            }
        }

        public static class ListBean {

            private String id;
            private String picture;
            private String title;
            private String desc;

            public String getId() {
                return id;
            }

            public String getPicture() {
                return picture;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }
        }
    }
}
