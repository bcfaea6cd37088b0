/*
 * Shows one car-search entry whose id and title are taken from kingData under "FIND_CAR_ID" and
 * "FIND_CAR_NAME". init posts shop/userSearchDetail.json, and onSuccess stores the reply in bean,
 * copies its image URLs into imgList for the banner and fills the text fields. The activity is
 * both the banner's adapter and its delegate, and it loads each image with Glide. Tapping the
 * phone row dials the number held in bean, so taps do nothing until the reply has arrived.
 */
package com.quavovo.wanxiang.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.FindDetailBean;
import com.quavovo.wanxiang.net.param.FindDetailParam;

import java.util.ArrayList;
import java.util.List;

public class FindCarDetailsActivity extends BaseActivity implements BGABanner.Adapter<ImageView,String>
        ,BGABanner.Delegate<ImageView,String>{
    private String TAG = "find";

    //banner
    private BGABanner mImgBanner;

    //联系人
    private TextView mPeopleTv;

    //电话
    private TextView mTelTv;

    //期望价格
    private TextView mWantPrice;

    //期望颜色
    private TextView mColorTv;

    //车型
    private TextView mNameTv;

    //品牌
    private TextView mBrandTv;

    //类型
    private TextView mTypeTv;

    //专供价
    private TextView mSpecialTv;

    //现金
    private TextView mOldTv;

    //发动机号
    private TextView mEngineTv;

    //颜色
    private TextView mColorTwo;

    //电话
    private LinearLayout nTelLl;

    /**
     * Only appended to; one request per screen fills it once.
     */
    private List<String> imgList = new ArrayList<>();

    private String id;

    private FindDetailBean bean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_find_car_details;
    }

    @Override
    protected void init() {
        super.init();

        id = kingData.getData("FIND_CAR_ID");

        initTitle(kingData.getData("FIND_CAR_NAME"));

        getInfo();

    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what){
            case "shop/userSearchDetail.json":
                bean = (FindDetailBean) result;
                if(bean.getCode() == SUCCESS){
                    // The banner is set up only when there are images; with none, it never
                    // receives data.
                    if(bean.getData().getFacade_images().size() >0){
                        for(int i=0; i<bean.getData().getFacade_images().size();i++){
                            imgList.add(bean.getData().getFacade_images().get(i));
                        }
                        initBanner();
                    }
                    // The user's mobile is shown here and is also the number the phone row dials.
                    mPeopleTv.setText(bean.getData().getUser_name());
                    mTelTv.setText(bean.getData().getUser_mobile());
                    mWantPrice.setText(bean.getData().getExpect_price());
                    mColorTv.setText(bean.getData().getExpect_color());
                    mNameTv.setText(bean.getData().getCar_type_name());
                    mBrandTv.setText(bean.getData().getCar_data_name());
                    mSpecialTv.setText(bean.getData().getSpecial_price());
                    mOldTv.setText(bean.getData().getPrice());
                    mEngineTv.setText(bean.getData().getEngine_number());
                    mColorTwo.setText(bean.getData().getColor());
                    mTypeTv.setText(bean.getData().getCar_category());
                }else {ToastInfo(bean.getMsg());}
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        // The number comes with the details, so nothing is dialled before they arrive.
        if (bean == null || bean.getData() == null) return;
        switch (viewId){
            case R.id.ay_find_tel_ll:
                callPhone(bean.getData().getUser_mobile(),this);
                break;
        }
    }

    /**
     * 轮播
     */
    private void initBanner() {
        // The data is set before the adapter and delegate are attached; with the second argument
        // null, each item carries only its image URL.
        mImgBanner.setData(imgList, null);
        mImgBanner.setAdapter(this);
        mImgBanner.setDelegate(this);
    }

    @Override
    public void fillBannerItem(BGABanner bgaBanner, ImageView imageView, String model, int position) {
        // Called for each banner position with that position's URL from imgList; default_image is
        // shown both while loading and when loading fails, and centerCrop fills the view.
        Glide.with(this).load(model).placeholder(R.drawable.default_image).error(R.drawable.default_image)
                .dontAnimate().centerCrop().into(imageView);
    }

    /**
     * Banner taps are ignored.
     */
    @Override
    public void onBannerItemClick(BGABanner bgaBanner, ImageView imageView, String model, int position) {

    }

    /**
     * 获取数据
     */
    private void getInfo(){
        Post("shop/userSearchDetail.json",new FindDetailParam(id),FindDetailBean.class);
    }
}
