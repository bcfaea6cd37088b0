/*
 * Used-car home screen that posts "sell_car/index.json" with the stored city id, both on start and
 * whenever the "SALE_SUCCESS" watcher fires. The response fills a list of newest cars, a
 * price-range grid, a brand grid and an on-sale count. Each tap writes filter keys into kingData
 * before opening another screen: APPLY_TYPE "0" for all cars, "1" with a price, "2" with a brand,
 * or USED_CAR_ID for a car's details. The adapters read the list fields directly, so those fields
 * are replaced before each adapter is refreshed with its new size.
 */
package com.quavovo.wanxiang.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.SellCarBean;
import com.quavovo.wanxiang.net.param.SellCarParam;
import com.rwq.jack.Android.KingAdapter;
import com.rwq.jack.Android.KingData;
import com.rwq.jack.Widget.NoScrollGridView;
import com.rwq.jack.Widget.NoScrollListView;

import java.util.List;

public class UsedCarActivity extends BaseActivity {
    private String TAG = "used";

    private LinearLayout nSaleLl;
    private LinearLayout nAssessmentLl;
    private LinearLayout nBuyLl;
    private LinearLayout nMoreLl;
    private NoScrollGridView mPriceGv;
    private NoScrollGridView mBrandGv;
    private NoScrollListView mListLv;
    private SellCarBean carBean;
    private List<SellCarBean.DataBean.NewSellcarsBean> beanList;
    private CarAdapter adapter;
    private List<SellCarBean.DataBean.PricesBean> pricesBeen;
    private PriceAdapter priceAdapter;
    private List<SellCarBean.DataBean.BrandsBean> brandsBeen;
    private BrandAdapter brandAdapter;
    /**
     * Read once in init; reloads triggered by the SALE_SUCCESS watcher reuse this value.
     */
    private String city_id;
    private TextView mCountTv;

    @Override
    protected int loadLayout() {
        return R.layout.activity_used_car;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("二手车");
        city_id = kingData.getData("CITY_ID");
        mListLv.setFocusable(false);
        getIndex();
        // When "SALE_SUCCESS" changes, the index is fetched again so the lists and the count
        // reflect the newly listed car.
        kingData.registerWatcher("SALE_SUCCESS", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                getIndex();
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "sell_car/index.json":
                carBean = (SellCarBean) result;
                if (carBean.getCode() == SUCCESS) {
                    // All three lists are replaced before the init calls, because the adapters
                    // read these fields when they redraw.
                    beanList = carBean.getData().getNew_sellcars();
                    pricesBeen = carBean.getData().getPrices();
                    brandsBeen = carBean.getData().getBrands();
                    mCountTv.setText(carBean.getData().getCount() + "辆车在售");
                    // Each init call creates its adapter on the first response and passes the new
                    // size on later ones.
                    initList(beanList.size());
                    initPriceList(pricesBeen.size());
                    initBrandList(brandsBeen.size());
                } else {
                    ToastInfo(carBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_used_sale_ll:
                startAnimActivity(SaleCarActivity.class);
                break;
            case R.id.ay_used_assessment_ll:
                startAnimActivity(AssessmentPriceActivity.class);
                break;
            // Both the buy and more entries open the unfiltered list with APPLY_TYPE "0".
            case R.id.ay_used_buy_ll:
                kingData.putData("APPLY_TYPE", "0");
                startAnimActivity(BuyCarListActivity.class);
                break;
            case R.id.ay_used_more_ll:
                kingData.putData("APPLY_TYPE", "0");
                startAnimActivity(BuyCarListActivity.class);
                break;
        }
    }

    private void initList(int size) {
        if (adapter == null) {
            adapter = new CarAdapter(size, R.layout.item_ay_used_car);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        // The adapter and the click listener are set again on every response, and the listener
        // reads beanList at tap time.
        mListLv.setAdapter(adapter);
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes beanList directly, so the list row order must match
                // beanList.
                kingData.putData("USED_CAR_ID", beanList.get(position).getSell_car_id());
                startAnimActivity(UsedCarDetailsActivity.class);
            }
        });
    }

