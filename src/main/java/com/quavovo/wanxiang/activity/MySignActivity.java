/*
 * Shows the signed-in user's signature image over a transparent title bar, loading it only when
 * the user info holds a non-empty signature string.
 */
package com.quavovo.wanxiang.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;

@SuppressWarnings("all")
public class MySignActivity extends BaseActivity {
    private String TAG = "sign";
    private ImageView mSignIv;
    @Override
    protected int loadLayout() {
        return R.layout.activity_my_sign;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        // Only the background is changed; the other title bar views passed in are left as they
        // are.
        titleBg.setBackgroundColor(KingColor(R.color.transparent));
    }

    @Override
    protected void init() {
        super.init();
        initTitle("我的签名");
        if (!getUserInfo().getE_sign().isEmpty()){
            Glide(getUserInfo().getE_sign(),mSignIv);
        }
    }
}
