package com.quavovo.wanxiang.base;

import com.amap.api.location.AMapLocationClient;
import com.quavovo.wanxiang.R;
import com.rwq.jack.Android.KingApplication;
import com.rwq.jack.Internet.user_method.CallServer;

import org.xutils.x;

/**
 * Holds the one location client every activity shares, and sets up xUtils and the backend address.
 */
public class BaseApplication extends KingApplication {
    private static AMapLocationClient locClient;

    @Override
    public void onCreate() {
        super.onCreate();
        locClient = new AMapLocationClient(getApplicationContext());
        x.Ext.init(this);
        CallServer.setBaseUrl(getString(R.string.base_url));
    }

    public static AMapLocationClient getLocClient() {
        return locClient;
    }
}
