/*
 * Shows the user's car valuations as a paged list with pull-to-refresh and pull-up loading, and
 * opens a valuation's details on tap. A refresh resets page to 0 and posts user/myGu.json, whose
 * result replaces assessBean. A pull-up raises page and posts to the same endpoint under the tag
 * user/myGu.jsonpage, whose rows are appended to assessBean. The adapter reads every row by
 * position from assessBean, so initList is called with the new row count after each change.
 */
package com.quavovo.wanxiang.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovo.wanxiang.JackKey;
import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.AssessBean;
import com.quavovo.wanxiang.net.param.MessageParam;
import com.rwq.jack.Android.KingAdapter;
import com.rwq.jack.Widget.Refreshview.XRefreshView;

/**
 * @FileName: com.quavovo.wanxiang.activity.AssessActivity.java
 * @Description: 我的估车
 */
public class AssessActivity extends BaseActivity {

    private ListView mListLv;
    private XRefreshView mRefreshRv;
    private String TAG = "assess";
    private AssessAdapter adapter;
    /**
     * Null until the first page arrives; after that it holds every row loaded so far, in display
     * order.
     */
    private AssessBean assessBean;
    /**
     * Zero-based index of the last page asked for: 0 after a refresh, raised before each pull-up
     * and lowered again when that page fails.
     */
    private int page;

    @Override
    protected int loadLayout() {
        return R.layout.activity_assess;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("我的估车");
        getList();
        // Load-more is switched on from the start; getNextList ignores pulls that come before the
        // first page.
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
            case "user/myGu.json":
                mRefreshRv.stopRefresh();
                // Re-enabled here because an empty later page turns it off; a refresh starts the
                // paging over.
                mRefreshRv.setPullLoadEnable(true);
                // only a first page that arrives replaces assessBean; a failed one keeps the rows
                AssessBean first = (AssessBean) result;
                if (first.getCode() == SUCCESS) {
                    assessBean = first;
                    if (assessBean.getData().size() > 0) {
                        showContent();
                        initList(assessBean.getData().size());
                    } else {
                        // An empty first page shows the no-data view instead of the list.
                        showNoData("没有估车信息", R.mipmap.icon_nodata, null);
                    }
                } else if (first.getCode() == TOKEN) {
                    startAnimActivity(LoginActivity.class);
                } else {
                    ToastInfo(first.getMsg());
                }
                break;
            case "user/myGu.jsonpage":
                mRefreshRv.stopLoadMore();
                AssessBean bean = (AssessBean) result;
                // a page that does not arrive is asked for again at the next pull-up
                if (bean.getCode() != SUCCESS) page--;
                if (bean.getCode() == SUCCESS) {
                    if (bean.getData().size() > 0) {
                        mRefreshRv.setPullLoadEnable(true);
                        // Appended to the first page's list, which is the list the adapter and the
                        // click handler index.
                        assessBean.getData().addAll(bean.getData());
                        initList(assessBean.getData().size());
                    } else {
                        // An empty page marks the end, so pulling up stops until the next refresh
                        // turns loading back on.
                        mRefreshRv.setPullLoadEnable(false);
                    }
                } else if (bean.getCode() == TOKEN) {
                    startAnimActivity(LoginActivity.class);
                } else {
                    ToastInfo(bean.getMsg());
                }
                break;
        }

    }

    private void initList(int size) {
        // The adapter is created once; later calls only pass it the new row count.
        if (adapter == null) {
            adapter = new AssessAdapter(size, R.layout.item_ay_assass);
            mListLv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        // The handler reads assessBean when a row is tapped, so rows appended later are covered as
        // well.
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the details screen starts, because that screen reads the id in its
                // init.
                kingData.putData(JackKey.ASSESS_ID, assessBean.getData().get(position).getId());
                startAnimActivity(AssessDetailsActivity.class);
            }
        });
    }

    private void getList() {
        page = 0;
        Post("user/myGu.json", new MessageParam(page), AssessBean.class);
    }

    private void getNextList() {
        // Pages are appended to the first one, so none is asked for until it has arrived.
        if (assessBean == null || assessBean.getData() == null) {
            mRefreshRv.stopLoadMore();
            return;
        }
        page++;
        // The first argument is the tag matched in onSuccess; the second is the endpoint, which is
        // shared with the first page.
        Post("user/myGu.jsonpage", "user/myGu.json", new MessageParam(page), AssessBean.class);
    }

    private class AssessAdapter extends KingAdapter {

        AssessAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int position, Object object) {
            AssessViewHolder viewHolder = (AssessViewHolder) object;
            // The position indexes assessBean directly, so the size given to the adapter must not
            // exceed this list's length.
            AssessBean.DataBean dataBean = assessBean.getData().get(position);
            viewHolder.mNameTv.setText(dataBean.getCar_name());
            viewHolder.mBrandTv.setText(dataBean.getInfo());
            viewHolder.mPriceTv.setText(dataBean.getPrice());

        }

        @Override
        public Object newHolder() {
            return new AssessViewHolder();
        }
    }

    //item
    private class AssessViewHolder {
        private String TAG = "assess";

        private TextView mNameTv;
        private TextView mBrandTv;
        private TextView mPriceTv;
    }
}
