/*
 * Shows all products in a two-column staggered grid that pages through the shop/goods.json
 * results. A pull-down or a DEL_SUCCESS notice calls getList, which resets page to 0 and fetches
 * the first page. A pull-up calls getNextList, which fetches the next page under a separate tag.
 * onSuccess routes both replies by tag: the first page replaces productBean, and each later page
 * is appended to productBean's own data list, which is then handed to the adapter. A tapped item
 * goes through isLogin before its id and name are stored in kingData for ProductDetailsActivity.
 */
package com.quavovo.wanxiang.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.adapter.MoreProductAdapter;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.base.OnLoginComplete;
import com.quavovo.wanxiang.net.bean.MyProductBean;
import com.quavovo.wanxiang.net.param.MyProductParam;
import com.rwq.jack.Android.KingData;
import com.rwq.jack.Widget.Refreshview.XRefreshView;
import com.rwq.jack.Widget.Refreshview.XRefreshViewFooter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class MoreProductActivity extends BaseActivity {
    private String TAG = "more";
    private XRefreshView mRefreshRv;
    private RecyclerView mRecyclerRv;
    /**
     * Index of the last page requested: 0 after getList, raised by getNextList, and lowered again
     * when a page fails.
     */
    private int page;
    private MoreProductAdapter adapter;
    /**
     * Starts empty and is only the adapter's initial list; after the first reply the adapter is
     * given productBean's data list instead.
     */
    private List<MyProductBean.DataBean> dataBeanList=new ArrayList<>();
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Holds every product loaded so far. It stays null until a first page arrives with the success
     * code, and both item clicks and getNextList read it.
     */
    private MyProductBean productBean;
    @Override
    protected int loadLayout() {
        return R.layout.activity_more_product;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("全部产品");
        mRecyclerRv.setNestedScrollingEnabled(false);
        mRecyclerRv.setHasFixedSize(true);
        adapter = new MoreProductAdapter(dataBeanList);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerRv.setLayoutManager(layoutManager);
        mRecyclerRv.setAdapter(adapter);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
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
        // a product deleted on the details screen leaves the list
        kingData.registerWatcher("DEL_SUCCESS", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                getList();
            }
        });
        adapter.setOnItemClickListener(new MoreProductAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, final int position) {
                isLogin(new OnLoginComplete() {
                    @Override
                    public void onFinish() {
                        // position indexes productBean's data, the same list last passed to
                        // adapter.setData, so the tapped row matches the stored id and name.
                        kingData.putData("PRODUCT_ID",productBean.getData().get(position).getBuy_car_id());
                        kingData.putData("PRODUCT_NAME",productBean.getData().get(position).getCar_type_name());
                        startAnimActivity(ProductDetailsActivity.class);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

            @Override
            public void OnButtonItemClick(View v, int position) {

            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "shop/goods.json":
                mRefreshRv.stopRefresh();
                // A refresh turns pull-up back on, undoing the disable set when a later page came
                // back empty.
                mRefreshRv.setPullLoadEnable(true);
                // Only a page that arrives (code 200) replaces productBean; a failed one leaves
                // the shown products.
                MyProductBean first = (MyProductBean) result;
                if (first.getCode() == SUCCESS) {
                    productBean = first;
                    // An empty first page shows the no-data view and leaves the adapter untouched.
                    if (productBean.getData().size() > 0) {
                        showContent();
                        adapter.refreshData();
                        adapter.setData(productBean.getData());
                    } else {
                        showNoData("没有消息", R.mipmap.icon_nodata, null);
                    }
                } else if (first.getCode() == TOKEN) {
                    startAnimActivity(LoginActivity.class);
                } else {
                    ToastInfo(first.getMsg());
                }
                break;
            case "shop/goods.jsonpage":
                mRefreshRv.stopLoadMore();
                MyProductBean bean = (MyProductBean) result;
                // a page that does not arrive is asked for again at the next pull-up
                if (bean.getCode() != SUCCESS) page--;
                if (bean.getCode() == SUCCESS) {
                    if (bean.getData().size() > 0) {
                        mRefreshRv.setPullLoadEnable(true);
                        // Appending works on productBean's own list, so the next setData hands the
                        // adapter every page so far; for example, 10 products plus a page of 10
                        // gives 20 rows.
                        productBean.getData().addAll(bean.getData());
                        adapter.refreshData();
                        adapter.setData(productBean.getData());
                    } else {
                        // An empty page means there are no more products, so pull-up stays off
                        // until the next refresh turns it back on.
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
    private void getList(){
        page = 0;
        Post("shop/goods.json", new MyProductParam(page), MyProductBean.class);
    }
    // the "page" tag lets onSuccess tell load-more results from a refresh
    private void getNextList(){
        // Pages are appended to the first one, so none is asked for until it has arrived.
        if (productBean == null || productBean.getData() == null) {
            mRefreshRv.stopLoadMore();
            return;
        }
        // Example: after a refresh, page is 0, so the first pull-up requests page 1; if that page
        // fails, onSuccess lowers page to 0 and the next pull-up asks for page 1 again.
        page+=1;
        // The second argument is the same path getList posts to; only the first argument, the tag,
        // differs.
        Post("shop/goods.jsonpage","shop/goods.json",new MyProductParam(page),MyProductBean.class);
    }

}
