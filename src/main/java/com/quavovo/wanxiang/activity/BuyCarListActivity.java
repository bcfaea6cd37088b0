/*
 * Lists used cars for sale, filtered by city, brand, price range and sort order, with pull-down
 * refresh and pull-up paging. The filters live in sort_index, price_section and brandId and go
 * with every list request. Changing a filter calls getList, which restarts at page 0. A pull-up
 * calls getNextList, whose reply comes back under its own key so onSuccess appends instead of
 * replacing. listBean holds every row shown and is read by the adapter and the item click. The
 * sort and price panels are never open together, and back or the left icon closes an open panel
 * before leaving.
 */
package com.quavovo.wanxiang.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.PriceSectionBean;
import com.quavovo.wanxiang.net.bean.SellCarListBean;
import com.quavovo.wanxiang.net.param.BaseParam;
import com.quavovo.wanxiang.net.param.SellCarListParam;
import com.rwq.jack.Android.KingAdapter;
import com.rwq.jack.Android.KingData;
import com.rwq.jack.Widget.Refreshview.XRefreshView;

/**
 * 找车列表
 **/
public class BuyCarListActivity extends BaseActivity {
    private String TAG = "buy";
    private ListView mListLv;
    private ImageView mSortIv;
    private TextView mSortTv;
    private ImageView mPriceIv;
    private TextView mPriceTv;
    private LinearLayout nSortOut;
    private LinearLayout nPriceOut;
    private RelativeLayout nSortRl;
    private ListView mSortLv, mPriceLv;
    private RelativeLayout nPriceRl;
    private LinearLayout mBrandLl;
    private TextView mBrandTv;
    private CarsAdapter adapter;
    private PriceAdapter priceAdapter;
    private String sort_index, price_section, brandId;
    /**
     * The texts shown for the sort rows, by position. The click handler in initSortList maps the
     * same positions to sort codes.
     */
    private String[] sortText = {"默认排序", "价格最低", "里程最少", "最新发布"};
    private SortAdapter sortAdapter;
    /**
     * These flags track whether each panel is visible and are kept in step only by the show and
     * hide methods.
     */
    private boolean sortIsShow, priceIsShow;
    private PriceSectionBean priceSectionBean;
    /**
     * The page number of the last requested page; 0 is the first page.
     */
    private int page;
    private SellCarListBean listBean;
    private XRefreshView mRefreshRv;
    private LinearLayout mNoDate;
    private ImageView nLeftIv;
    private TextView nSearchTv;
    private String city_id;
    private LinearLayout nBrandOut;

    @Override
    protected int loadLayout() {
        return R.layout.activity_buy_car_list;
    }


