/*
 * Shows a paged list of cars for sale, filtered by city, brand and, for special offers, a car
 * category; all filters are read from kingData at start. getList asks for page 0, and its reply
 * replaces buyBean. getNextList asks for the next page under a separate tag, and that reply is
 * appended to buyBean's rows. XRefreshView's pull-down drives getList and its pull-up drives
 * getNextList. TodayAdapter and the click handler read rows from buyBean by position.
 */
package com.quavovo.wanxiang.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.TodayBuyBean;
import com.quavovo.wanxiang.net.param.TodayBuyParam;
import com.rwq.jack.Android.KingAdapter;
import com.rwq.jack.Widget.Refreshview.XRefreshView;

public class TodayCarListActivity extends BaseActivity {
    private String TAG = "today";

    private TodayBuyBean buyBean;

    private String city_id;
    private String car_category;
    private String brand_id;
    /**
     * Page index last requested. getList resets it to 0, getNextList raises it before posting, and
     * a failed next page lowers it back.
     */
    private int page;
    private String is_special = "1";


    private ListView mListLv;
    private TodayAdapter adapter;

    private XRefreshView mRefreshRv;

    @Override
    protected int loadLayout() {
        return R.layout.activity_today_car_list;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("全部品牌");
        city_id = kingData.getData("CITY_ID");
        // When SPECIAL_TYPE is "1", the category filter is used and is_special stays "1". Any
        // other value sends is_special "0" with no category.
        if (kingData.getData("SPECIAL_TYPE").equals("1")) car_category = kingData.getData("CAR_CATEGORY");
        else is_special = "0";
        brand_id = kingData.getData("BRAND_ID");
        getList();
        mRefreshRv.setPullLoadEnable(true);
        mRefreshRv.setPullRefreshEnable(true);
        mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                getList();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                getNextList();
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "buy_car/index.json":
                mRefreshRv.stopRefresh();
                // Load-more is enabled again after a refresh, because an empty later page turns it
                // off.
                mRefreshRv.setPullLoadEnable(true);
                // only a first page that arrives replaces buyBean; a failed one keeps the rows
                TodayBuyBean first = (TodayBuyBean) result;
                if (first.getCode() == SUCCESS) {
                    buyBean = first;
                    // Example: a first page of 10 rows sizes the list to 10, while an empty first
                    // page shows the no-data view instead.
                    if (buyBean.getData().size() > 0) {
                        initList(buyBean.getData().size());
                    } else
                        showNoData("没有数据", R.mipmap.icon_nodata, null);
                } else
                    ToastInfo(first.getMsg());
                break;
            case "buy_car/index.jsonpage":
                mRefreshRv.stopLoadMore();
                TodayBuyBean bean = (TodayBuyBean) result;
                // a page that does not arrive is asked for again at the next pull-up
                if (bean.getCode() != SUCCESS) page--;
                if (bean.getCode() == SUCCESS) {
                    if (bean.getData().size() > 0) {
                        mRefreshRv.setPullLoadEnable(true);
                        // Example: with 10 rows shown, a page of 10 makes buyBean hold 20 and
                        // resizes the adapter to 20. An empty page turns load-more off as the end
                        // of the list.
                        buyBean.getData().addAll(bean.getData());
                        initList(buyBean.getData().size());
                    } else
                        mRefreshRv.setPullLoadEnable(false);
                } else
                    ToastInfo(bean.getMsg());
                break;
        }
    }

    /**
     * Creates TodayAdapter on the first call and afterwards only passes the new row count to the
     * same adapter. Rows are read from buyBean, which must hold at least size entries.
     */
    private void initList(int size) {
        if (adapter == null)
            adapter = new TodayAdapter(size, R.layout.item_ay_today_car_list);
        else
            adapter.notifyDataSetChanged(size);
        mListLv.setAdapter(adapter);
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                kingData.putData("TODAY_CAR_ID", buyBean.getData().get(position).getBuy_car_id());
                kingData.putData("TODAY_CAR_NAME", buyBean.getData().get(position).getName());
                startAnimActivity(CarDetailsActivity.class);
            }
        });
    }

    private void getList() {
        // Pull-down restarts paging from page 0 with the same filters.
        page = 0;
        Post("buy_car/index.json",
                new TodayBuyParam(brand_id, null, car_category, page, is_special, city_id),
                TodayBuyBean.class);
    }

    private void getNextList() {
        // Pages are appended to the first one, so none is asked for until it has arrived.
        if (buyBean == null || buyBean.getData() == null) {
            mRefreshRv.stopLoadMore();
            return;
        }
        page++;
        // The reply comes back under the tag buy_car/index.jsonpage, so onSuccess appends it
        // instead of replacing the list.
        Post("buy_car/index.jsonpage", "buy_car/index.json",
                new TodayBuyParam(brand_id, null, car_category, page, is_special, city_id),
                TodayBuyBean.class);
    }

    private class TodayViewHolder {
        private String TAG = "today";
        private ImageView mImgIv;
        private TextView mNameTv;
        private TextView mStoreTv;
        private TextView mPriceTv;
    }

    private class TodayAdapter extends KingAdapter {

        TodayAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int position, Object object) {
            TodayViewHolder viewHolder = (TodayViewHolder) object;
            // The position indexes buyBean's combined list, so rows from appended pages follow the
            // first page's rows.
            TodayBuyBean.DataBean dataBean = buyBean.getData().get(position);
            viewHolder.mNameTv.setText(dataBean.getName());
            Glide(dataBean.getPoster(), viewHolder.mImgIv);
            viewHolder.mPriceTv.setText(dataBean.getPrice());
            viewHolder.mStoreTv.setText(dataBean.getShop_name());
        }

        @Override
        public Object newHolder() {
            return new TodayViewHolder();
        }
    }
}
