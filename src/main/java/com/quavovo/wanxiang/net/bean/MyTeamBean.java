/*
 * Carries a list of entries with nick name, c_time, poster and count.
 */
package com.quavovo.wanxiang.net.bean;

import java.util.List;

/**
 * Response of user/myTeam.json.
 */
public class MyTeamBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String nick_name;
        private String c_time;
        private String poster;
        /**
         * count is a String here, unlike the int count in MyDataBean, so parse it before doing
         * arithmetic.
         */
        private String count;

        public String getNick_name() {
            return nick_name;
        }

        public String getC_time() {
            return c_time;
        }

        public String getPoster() {
            return poster;
        }

        public String getCount() {
            return count;
        }
    }
}
