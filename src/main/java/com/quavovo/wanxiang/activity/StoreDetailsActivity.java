/*
 * Shows one shop's details, its banner images and a grid of its cars, for the SHOP_ID that
 * kingData holds. init reads the id and posts the detail request. onSuccess fills the text views,
 * copies banner addresses into imgList for the BGABanner, and sizes ProductAdapter to the goods
 * list. This class acts as the banner's adapter and delegate. ProductAdapter and the grid's click
 * handler both read rows straight from bean, so bean must stay in step with the grid. A tapped
 * car's id and name go into kingData before CarDetailsActivity opens.
 */
package com.quavovo.wanxiang.activity;

import android.graphics.Paint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.ShopDetailsBean;
import com.quavovo.wanxiang.net.param.ShopDetailsParam;
import com.rwq.jack.Android.KingAdapter;
import com.rwq.jack.Widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class StoreDetailsActivity extends BaseActivity implements BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String> {

    private String TAG = "store";

    /**
     * Filled from each successful reply and passed to the banner. Entries are only ever appended.
     */
    private List<String> imgList = new ArrayList<>();

    private ShopDetailsBean bean;
    private String shop_id;

    private TextView mNameTv;
    private TextView mAreaTv;
    private TextView mAddressTv;
    private TextView mBrandTv;
    private TextView mPhoneTv;

    private BGABanner mImgBanner;

    private ProductAdapter adapter;
    private NoScrollGridView mProductGv;

    @Override
    protected int loadLayout() {
        return R.layout.activity_store_details;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("公司详情");
        shop_id = kingData.getData("SHOP_ID");
        getInfo();
        mProductGv.setFocusable(false);
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "shop/detail.json":
                bean = (ShopDetailsBean) result;
                if (bean.getCode() == SUCCESS) {
                    mNameTv.setText(bean.getData().getShop_name());
                    mAreaTv.setText(bean.getData().getCity_name());
                    mAddressTv.setText(bean.getData().getAddress());
                    mBrandTv.setText(bean.getData().getBrand_name());
                    mPhoneTv.setText(bean.getData().getShop_tel());
                    // Banner images are copied and the banner set up only when the list is
                    // non-empty; with no images, initBanner is not called.
                    if (bean.getData().getBanner().size() > 0) {
                        for (int i = 0; i < bean.getData().getBanner().size(); i++) {
                            imgList.add(bean.getData().getBanner().get(i));
                        }
                        initBanner();
                    }
                    // A null or empty goods list leaves the grid as it was, either without an
                    // adapter or at its previous size.
                    if (bean.getData().getGoods() != null && !bean.getData().getGoods().isEmpty()) {
                        initList(bean.getData().getGoods().size());
                    }
                } else
                    ToastInfo(bean.getMsg());
                break;
        }
    }

    /**
     * The first call creates the adapter with the row count. Later calls pass the new count to
     * notifyDataSetChanged on the same adapter, whose padData reads rows by position from bean.
     */
    private void initList(int size) {
        if (adapter == null)
            adapter = new ProductAdapter(size, R.layout.item_ay_store_list);
        else
            adapter.notifyDataSetChanged(size);
        mProductGv.setAdapter(adapter);
        // The listener takes the tapped position as an index into bean's goods list, so the grid's
        // rows must match that list.
        mProductGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                kingData.putData("TODAY_CAR_ID", bean.getData().getGoods().get(position).getBuy_car_id());
                kingData.putData("TODAY_CAR_NAME", bean.getData().getGoods().get(position).getCar_type_name());
                startAnimActivity(CarDetailsActivity.class);
            }
        });
    }


    /**
     * Hands imgList to the banner and makes this activity fill and handle its pages. It is called
     * only after imgList has entries.
     */
    private void initBanner() {
        mImgBanner.setData(imgList, null);
        mImgBanner.setAdapter(this);
        mImgBanner.setDelegate(this);
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        // Glide shows default_image while loading and on failure. dontAnimate skips the fade-in
        // and centerCrop fills the page.
        Glide.with(this).load(model).placeholder(R.drawable.default_image).error(R.drawable.default_image).dontAnimate().centerCrop().into(itemView);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {

    }

    private void getInfo() {
        Post("shop/detail.json",
                new ShopDetailsParam(shop_id),
                ShopDetailsBean.class);
    }


    private class ProductViewHolder {
        private String TAG = "type";
        private ImageView mImgIv;
        private TextView mNameTv;
        private TextView mEngineTv;
        private TextView mNewPrice;
        private TextView mOldPrice;
        private LinearLayout mNewLl;
        private TextView mOldText;
    }

    private class ProductAdapter extends KingAdapter {

        ProductAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int position, Object object) {
            ProductViewHolder viewHolder = (ProductViewHolder) object;
            // Rows are read from bean by position, so the size given to the adapter must not
            // exceed the goods count.
            ShopDetailsBean.DataBean.GoodsBean goodsBean = bean.getData().getGoods().get(position);
            Glide(goodsBean.getPoster(), viewHolder.mImgIv);
            viewHolder.mNameTv.setText(goodsBean.getCar_type_name());
            viewHolder.mEngineTv.setText(goodsBean.getCar_detail_name());
            // When is_special is "1", the special price is shown and the regular price is struck
            // through. Any other value hides the special-price row while keeping its space
            // (INVISIBLE) and adds a label before the regular price.
            if (goodsBean.getIs_special().equals("1")) {
                viewHolder.mNewPrice.setText(goodsBean.getSpecial_price());
                viewHolder.mOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.mNewLl.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mOldText.setText("价格：");
                viewHolder.mNewLl.setVisibility(View.INVISIBLE);

            }
            // The regular price is set in both cases.
            viewHolder.mOldPrice.setText(goodsBean.getPrice());
        }

        @Override
        public Object newHolder() {
            return new ProductViewHolder();
        }
    }
}
