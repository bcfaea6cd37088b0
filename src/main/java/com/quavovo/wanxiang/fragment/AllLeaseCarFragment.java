/*
 * Shows rental cars for the city stored in kingData under CITY_ID, one page at a time, with
 * pull-down refresh and pull-up load-more. getList asks for page 0 under the tag
 * "rent_car/index.json", and that reply replaces carBean. getNextList asks for the next page under
 * "rent_car/index.jsonpage", and that reply is appended to carBean. The adapter only holds a row
 * count and reads each row from carBean by position. A tap passes the car's id and name through
 * kingData before opening LeaseCarDetailsActivity.
 */
package com.quavovo.wanxiang.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.activity.LeaseCarDetailsActivity;
import com.quavovo.wanxiang.base.BaseFragment;
import com.quavovo.wanxiang.net.bean.MyRentCarBean;
import com.quavovo.wanxiang.net.param.AllRentCarParam;
import com.rwq.jack.Android.KingAdapter;
import com.rwq.jack.Widget.Refreshview.XRefreshView;

public class AllLeaseCarFragment extends BaseFragment {
    private String TAG = "all";
    private XRefreshView mRefreshRv;
    private ListView mListLv;
    private LeaseAdapter adapter;
    private MyRentCarBean carBean;
    /**
     * Read once in init; refresh and load-more reuse it.
     */
    private String city_id;
    /**
     * Zero-based page index sent with each request; getList resets it to 0 and getNextList adds
     * one. Example: page 1 fails, page drops back to 0, and the next pull-up asks for page 1
     * again.
     */
    private int page;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_all_lease_car;
    }

    @Override
    protected void init() {
        super.init();
        city_id = kingData.getData("CITY_ID");
        // The first request is sent before the refresh listener is attached.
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
    public void onSuccess(String tag, Object result) {
        switch (tag) {
            case "rent_car/index.json":
                mRefreshRv.stopRefresh();
                // A refresh turns load-more back on, since an earlier empty page may have switched
                // it off.
                mRefreshRv.setPullLoadEnable(true);
                // only a first page that arrives replaces carBean; a failed one keeps the rows
                MyRentCarBean first = (MyRentCarBean) result;
                if (first.getCode() == SUCCESS) {
                    carBean = first;
                    if (carBean.getData().size() > 0) {
                        showContent();
                        initList(carBean.getData().size());
                    } else {
                        // carBean still becomes this empty reply, so a later load-more appends to
                        // an empty list.
                        showNoData("没有租车信息", R.mipmap.icon_nodata, null);
                    }
                } else {
                    ToastInfo(first.getMsg());
                }
                break;
            case "rent_car/index.jsonpage":
                mRefreshRv.stopLoadMore();
                MyRentCarBean myRentCarBean = (MyRentCarBean) result;
                // a page that does not arrive is asked for again at the next pull-up
                if (myRentCarBean.getCode() != SUCCESS) page--;
                if (myRentCarBean.getCode() == SUCCESS) {
                    if (myRentCarBean.getData().size() > 0) {
                        mRefreshRv.setPullLoadEnable(true);
                        // Rows accumulate in carBean; with two 10-row pages the list holds 20 and
                        // initList passes 20 as the count.
                        carBean.getData().addAll(myRentCarBean.getData());
                        initList(carBean.getData().size());
                    } else {
                        // An empty page is taken as the end of the list, and pull-up stays off
                        // until the next refresh.
                        mRefreshRv.setPullLoadEnable(false);
                    }
                } else {
                    ToastInfo(myRentCarBean.getMsg());
                }
                break;
        }
    }

    private void initList(int size) {
        if (adapter == null) {
            adapter = new LeaseAdapter(size, R.layout.item_ft_all_lease_car);

        } else {
            adapter.notifyDataSetChanged(size);
        }
        // Set once, so a loaded page does not send the list back to the top.
        if (mListLv.getAdapter() == null) mListLv.setAdapter(adapter);
        // The listener reads carBean when the tap happens, so positions map onto all rows loaded
        // so far.
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                kingData.putData("RENT_CAR_ID", carBean.getData().get(position).getRent_car_id());
                kingData.putData("RENT_CAR_NAME", carBean.getData().get(position).getCar_type_name());
                startAnimActivity(LeaseCarDetailsActivity.class);
            }
        });
    }

    private void getList() {
        page = 0;
        Post("rent_car/index.json", new AllRentCarParam(city_id, page), MyRentCarBean.class);
    }

    private void getNextList() {
        // Pages are appended to the first one, so none is asked for until it has arrived.
        if (carBean == null || carBean.getData() == null) {
            mRefreshRv.stopLoadMore();
            return;
        }
        page++;
        // The first argument is the tag that onSuccess switches on and the second is the request
        // path, so a next page reaches a different case from the first page.
        Post("rent_car/index.jsonpage", "rent_car/index.json", new AllRentCarParam(city_id, page), MyRentCarBean.class);
    }

    /**
     * Adapter
     */
    private class LeaseAdapter extends KingAdapter {

        LeaseAdapter(int count, int layout) {
            super(count, layout);
        }

        @Override
        public void padData(int position, Object holder) {
            LeaseViewHolder viewHolder = (LeaseViewHolder) holder;
            // Row data comes from the fragment's carBean; the adapter's count must not exceed its
            // size.
            MyRentCarBean.DataBean dataBean = carBean.getData().get(position);
            Glide(dataBean.getPoster(), viewHolder.mImgIv);
            viewHolder.mNameTv.setText(dataBean.getCar_type_name());
            viewHolder.mPriceTv.setText(dataBean.getPrice());
            viewHolder.mAreaTv.setText(dataBean.getCity_name());
            viewHolder.mCompanyTv.setText(dataBean.getNick_name());
        }

        @Override
        public Object newHolder() {
            return new LeaseViewHolder();
        }
    }

    /**
     * Item ViewHolder
     */
    private class LeaseViewHolder {
        private String TAG = "all";
        private ImageView mImgIv;
        private TextView mNameTv;
        private TextView mPriceTv;
        private TextView mAreaTv;
        private TextView mCompanyTv;
    }
}
