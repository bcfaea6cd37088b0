/*
 * Holds the car_data/specialBrands.json response as named groups, each with a list of brands that
 * carry an id, a name and an image. Unlike every other field in these beans, ListBean's check flag
 * can be written: it starts false and is changed through setCheck.
 */
package com.quavovo.wanxiang.net.bean;

import java.util.List;

/**
 * Response of car_data/specialBrands.json; check is the client's selection.
 */
public class SpecialBrandBean extends BaseBean {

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
            private String image;
            /**
             * The only mutable field in the file; it starts false and changes only through
             * setCheck.
             */
            private boolean check;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
