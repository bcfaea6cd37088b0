/*
 * Fragment counterpart of BaseActivity, giving fragments the same preference helpers for the token
 * and both profile beans, and the same isLogin check against user/isLogin.json. isLogin calls
 * onFinish only when the server answers 200. Any other code sets IS_TOKEN to "1" in kingData and
 * opens LoginActivity. Unlike the activity base, it has no location client and no BU token
 * accessors.
 */
package com.quavovo.wanxiang.base;

import com.quavovo.wanxiang.activity.LoginActivity;
import com.quavovo.wanxiang.net.bean.BaseBean;
import com.quavovo.wanxiang.net.bean.BuInfoBean;
import com.quavovo.wanxiang.net.bean.LoginBean;
import com.quavovo.wanxiang.net.param.TokenParam;
import com.rwq.jack.Android.KingApplication;
import com.rwq.jack.Android.KingData;
import com.rwq.jack.Android.KingFragment;
import com.rwq.jack.Internet.user_interface.xCallback;
import com.rwq.jack.Internet.user_method.CallServer;
import com.rwq.jack.Utils.GsonUtil;
import com.rwq.jack.Utils.SPrefUtil;

public abstract class BaseFragment extends KingFragment {
    protected static final int TOKEN = 2001;
    protected static final int SUCCESS = 200;
    /**
     * Same app-wide data manager as in BaseActivity, so values put here are visible to activities
     * and other fragments.
     */
    protected KingData kingData = KingApplication.getDataManager();


    /**
     * Token
     */
    public void saveToken(String s) {
        SPrefUtil.Function.putData("TOKEN", s);
    }

    /**
     * @return Token
     */
    public String getToken() {
        // Returns "" when no token has been saved.
        return SPrefUtil.Function.getData("TOKEN", "");
    }

    /**
     * @param data USERINFO
     */
    public void saveUserInfo(LoginBean.DataBean data) {
        SPrefUtil.Function.putData("USER_INFO", data);
    }

    /**
     * @param data USERINFO
     */
    public void saveBuUserInfo(BuInfoBean.DataBean data) {
        SPrefUtil.Function.putData("BU_USER_INFO", data);
    }

    /**
     * @return 用户个人信息
     */
    public BuInfoBean.DataBean getBuUserInfo() {

        // Casts the stored "BU_USER_INFO" value to String and parses it with GsonUtil.
        return (BuInfoBean.DataBean) GsonUtil.Str2Bean((String) SPrefUtil.Function.getData("BU_USER_INFO")
                , BuInfoBean.DataBean.class);
    }

    /**
     * @return 用户个人信息
     */
    public LoginBean.DataBean getUserInfo() {

        return (LoginBean.DataBean) GsonUtil.Str2Bean((String) SPrefUtil.Function.getData("USER_INFO")
                , LoginBean.DataBean.class);
    }

    public void isLogin(final OnLoginComplete loginComplete) {
        // The reply is parsed as a BaseBean; only its code is examined.
        CallServer.Post("user/isLogin.json", new TokenParam(), BaseBean.class, new xCallback() {
            @Override
            public void onStart(String tag) {

            }

            @Override
            public void onSuccess(String tag, Object result) {
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode() == SUCCESS) {
                    loginComplete.onFinish();
                } else {
                    // Any non-200 reply, including 2001, marks the token invalid and opens the
                    // login screen.
                    kingData.putData("IS_TOKEN", "1");
                    startAnimActivity(LoginActivity.class);
                }
            }

            @Override
            public void onFinished(String tag) {

            }
        });
    }

}
