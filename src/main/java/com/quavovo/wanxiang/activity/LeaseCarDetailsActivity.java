/*
 * Shows one rental car's details. init takes the car name and id stored in kingData, sets the
 * title and posts the detail request. onSuccess fills the image banner and text fields from a
 * successful reply or toasts the server message. The two contact rows dial the mobile or service
 * number held in detailBean. The activity is its own banner adapter and delegate, loading each
 * image URL with Glide.
 */
package com.quavovo.wanxiang.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.RentCarDetailBean;
import com.quavovo.wanxiang.net.param.RentCarDetailParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆详情
 */

public class LeaseCarDetailsActivity extends BaseActivity implements BGABanner.Adapter<ImageView, String>
        , BGABanner.Delegate<ImageView, String> {
    private String TAG = "lease";

    private String rent_car_id;
    private RentCarDetailBean detailBean;//详情

    private LinearLayout nPhoneLl;
    private LinearLayout nTelLl;
    private BGABanner mImgBanner;

    private List<String> imgList = new ArrayList<>();

    private TextView mNameTv;
    private TextView mAddressTv;//地址
    private TextView mEngineTv;//配置
    private TextView mPriceTv;//价格
    private TextView mAreaTv;//适合区域
    private TextView mOwnerTv;//车主姓名
    private TextView mPhoneTv;//手机号
    private TextView mTelTv;//座机

    @Override
    protected int loadLayout() {
        return R.layout.activity_lease_car_details;
    }

    @Override
    protected void init() {
        super.init();

        initTitle(kingData.getData("RENT_CAR_NAME"));
        rent_car_id = kingData.getData("RENT_CAR_ID");
        // The request is sent once per init, and its reply arrives in onSuccess under the same
        // path key.
        getInfo();
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "rent_car/detail.json":
                detailBean = (RentCarDetailBean) result;
                // detailBean is assigned before the code check, so after a failed reply
                // onClickSet's guard depends on whether that reply carries data.
                if (detailBean.getCode() == SUCCESS) {
                    // An empty banner list skips initBanner, so the banner is then given neither
                    // data nor an adapter.
                    if (detailBean.getData().getBanner().size() > 0) {
                        // imgList is appended to and never cleared, so each successful reply adds
                        // its images after any earlier ones.
                        for (int i = 0; i < detailBean.getData().getBanner().size(); i++) {
                            imgList.add(detailBean.getData().getBanner().get(i));
                        }
                        initBanner();
                    }

                    mNameTv.setText(detailBean.getData().getCar_type_name());
                    mAddressTv.setText(detailBean.getData().getPosition());
                    mEngineTv.setText(detailBean.getData().getCar_data_name());
                    mPriceTv.setText(detailBean.getData().getPrice());
                    mAreaTv.setText(detailBean.getData().getCity_name());
                    mOwnerTv.setText(detailBean.getData().getNick_name());
                    mPhoneTv.setText(detailBean.getData().getMobile());
                    mTelTv.setText(detailBean.getData().getService_mobile());
                } else {
                    ToastInfo(detailBean.getMsg());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        // Both numbers come with the details, so nothing is dialled before they arrive.
        if (detailBean == null || detailBean.getData() == null) return;
        switch (viewId) {
            case R.id.ay_lease_phone_ll://手机号
                callPhone(detailBean.getData().getMobile(), this);
                break;
            case R.id.ay_lease_tel_ll://座机号
                callPhone(detailBean.getData().getService_mobile(), this);
                break;
            default:
                break;
        }
    }

    private void initBanner() {
        // The null second argument passes no tip texts; this activity serves as both adapter and
        // delegate.
        mImgBanner.setData(imgList, null);
        mImgBanner.setAdapter(this);
        mImgBanner.setDelegate(this);
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        // Each model is an image URL. The default image shows while loading and on failure, with
        // no fade, and the picture is cropped to fill the item.
        Glide.with(this).load(model)
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .dontAnimate()
                .centerCrop().into(itemView);
    }

    /**
     * Banner taps do nothing.
     */
    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {

    }

    /**
     * 请求详情接口
     */
    private void getInfo() {
        Post("rent_car/detail.json", new RentCarDetailParam(rent_car_id), RentCarDetailBean.class);
    }
}
