/*
 * Holds the index/kefu.json response: an intro text and contact values, namely two telephone
 * numbers, a qq and a weixin, all strings returned as stored, or null when absent.
 */
package com.quavovo.wanxiang.net.bean;

/**
 * Response of index/kefu.json.
 */
public class ServiceBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String intro;
        private String tel1;
        private String tel2;
        private String qq;
        private String weixin;

        public String getIntro() {
            return intro;
        }

        public String getTel1() {
            return tel1;
        }

        public String getTel2() {
            return tel2;
        }

        public String getQq() {
            return qq;
        }

        public String getWeixin() {
            return weixin;
        }
    }
}
