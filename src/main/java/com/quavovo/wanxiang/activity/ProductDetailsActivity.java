/*
 * Shows the details of one product whose id is read from kingData under "PRODUCT_ID", and lets the
 * user delete it. init sends the detail request, and the response comes back through onSuccess
 * keyed by the request path. That response fills the image banner and the text fields. The delete
 * action opens a confirmation dialog, and only confirming it sends the delete request with the
 * same id. A successful delete broadcasts "DEL_SUCCESS" and closes the screen.
 */
package com.quavovo.wanxiang.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.BaseBean;
import com.quavovo.wanxiang.net.bean.ProductDetailsBean;
import com.quavovo.wanxiang.net.param.ProductDetailsParam;
import com.rwq.jack.Android.Dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailsActivity extends BaseActivity implements BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String> {
    private String TAG = "details";
    private BGABanner mImgBanner;
    private TextView mNameTv;
    private TextView mModelTv;
    private TextView mSpecialPrice;
    private TextView mOldPrice;
    private TextView mEngineTv;
    private TextView mColorTv;
    private TextView mTypeTv;
    private ProductDetailsBean bean;
    private List<String> imgList = new ArrayList<>();
    private String id;
    private LinearLayout mSpecialLl;
    private TextView nEditTv;

    @Override
    protected int loadLayout() {
        NoSlide();
        return R.layout.activity_product_details;
    }

    @Override
    protected void init() {
        super.init();
        // The caller must store this id before starting the screen, because getInfo and delCar
        // both build their request from it.
        id = kingData.getData("PRODUCT_ID");
        initTitle(kingData.getData("PRODUCT_NAME"));
        getInfo();
    }

    /**
     * The switch cases must match, character for character, the path strings passed to Post in
     * getInfo and delCar, or the response is silently ignored.
     */
    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "shop/goodsDetail.json":
                bean = (ProductDetailsBean) result;
                if (bean.getCode() == SUCCESS) {
                    // The banner gets its data, adapter and delegate only when at least one image
                    // came back; with an empty list it is never set up. Each image URL is appended
                    // to imgList in server order.
                    if (bean.getData().getFacade_images().size() > 0) {
                        for (int i = 0; i < bean.getData().getFacade_images().size(); i++) {
                            imgList.add(bean.getData().getFacade_images().get(i));
                        }
                        initBanner();
                    }
                    mNameTv.setText(bean.getData().getCar_type_name());
                    mModelTv.setText(bean.getData().getCar_data_name());
                    // Only the exact string "1" shows the special-price row; any other value hides
                    // the whole row rather than leaving an empty price.
                    if (bean.getData().getIs_special().equals("1")) {
                        mSpecialLl.setVisibility(View.VISIBLE);
                        mSpecialPrice.setText(bean.getData().getSpecial_price());
                    } else {
                        mSpecialLl.setVisibility(View.GONE);
                    }
                    mOldPrice.setText(bean.getData().getPrice());
                    mEngineTv.setText(bean.getData().getEngine_number());
                    mColorTv.setText(bean.getData().getColor());
                    mTypeTv.setText(bean.getData().getCar_category());
                } else if (bean.getCode() == TOKEN) {
                    startAnimActivity(LoginActivity.class);
                    ToastInfo(bean.getMsg());
                } else {
                    ToastInfo(bean.getMsg());
                }
                break;

            case "buy_car/del.json":
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode() == SUCCESS) {
                    // Any exception from the broadcast is only printed, so the toast and closing
                    // the screen still happen after a successful delete.
                    try {
                        kingData.sendBroadCast("DEL_SUCCESS");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ToastInfo(baseBean.getMsg());
                    animFinsh();
                } else if (baseBean.getCode() == TOKEN) {
                    ToastInfo(baseBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;

        }
    }

    private void initBanner() {
        mImgBanner.setData(imgList, null);
        //设置adapter
        mImgBanner.setAdapter(this);
        //设置Delegate
        mImgBanner.setDelegate(this);
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        // Each banner page loads its URL with Glide, centre-cropped and without a fade, using
        // default_image both while loading and when the load fails.
        Glide.with(this)
                .load(model)
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .dontAnimate()
                .centerCrop()
                .into(itemView);

    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
    }

    /**
     * Only the edit text view is handled. The dialog's positive button runs delCar and then
     * dismisses, so the delete request goes out only after the user confirms.
     */
    @Override
    protected void onClickSet(int resId) {
        switch (resId) {
            case R.id.ay_details_edit_tv:
                CustomDialog.Builder deleteBuilder = new CustomDialog.Builder(this);
                deleteBuilder.setTitle("提示");
                deleteBuilder.setMessage("确认删除吗？");
                deleteBuilder.setNegativeButton("取消", null);
                deleteBuilder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                delCar();
                                dialog.dismiss();
                            }
                        });
                deleteBuilder.create().show();

                break;
        }
    }

    private void getInfo() {
        Post("shop/goodsDetail.json", new ProductDetailsParam(id), ProductDetailsBean.class);
    }

    /**
     * The delete request reuses ProductDetailsParam with the same id as the detail request; its
     * BaseBean reply is handled in the "buy_car/del.json" case.
     */
    private void delCar() {
        Post("buy_car/del.json", new ProductDetailsParam(id), BaseBean.class);
    }

}
