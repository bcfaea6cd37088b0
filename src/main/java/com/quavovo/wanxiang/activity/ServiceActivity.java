/*
 * Shows customer-service contact details fetched from the server and dials either of the two phone
 * numbers on tap. init requests the contacts. onSuccess stores the reply in customBean and fills
 * the text views, or toasts the server message when the code is not SUCCESS. onClickSet reads the
 * numbers back from customBean, so a tap can only dial once a reply has been stored.
 */
package com.quavovo.wanxiang.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.ServiceBean;
import com.quavovo.wanxiang.net.param.BaseParam;

public class ServiceActivity extends BaseActivity {

    private String TAG = "custom";

    private TextView mPhoneTv;
    private TextView mHotTv;
    private LinearLayout nHotLl;
    private LinearLayout nPhoneLl;

    private ImageView mIconIv;
    private TextView mNameTv;
    private TextView mContentTv;
    private TextView mWxTv;
    private TextView mQqTv;
    private ServiceBean customBean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_service;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("客服");
        Post("index/kefu.json",
                new BaseParam(),
                ServiceBean.class);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "index/kefu.json":
                // The reply is kept because onClickSet reads the phone numbers from it later. A
                // failed reply is stored too, and its data may then be null, which onClickSet
                // checks before dialling.
                customBean = (ServiceBean) result;
                if (customBean.getCode() == SUCCESS) {
                    mContentTv.setText(customBean.getData().getIntro());
                    // tel2 fills the hot-line view and tel1 the phone view, matching the rows that
                    // onClickSet dials: the hot-line row calls tel2 and the phone row calls tel1.
                    mHotTv.setText(customBean.getData().getTel2());
                    mPhoneTv.setText(customBean.getData().getTel1());
                    mQqTv.setText(customBean.getData().getQq());
                    mWxTv.setText(customBean.getData().getWeixin());
                } else
                    ToastInfo(customBean.getMsg());
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        // Both numbers come with the contacts, so nothing is dialled before they arrive.
        if (customBean == null || customBean.getData() == null) return;
        switch (viewId) {
            case R.id.ay_custom_phone_ll:
                callPhone(customBean.getData().getTel1(), mActivity);
                break;
            case R.id.ay_custom_hot_ll:
                callPhone(customBean.getData().getTel2(), mActivity);
                break;
        }
    }
}
