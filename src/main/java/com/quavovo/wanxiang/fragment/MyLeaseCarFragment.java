/*
 * Shows the rental cars returned by rent_car/myList.json in a ListView with pull-to-refresh and
 * paging. init requests page 0 and wires pull-down to getList and pull-up to getNextList. Replies
 * come back through onSuccess, told apart by their what key: the first page replaces carBean and
 * later pages are appended to it. page, carBean and adapter are shared between these steps, and
 * the adapter reads its rows from carBean by position. Tapping a row stores its id and type name
 * in kingData before the detail screen opens.
 */
package com.quavovo.wanxiang.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.activity.LeaseCarDetailsActivity;
import com.quavovo.wanxiang.activity.LoginActivity;
import com.quavovo.wanxiang.activity.ReleaseCarActivity;
import com.quavovo.wanxiang.base.BaseFragment;
import com.quavovo.wanxiang.net.bean.MyRentCarBean;
import com.quavovo.wanxiang.net.param.MyRentCarParam;
import com.rwq.jack.Android.KingAdapter;
import com.rwq.jack.Widget.Refreshview.XRefreshView;

//我的出租车辆
public class MyLeaseCarFragment extends BaseFragment {
    private String TAG = "lease";

    private LinearLayout mNoDate;
    private XRefreshView mRefreshRv;
    private ListView mListLv;
    private TextView    nReleaseTv;

    private MyRentCarBean carBean;
    private LeaseAdapter adapter;

    /**
     * Index of the most recently requested page: 0 is the first page, getList resets it and each
     * load-more raises it by one.
     */
    private int page;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_my_lease_car;
    }

    @Override
    protected void init() {
        super.init();
        getList();
        // Both gestures start enabled; load-more is switched off only when a page comes back
        // empty, and the next first-page reply switches it on again.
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
            // A first-page response that arrives replaces carBean completely. Any reply re-enables
            // load-more, since a refresh starts paging over.
            case "rent_car/myList.json":
                mRefreshRv.stopRefresh();
                mRefreshRv.setPullLoadEnable(true);
                // only a first page that arrives replaces carBean; a failed one keeps the rows
                MyRentCarBean first = (MyRentCarBean) result;
                if (first.getCode() == SUCCESS) {
                    carBean = first;
                    // An empty first page shows the no-data view and empties the list.
                    if (carBean.getData().size() > 0) {
                        mNoDate.setVisibility(View.GONE);
                        initList(carBean.getData().size());
                    } else {
                        mNoDate.setVisibility(View.VISIBLE);
                        initList(0);
                    }
                } else if (first.getCode() == TOKEN) {
                    startAnimActivity(LoginActivity.class);
                } else
                    ToastInfo(first.getMsg());
                break;
            case "rent_car/myList.jsonpage":
                mRefreshRv.stopLoadMore();
                MyRentCarBean bean = (MyRentCarBean) result;
                // a page that does not arrive is asked for again at the next pull-up
                if (bean.getCode() != SUCCESS) page--;
                if (bean.getCode() == SUCCESS) {
                    // An empty page ends paging. For example, if pages 0 and 1 return rows and
                    // page 2 returns none, page stays 2 and pull-up stays off until a refresh.
                    if (bean.getData().size() > 0) {
                        mRefreshRv.setPullLoadEnable(true);
                        // Rows are appended to carBean's own list and the adapter is told the new
                        // total, so 10 shown rows plus 8 new ones give initList(18).
                        carBean.getData().addAll(bean.getData());
                        initList(carBean.getData().size());
                    } else
                        mRefreshRv.setPullLoadEnable(false);
                } else if (bean.getCode() == TOKEN) {
                    startAnimActivity(LoginActivity.class);
                } else
                    ToastInfo(bean.getMsg());
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ft_lease_release_tv://发布
                startAnimActivity(ReleaseCarActivity.class);
                break;
        }
    }

    /**
     * The adapter is created once and later only told the new count, so the list keeps its place.
     * The size passed must match carBean's list, because padData indexes into it by position.
     */
    private void initList(int size) {
        if (adapter == null) {
            adapter = new LeaseAdapter(size, R.layout.item_ft_my_lease_car);
        } else
            adapter.notifyDataSetChanged(size);
        // The adapter is attached to the ListView only once; later calls refresh it in place
        // instead of resetting the list.
        if (mListLv.getAdapter() == null) mListLv.setAdapter(adapter);
        // The listener is set again on every call and reads carBean when tapped, so it picks up
        // the row at that position after appends.
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                kingData.putData("RENT_CAR_ID",carBean.getData().get(position).getRent_car_id());
                kingData.putData("RENT_CAR_NAME",carBean.getData().get(position).getCar_type_name());
                startAnimActivity(LeaseCarDetailsActivity.class);
            }
        });
    }

    private void getList() {
        // Resetting page to 0 makes a refresh restart paging; the plain key routes the reply to
        // the first-page case.
        page = 0;
        Post("rent_car/myList.json", new MyRentCarParam(page), MyRentCarBean.class);
    }

    private void getNextList() {
        // Pages are appended to the first one, so none is asked for until it has arrived.
        if (carBean == null || carBean.getData() == null) {
            mRefreshRv.stopLoadMore();
            return;
        }
        page += 1;
        // The "rent_car/myList.jsonpage" key sends this reply to the append case in onSuccess,
        // while the request itself targets the same list path.
        Post("rent_car/myList.jsonpage", "rent_car/myList.json", new MyRentCarParam(page), MyRentCarBean.class);
    }

    /**
     * Holds only a count and a row layout; padData reads each row from the enclosing carBean.
     */
    private class LeaseAdapter extends KingAdapter {

        LeaseAdapter(int count, int layoutId) {
            super(count, layoutId);
        }

        @Override
        public Object newHolder() {
            return new LeaseViewHolder();
        }

        @Override
        public void padData(int position, Object holder) {
            LeaseViewHolder viewHolder = (LeaseViewHolder) holder;
            MyRentCarBean.DataBean dataBean = carBean.getData().get(position);
            // Holders are reused across rows, so each shown field is set on every call.
            Glide(dataBean.getPoster(), viewHolder.mImgIv);
            viewHolder.mNameTv.setText(dataBean.getCar_type_name());
            viewHolder.mPriceTv.setText(dataBean.getPrice());
            viewHolder.mAreaTv.setText(dataBean.getCity_name());
            viewHolder.mCompanyTv.setText(dataBean.getNick_name());
        }

    }

    private class LeaseViewHolder {
        private String TAG = "my";

        private ImageView mImgIv;
        private TextView  mNameTv;
        private TextView  mPriceTv;
        private TextView  mAreaTv;
        private TextView  mCompanyTv;
        private TextView  mModifyTv;
    }
}
