/*
 * Carries the reply as one object with three lists. banners holds image strings, news holds id and
 * title, and car_brands holds named groups that each wrap id, image and name entries. Only getters
 * exist, so every list is whatever the reply held, and any of them is null when its key is absent.
 */
package com.quavovo.wanxiang.net.bean;

import java.util.List;

/**
 * Response of index/index.json.
 */
public class IndexBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<BannersBean> banners;
        private List<NewsBean> news;
        private List<CarBrandsBean> car_brands;

        public List<BannersBean> getBanners() {
            return banners;
        }

        public List<NewsBean> getNews() {
            return news;
        }

        public List<CarBrandsBean> getCar_brands() {
            return car_brands;
        }

        /**
         * Holds only an image string per banner; no id or link is carried.
         */
        public static class BannersBean {

            private String image;

            public String getImage() {
                return image;
            }
        }

        public static class NewsBean {

            private String id;
            private String title;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * A named group whose entries sit one level deeper, in ListBean.
         */
        public static class CarBrandsBean {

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
                private String image;
                private String name;

                public String getId() {
                    return id;
                }

                public String getImage() {
                    return image;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
