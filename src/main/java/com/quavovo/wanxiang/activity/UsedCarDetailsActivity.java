/*
 * Shows one used car's details. init requests them using the id stored under "USED_CAR_ID", and
 * the parsed reply comes back to onSuccess under the same endpoint path. onSuccess fills the text
 * views and passes the facade image URLs to a banner, which calls this class as its adapter to
 * draw each page with Glide. The two phone rows dial numbers read from the stored reply.
 */
package com.quavovo.wanxiang.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.SellCarDetailBean;
import com.quavovo.wanxiang.net.param.SellCarDetailParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both banner callbacks, so the activity itself draws the pages and receives taps on
 * them.
 */
public class UsedCarDetailsActivity extends BaseActivity implements BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String> {
    private BGABanner mImgBanner;
    private TextView mNameTv;
    private TextView mAddressTv;
    private TextView mRemarkTv;
    private TextView mPriceTv;
    private TextView mMileageTv;
    private TextView mFirstTv;
    private TextView mEngineTv;
    private TextView mColorTv;
    private TextView mCountTv;
    private TextView mOwnerTv;
    private TextView mTelTv;
    private TextView mPhoneTv;
    private LinearLayout nOwnerLl;
    private LinearLayout nPhoneLl;
    private String TAG = "details";
    /**
     * Facade image URLs from the reply. Entries are only ever appended, so each successful reply
     * adds its images after any already here.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * The last parsed reply. onClickSet reads the owner and service numbers from it, and it stays
     * null until a reply arrives.
     */
    private SellCarDetailBean detailBean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_used_car_details;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        titleBg.setBackgroundColor(KingColor(R.color.transparent));
    }

    @Override
    protected void init() {
        super.init();
        initTitle("二手车详情");
        // The request is sent once, on init, and its result is routed back to onSuccess by its
        // path.
        getInfo(kingData.getData("USED_CAR_ID"));
    }

    @Override
    public void onSuccess(String what, Object result) {
        // Results are dispatched by request path, and any other key falls through and is ignored.
        switch (what) {
            case "sell_car/detail.json":
                detailBean = (SellCarDetailBean) result;
                // A code other than SUCCESS leaves every view unchanged and shows the server's
                // message instead.
                if (detailBean.getCode() == SUCCESS) {
                    mNameTv.setText(detailBean.getData().getCar_type_name());
                    // Province and city are joined with no separator, so "ProvA" and "CityB" show
                    // as "ProvACityB".
                    mAddressTv.setText(detailBean.getData().getProvince_name() + detailBean.getData().getCity_name());
                    mRemarkTv.setText(detailBean.getData().getCar_data_name());
                    mPriceTv.setText(detailBean.getData().getPrice());
                    // Appends the unit to the raw value, so 35000 displays as "35000km".
                    mMileageTv.setText(detailBean.getData().getKm() + "km");
                    mFirstTv.setText(detailBean.getData().getPlate_date());
                    mEngineTv.setText(detailBean.getData().getCar_type_name());
                    mColorTv.setText(detailBean.getData().getColor());
                    mCountTv.setText(detailBean.getData().getGuohu());
                    mOwnerTv.setText(detailBean.getData().getUser_name());
                    mTelTv.setText(detailBean.getData().getMobile());
                    mPhoneTv.setText(detailBean.getData().getService_mobile());
                    // The banner is configured only when there is at least one image. With an
                    // empty list it is never given data or an adapter.
                    if (detailBean.getData().getFacade_images().size() > 0) {
                        for (int i = 0; i < detailBean.getData().getFacade_images().size(); i++) {
                            imgList.add(detailBean.getData().getFacade_images().get(i));
                        }
                        initBanner();
                    }
                } else {
                    ToastInfo(detailBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        // Both numbers come with the details, so nothing is dialled before they arrive.
        if (detailBean == null || detailBean.getData() == null) return;
        switch (viewId) {
            case R.id.ay_details_owner_ll:
                callPhone(detailBean.getData().getMobile(), mActivity);
                break;
            case R.id.ay_details_phone_ll:
                callPhone(detailBean.getData().getService_mobile(), mActivity);
                break;
        }
    }

    private void initBanner() {
        mImgBanner.setData(imgList, null);
        mImgBanner.setAdapter(this);
        mImgBanner.setDelegate(this);
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        // Each page loads its URL with the default image shown both while loading and on failure,
        // with no fade, cropped to fill the view.
        Glide.with(this).load(model).placeholder(R.drawable.default_image).error(R.drawable.default_image).dontAnimate().centerCrop().into(itemView);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {

    }

    private void getInfo(String id) {
        // The reply is parsed into SellCarDetailBean.
        Post("sell_car/detail.json", new SellCarDetailParam(id), SellCarDetailBean.class);
    }

}
