/*
 * Start screen where the user picks merchant or member identity while the location is fetched.
 * Each resume calls mPermission(1), and the watcher registered in init under "1" plus permissionId
 * sets isOk and starts locating when that entry changes. A located city is saved only if no
 * CITY_ID is stored yet. Picking an identity writes it to the shared store, opens MainActivity and
 * closes this screen.
 */
package com.quavovo.wanxiang.activity;

import android.util.Log;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.LocationBean;
import com.rwq.jack.Android.KingData;

public class ChooseIdentityActivity extends BaseActivity {
    private String TAG = "identity";

    private boolean isOk;

    private TextView nPersonalTv,nBusinessTv;

    @Override
    protected int loadLayout() {
        NoSlide();
        return R.layout.activity_choose_identity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPermission(1);
    }

    @Override
    protected void init() {
        super.init();
        kingData.registerWatcher("1"+permissionId, new KingData.KingCallBack() {
            @Override
            public void onChange() {
                isOk = true;
                startLocation();
            }
        });
    }

    @Override
    protected void onClickSet(int id) {
        switch (id){
            case R.id.ay_identity_business_tv://商家
                // Both choices set IS_TOKEN to "0" and differ only in IDENTITY: "1" here and "2"
                // for a member.
                kingData.putData("IS_TOKEN","0");
                kingData.putData("IDENTITY","1");
                startAnimActivity(MainActivity.class);
                animFinsh();
                break;
            case R.id.ay_identity_personal_tv://会员
                kingData.putData("IS_TOKEN","0");
                kingData.putData("IDENTITY","2");
                startAnimActivity(MainActivity.class);
                animFinsh();
                break;
        }
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                LocationBean bean = new LocationBean();
                bean.setContent(aMapLocation);
                //定位成功回调信息，设置相关消息
                ToastInfo("定位成功");
                Log.v("-->","======================="+isOk);
                isOk = true;

                // An existing non-empty CITY_ID takes priority over the located one, so a city
                // chosen earlier is kept.
                if (kingData.getData("CITY_ID")==null||kingData.getData("CITY_ID").isEmpty()){

                    kingData.putData("CITY_ID",bean.getAd_code());
                    kingData.putData("LOCATION_CITY",bean.getCity());

                }
                stopLocation();

            } else {
                // On a failed fix only the display city is set to the failure text; CITY_ID is
                // left unchanged.
                stopLocation();
               kingData.putData("LOCATION_CITY","定位失败");
               ToastInfo("定位失败");
            }
        }
    }
}
