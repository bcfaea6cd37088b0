/*
 * Base for the app's activities: it wraps the preference store for two tokens and two cached
 * profile beans, asks the server whether the saved token is still logged in, and drives a shared
 * AMap location client. Subclasses call isLogin before guarded actions; onFinish runs only when
 * the server answers 200, and any other code sends the user to LoginActivity instead. Location
 * must be started with startLocation, which registers this activity as listener, and ended with
 * stopLocation. Results arrive in onLocationChanged, which does nothing here. getLocation reads
 * the last saved fix back from preferences.
 */
package com.quavovo.wanxiang.base;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.quavovo.wanxiang.activity.LoginActivity;
import com.quavovo.wanxiang.net.bean.BaseBean;
import com.quavovo.wanxiang.net.bean.BuInfoBean;
import com.quavovo.wanxiang.net.bean.LocationBean;
import com.quavovo.wanxiang.net.bean.LoginBean;
import com.quavovo.wanxiang.net.param.TokenParam;
import com.rwq.jack.Android.KingActivity;
import com.rwq.jack.Android.KingApplication;
import com.rwq.jack.Android.KingData;
import com.rwq.jack.Internet.user_interface.xCallback;
import com.rwq.jack.Internet.user_method.CallServer;
import com.rwq.jack.Utils.GsonUtil;
import com.rwq.jack.Utils.SPrefUtil;

public abstract class BaseActivity extends KingActivity implements AMapLocationListener {
    /**
     * Response codes compared with getCode() on server replies; 2001 and 200 are also used by the
     * fragments.
     */
    protected static final int TOKEN = 2001;
    protected static final int SUCCESS = 200;
    protected static final int LACK_INFO = 405;

    /**
     * One location client obtained from BaseApplication, so every activity built on this class
     * works on the same client.
     */
    protected AMapLocationClient mClient = BaseApplication.getLocClient();//定位引用

    /**
     * App-wide data manager; screens pass values to one another by putting them here before
     * opening the next activity.
     */
    protected KingData kingData = KingApplication.getDataManager();

    /**
     * Token
     */
    public void saveToken(String s) {
        SPrefUtil.Function.putData("TOKEN", s);
    }
    /**
     * Token
     */
    public void saveBUToken(String s) {
        SPrefUtil.Function.putData("BU_TOKEN", s);
    }

    /**
     *
     * @return Token
     */
    public String getToken() {
        // Returns "" when no token has been saved yet.
        return SPrefUtil.Function.getData("TOKEN", "");
    }
    /**
     *
     * @return BU_Token
     */
    public String getBuToken() {
        return SPrefUtil.Function.getData("BU_TOKEN", "");
    }

    /**
     *
     * @param data USERINFO
     */
    public void saveUserInfo(LoginBean.DataBean data) {
        SPrefUtil.Function.putData("USER_INFO", data);
    }
    /**
     *
     * @param data USERINFO
     */
    public void saveBuUserInfo(BuInfoBean.DataBean data) {
        SPrefUtil.Function.putData("BU_USER_INFO", data);
    }

    /**
     *
     * @return 用户个人信息
     */
    public LoginBean.DataBean getUserInfo() {

        // Reads the value saveUserInfo wrote under "USER_INFO", casts it to String and parses it
        // with GsonUtil into a LoginBean.DataBean.
        return (LoginBean.DataBean) GsonUtil.Str2Bean((String) SPrefUtil.Function.getData("USER_INFO")
                , LoginBean.DataBean.class);
    }
    /**
     *
     * @return 用户个人信息
     */
    public BuInfoBean.DataBean getBuUserInfo() {

        // Same as getUserInfo but for the "BU_USER_INFO" entry written by saveBuUserInfo.
        return (BuInfoBean.DataBean) GsonUtil.Str2Bean((String) SPrefUtil.Function.getData("BU_USER_INFO")
                , BuInfoBean.DataBean.class);
    }

    public void isLogin(final OnLoginComplete loginComplete) {
        // Sends the stored token as a TokenParam and parses the reply as a BaseBean.
        CallServer.Post("user/isLogin.json", new TokenParam(), BaseBean.class, new xCallback() {
            @Override
            public void onStart(String tag) {

            }

            @Override
            public void onSuccess(String tag, Object result) {
                BaseBean baseBean = (BaseBean) result;
                // Only code 200 lets the caller go on; every other code skips onFinish.
                if (baseBean.getCode() == SUCCESS) {
                    loginComplete.onFinish();
                } else {
                    // Flags the token as invalid in kingData before opening the login screen.
                    kingData.putData("IS_TOKEN", "1");
                    startAnimActivity(LoginActivity.class);
                }
            }

            @Override
            public void onFinished(String tag) {
            }
        });
    }

    /**
     * 开启定位
     */
    protected void startLocation() {
        // The listener is set before starting so that the first fix is delivered to this activity.
        mClient.setLocationListener(this);
        mClient.startLocation();
    }

    /**
     * 停止定位
     */
    protected void stopLocation() {
        // Unregistering first stops this activity from getting fixes from the shared client after
        // it leaves.
        mClient.unRegisterLocationListener(this);
        mClient.stopLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
    }

    /**
     * 没有保存的定位时返回默认值 (200, 200, city_code 0)
     *
     * @return LocationBean { String Latitude ;String Longitude}
     */
    public LocationBean getLocation() {
        LocationBean locationBean;
        // The stored string is parsed here only to test for null, and parsed again in the else
        // branch to build the result.
        if (GsonUtil.Str2Bean((String) SPrefUtil.Function.getData("LOCATION"), LocationBean.class) == null) {
            locationBean = new LocationBean();
            // 200 lies outside the valid range of both latitude (±90) and longitude (±180).
            locationBean.setLatitude("200");
            locationBean.setLongitude("200");
            locationBean.setCity_code("0");
        } else {
            locationBean = (LocationBean) GsonUtil.Str2Bean((String) SPrefUtil.Function.getData("LOCATION"), LocationBean.class);
        }
        return locationBean;
    }

}