    @Override
    protected void init() {
        super.init();
        city_id = kingData.getData("CITY_ID");
        initSortList(sortText.length);
        // APPLY_TYPE picks a preset filter. "1" presets the price section id and label, "2"
        // presets the brand, and "0" or any other value leaves both unset.
        switch (kingData.getData("APPLY_TYPE")) {
            case "0":
                break;
            case "1":
                price_section = kingData.getData("S_PRICE_ID");
                mPriceTv.setText(kingData.getData("S_PRICE_NAME"));
                break;
            case "2":
                brandId = kingData.getData("S_BRAND_ID");
                mBrandTv.setText(kingData.getData("S_BRAND_NAME"));
                break;
        }
        // The first page uses the preset filters. Price sections are fetched once here, and their
        // panel is filled when the reply arrives.
        getList();
        getPrice();

        mRefreshRv.setPullLoadEnable(true);
        mRefreshRv.setPullRefreshEnable(true);
        mRefreshRv.setXRefreshViewListener(new XRefreshViewListener());

        // When CAR_INFO_INDEX is signalled, the brand chosen elsewhere is read from CAR_BRAND_ID
        // and CAR_BRAND_NAME and the list restarts from page 0.
        kingData.registerWatcher("CAR_INFO_INDEX", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                brandId = kingData.getData("CAR_BRAND_ID");
                mBrandTv.setText(kingData.getData("CAR_BRAND_NAME"));
                getList();
            }
        });
    }


    private class XRefreshViewListener extends XRefreshView.SimpleXRefreshListener {
        /**
         * 下拉刷新
         */
        @Override
        public void onRefresh() {
            getList();
        }

        /**
         * 上拉加载更多
         */
        @Override
        public void onLoadMore(boolean isSilence) {
            getNextList();
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "sell_car/infoList.json":
                mRefreshRv.stopRefresh();
                // Pull-up is turned back on because a fresh first page may have further pages,
                // even after an earlier empty page turned it off.
                mRefreshRv.setPullLoadEnable(true);
                // only a first page that arrives replaces listBean; a failed one keeps the rows
                SellCarListBean first = (SellCarListBean) result;
                if (first.getCode() == SUCCESS) {
                    listBean = first;
                    // An empty first page shows the no-data view and empties the list, so no
                    // row of an earlier result is drawn from the empty listBean.
                    if (listBean.getData().size() > 0) {
                        mNoDate.setVisibility(View.GONE);
                        initList(listBean.getData().size());
                    } else {
                        mNoDate.setVisibility(View.VISIBLE);
                        initList(0);
                    }
                } else {
                    ToastInfo(first.getMsg());
                }
                break;
            case "sell_car/priceSection.json":
                priceSectionBean = (PriceSectionBean) result;
                if (priceSectionBean.getCode() == SUCCESS) {
                    initPriceList(priceSectionBean.getData().size());
                } else {
                    ToastInfo(priceSectionBean.getMsg());
                }
                break;
            case "sell_car/infoList.jsonpage":
                mRefreshRv.stopLoadMore();
                SellCarListBean nextBean = (SellCarListBean) result;
                // a page that does not arrive is asked for again at the next pull-up
                if (nextBean.getCode() != SUCCESS) page--;
                if (nextBean.getCode() == SUCCESS) {
                    // A non-empty page is appended and the list is redrawn with the new total: a
                    // 10-row first page plus a 10-row second page shows 20 rows. An empty page
                    // means the list has ended, so pull-up stays off until the next first page.
                    if (nextBean.getData().size() > 0) {
                        mRefreshRv.setPullLoadEnable(true);
                        listBean.getData().addAll(nextBean.getData());
                        initList(listBean.getData().size());
                    } else {
                        mRefreshRv.setPullLoadEnable(false);
                    }
                } else {
                    ToastInfo(nextBean.getMsg());
                }
                break;
        }
    }


    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_buy_left_iv:
                // The left icon acts like back: it closes an open panel first, and leaves only
                // when none is open.
                if (sortIsShow) {
                    hideSort();
                } else if (priceIsShow) {
                    hidePrice();
                } else {
                    animFinsh();
                }
                break;
            case R.id.ay_buy_search_tv:
                startAnimActivity(SearchActivity.class);
                break;
            case R.id.ay_buy_sort_out:
                // Opening the sort panel closes the price panel first, so only one panel is open
                // at a time.
                if (!sortIsShow) {
                    if (priceIsShow) hidePrice();
                    showSort();
                } else {
                    hideSort();
                }
                break;
            case R.id.ay_buy_brand_out:
                // JUMP_TYPE "4" is stored before the brand chooser opens, for that screen to read.
                kingData.putData("JUMP_TYPE","4");
                startAnimActivity(BrandChooseActivity.class);
                break;
            case R.id.ay_buy_price_out:
                if (!priceIsShow) {
                    if (sortIsShow) hideSort();
                    showPrice();
                } else {
                    hidePrice();
                }
                break;
            // Tapping the background around a panel closes it.
            case R.id.ay_buy_sort_rl:
                hideSort();
                break;
            case R.id.ay_buy_price_rl:
                hidePrice();
                break;
        }
    }

    /**
     * The adapter is set again and the listener rebound on every call. The listener reads listBean
     * when tapped, so it passes the id of the row at that position to the detail screen.
     */
    private void initList(int size) {
        if (adapter == null) {
            adapter = new CarsAdapter(size, R.layout.item_ay_buy_car);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapter);
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                kingData.putData("USED_CAR_ID", listBean.getData().get(position).getSell_car_id());
                startAnimActivity(UsedCarDetailsActivity.class);
            }
        });
    }


    private class CarsAdapter extends KingAdapter {

        CarsAdapter(int count, int itemId) {
            super(count, itemId);
        }

        @Override
        public void padData(int i, Object object) {
            CarsViewHolder holder = (CarsViewHolder) object;
            SellCarListBean.DataBean dataBean = listBean.getData().get(i);
            Glide(dataBean.getPoster(), holder.mImgIv);
            holder.mNameTv.setText(dataBean.getCar_name());
            holder.mEngineTv.setText(dataBean.getRemark());
            holder.mPriceTv.setText(dataBean.getPrice());
            holder.mTimeTv.setText(dataBean.getC_time());
        }


        @Override
        public Object newHolder() {
            return new CarsViewHolder();
        }
    }

    private class CarsViewHolder {
        private String TAG = "car";
        private ImageView mImgIv;
        private TextView mNameTv;
        private TextView mEngineTv;
        private TextView mPriceTv;
        private TextView mTimeTv;
    }

    private void initSortList(int size) {
        if (sortAdapter == null) {
            sortAdapter = new SortAdapter(size, R.layout.item_ay_buy_sort);
        } else {
            sortAdapter.notifyDataSetChanged(size);
        }
        mSortLv.setAdapter(sortAdapter);
        mSortLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps row position to the sort code sent to the server: row 1 sends "1", row 2
                // sends "2", and rows 0 and 3 send "3".
                switch (position) {
                    case 0:
                        sort_index = "3";
                        break;
                    case 1:
                        sort_index = "1";
                        break;
                    case 2:
                        sort_index = "2";
                        break;
                    case 3:
                        sort_index = "3";
                        break;
                }
                // The label shows the chosen sort, the list restarts at page 0 with the new code,
                // and the panel closes.
                mSortTv.setText(sortText[position]);
                getList();
                hideSort();
            }
        });
    }

    private class SortAdapter extends KingAdapter {

        SortAdapter(int count, int itemId) {
            super(count, itemId);
        }

        @Override
        public void padData(int i, Object object) {
            SortViewHolder holder = (SortViewHolder) object;
            holder.mTextTv.setText(sortText[i]);
        }

        @Override
        public Object newHolder() {
            return new SortViewHolder();
        }
    }

    private class SortViewHolder {
        private String TAG = "sort";
        private TextView mTextTv;
    }

    private void initPriceList(int size) {
        if (priceAdapter == null) {
            priceAdapter = new PriceAdapter(size, R.layout.item_ay_buy_price);
        } else {
            priceAdapter.notifyDataSetChanged(size);
        }
        mPriceLv.setAdapter(priceAdapter);
        mPriceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The section's sort_index becomes the price_section filter, and its name becomes
                // the tab label.
                price_section = priceSectionBean.getData().get(position).getSort_index();
                mPriceTv.setText(priceSectionBean.getData().get(position).getName());
                getList();
                hidePrice();
            }
        });
    }

    private class PriceAdapter extends KingAdapter {

        PriceAdapter(int count, int itemId) {
            super(count, itemId);
        }

        @Override
        public void padData(int i, Object object) {
            PriceViewHolder holder = (PriceViewHolder) object;
            PriceSectionBean.DataBean dataBean = priceSectionBean.getData().get(i);
            holder.mNameTv.setText(dataBean.getName());
        }

        @Override
        public Object newHolder() {
            return new PriceViewHolder();
        }
    }

    private class PriceViewHolder {
        private String TAG = "price";
        private TextView mNameTv;
    }

    /**
     * Hiding sets the arrow down and the label grey; showing sets it up and blue. Each keeps
     * sortIsShow in step with the panel.
     */
    private void hideSort() {
        nSortRl.setVisibility(View.GONE);
        mSortIv.setImageResource(R.mipmap.arrow_down_black);
        mSortTv.setTextColor(Color.parseColor("#333333"));
        sortIsShow = false;
    }

    private void showSort() {
        sortIsShow = true;
        mSortIv.setImageResource(R.mipmap.arrow_up_black);
        mSortTv.setTextColor(Color.parseColor("#004F9A"));
        nSortRl.setVisibility(View.VISIBLE);
    }

    /**
     * Same as the sort panel, for the price panel and priceIsShow.
     */
    private void hidePrice() {
        nPriceRl.setVisibility(View.GONE);
        mPriceIv.setImageResource(R.mipmap.arrow_down_black);
        mPriceTv.setTextColor(Color.parseColor("#333333"));
        priceIsShow = false;
    }

    private void showPrice() {
        priceIsShow = true;
        mPriceIv.setImageResource(R.mipmap.arrow_up_black);
        mPriceTv.setTextColor(Color.parseColor("#004F9A"));
        nPriceRl.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (sortIsShow) {
            hideSort();
        } else if (priceIsShow) {
            hidePrice();
        } else {
            animFinsh();
        }
    }

    private void getList() {
        // Every new filter or refresh starts over at page 0, and the reply replaces listBean.
        page = 0;
        Post("sell_car/infoList.json", new SellCarListParam(price_section, sort_index, null, brandId, page, city_id), SellCarListBean.class);
    }

    private void getNextList() {
        // Pages are appended to the first one, so none is asked for until it has arrived.
        if (listBean == null || listBean.getData() == null) {
            mRefreshRv.stopLoadMore();
            return;
        }
        // page is raised before the request; onSuccess lowers it again if the reply fails.
        page++;
        // The first argument is the key onSuccess receives, so the reply reaches the append branch
        // instead of replacing the list. The second is the same endpoint getList uses.
        Post("sell_car/infoList.jsonpage", "sell_car/infoList.json", new SellCarListParam(price_section, sort_index, null, brandId, page, city_id), SellCarListBean.class);
    }

    private void getPrice() {
        // Price sections take no filter and are requested only once, from init.
        Post("sell_car/priceSection.json", new BaseParam(), PriceSectionBean.class);
    }
}