    private void initPriceList(int size) {
        if (priceAdapter == null) {
            priceAdapter = new PriceAdapter(size, R.layout.item_ay_used_car_price);
        } else {
            priceAdapter.notifyDataSetChanged(size);
        }
        mPriceGv.setAdapter(priceAdapter);
        mPriceGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                kingData.putData("APPLY_TYPE", "1");
                // The price filter is identified by its sort_index value, and the name is passed
                // along for display.
                kingData.putData("S_PRICE_ID", pricesBeen.get(position).getSort_index());
                kingData.putData("S_PRICE_NAME",pricesBeen.get(position).getName());
                startAnimActivity(BuyCarListActivity.class);
            }
        });
    }

    private void initBrandList(int size) {
        if (brandAdapter == null) {
            brandAdapter = new BrandAdapter(size, R.layout.item_ay_used_car_brand);
        } else {
            brandAdapter.notifyDataSetChanged(size);
        }
        mBrandGv.setAdapter(brandAdapter);
        mBrandGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last brand entry opens the full list
                if (position == brandsBeen.size() - 1) {
                    // This entry opens the same unfiltered list as the more button, without a
                    // brand id.
                    kingData.putData("APPLY_TYPE", "0");
                    startAnimActivity(BuyCarListActivity.class);
                } else {
                    // Every other position sends its brand's id and name with APPLY_TYPE "2".
                    kingData.putData("APPLY_TYPE", "2");
                    kingData.putData("S_BRAND_ID", brandsBeen.get(position).getId());
                    kingData.putData("S_BRAND_NAME", brandsBeen.get(position).getName());
                    startAnimActivity(BuyCarListActivity.class);
                }
            }
        });
    }

    private void getIndex() {
        Post("sell_car/index.json", new SellCarParam(city_id), SellCarBean.class);
    }

    /**
     * Binds one car row per position of beanList: poster, name, remark, price and time.
     */
    private class CarAdapter extends KingAdapter {
        CarAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public Object newHolder() {
            return new CarViewHolder();
        }

        @Override
        public void padData(int position, Object object) {
            CarViewHolder viewHolder = (CarViewHolder) object;
            Glide(beanList.get(position).getPoster(), viewHolder.mImgIv);
            viewHolder.mNameTv.setText(beanList.get(position).getCar_name());
            viewHolder.mRemarkTv.setText(beanList.get(position).getRemark());
            viewHolder.mPriceTv.setText(beanList.get(position).getPrice());
            viewHolder.mTimeTv.setText(beanList.get(position).getC_time());
        }
    }

    private class CarViewHolder {
        private String TAG = "car";
        private ImageView mImgIv;
        private TextView mNameTv;
        private TextView mRemarkTv;
        private TextView mPriceTv;
        private TextView mTimeTv;
    }

    /**
     * Each price cell shows only the range name; the sort_index used for filtering is read in the
     * click listener.
     */
    private class PriceAdapter extends KingAdapter {
        PriceAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public Object newHolder() {
            return new PriceViewHolder();
        }

        @Override
        public void padData(int position, Object object) {
            PriceViewHolder viewHolder = (PriceViewHolder) object;
            viewHolder.mTextTv.setText(pricesBeen.get(position).getName());
        }
    }

    private class PriceViewHolder {
        private String TAG = "price";
        private TextView mTextTv;
    }

    private class BrandAdapter extends KingAdapter {
        BrandAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public Object newHolder() {
            return new BrandViewHolder();
        }

        @Override
        public void padData(int position, Object object) {
            BrandViewHolder viewHolder = (BrandViewHolder) object;
            viewHolder.mNameTv.setText(brandsBeen.get(position).getName());
            // An empty image string hides the icon, so a brand with no image shows only its name.
            // getImage is expected to be non-null.
            if (brandsBeen.get(position).getImage().isEmpty()){
                viewHolder.mImgIv.setVisibility(View.GONE);
            }else {
                // Visibility is set back explicitly because a recycled cell may have been hidden
                // for an earlier brand.
                viewHolder.mImgIv.setVisibility(View.VISIBLE);
                Glide(brandsBeen.get(position).getImage(), viewHolder.mImgIv);
            }
        }
    }

    private class BrandViewHolder {
        private String TAG = "brand";
        private ImageView mImgIv;
        private TextView mNameTv;
    }
}
