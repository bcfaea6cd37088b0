/*
 * Carries one user record beside BaseBean's code and message: a token, type, profile fields, an
 * e_sign value and a nested default car that holds only a name. Every field is a String with just
 * a getter, including gender and city_id, so any checks on them compare text.
 */
package com.quavovo.wanxiang.net.bean;

/**
 * Response of user/login.json, user/userInfo.json, user/editInfo.json.
 */
public class LoginBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Only deserialization fills this field; the class has no way to set or clear it.
         */
        private String token;
        private String user_type;
        private String poster;
        private String nick_name;
        private String real_name;
        private String mobile;
        private String address;
        private String gender;
        private String sign;
        private String city_id;
        private String identity_card;
        private String e_sign;
        private String invitation_code;
        /**
         * A nested object that is null when the reply has no default_car, so check it before
         * reading its name.
         */
        private DefaultCarBean default_car;

        public String getToken() {
            return token;
        }

        public String getUser_type() {
            return user_type;
        }

        public String getPoster() {
            return poster;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getGender() {
            return gender;
        }

        public String getSign() {
            return sign;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getIdentity_card() {
            return identity_card;
        }

        public String getE_sign() {
            return e_sign;
        }

        public String getInvitation_code() {
            return invitation_code;
        }

        public DefaultCarBean getDefault_car() {
            return default_car;
        }

        public static class DefaultCarBean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
