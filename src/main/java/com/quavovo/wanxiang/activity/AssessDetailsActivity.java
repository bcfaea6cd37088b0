/*
 * Shows one valuation's details: init reads ASSESS_ID, stored by the list screen, and posts it to
 * user/guDetail.json. On the success code the poster image and each detail field fill their views.
 * Any other code, including a token code, only shows the server's message.
 */
package com.quavovo.wanxiang.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.quavovo.wanxiang.JackKey;
import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.AssessDetailsBean;
import com.quavovo.wanxiang.net.param.AssessDetailsParam;

/**
 * @FileName: com.quavovo.wanxiang.activity.AssessDetailsActivity.java
 * @Description: 估车详情
 */
public class AssessDetailsActivity extends BaseActivity {
    private ImageView mIconIv;
    private TextView mNameTv;
    private TextView mBrandTv;
    private TextView mPriceTv;
    private String TAG = "assess";
    private TextView mDisplacementTv;
    private TextView mYearTv;
    private TextView mStateTv;
    private TextView mTimeTv;
    private TextView mKiloTv;
    private String assessId;
    private AssessDetailsBean bean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_assess_details;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("估车详情");
        // Read before getInfo, so the id must already have been stored by the screen that opened
        // this one.
        assessId = kingData.getData(JackKey.ASSESS_ID);
        getInfo();


    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "user/guDetail.json":
                bean = (AssessDetailsBean) result;
                if (bean.getCode() == SUCCESS) {
                    // The poster is loaded from the returned address into mIconIv; the remaining
                    // fields are text set straight from the reply.
                    Glide(bean.getData().getPoster(), mIconIv);
                    mNameTv.setText(bean.getData().getBrand_name());
                    mBrandTv.setText(bean.getData().getSub_name());
                    mPriceTv.setText(bean.getData().getPrice());
                    mDisplacementTv.setText(bean.getData().getOutput_name());
                    mYearTv.setText(bean.getData().getYear_name());
                    mStateTv.setText(bean.getData().getCar_name());
                    mTimeTv.setText(bean.getData().getPlate_date());
                    mKiloTv.setText(bean.getData().getKm());

                } else {
                    ToastInfo(bean.getMsg());
                }
                break;
        }
    }

    private void getInfo(){
        Post("user/guDetail.json",new AssessDetailsParam(assessId),AssessDetailsBean.class);
    }
}
