/*
 * Shows a paged list of car search requests loaded from the server. Pull-to-refresh reloads the
 * first page and pull-up appends the later ones. init sends the first request and wires the
 * refresh view and a login watcher. Both replies come back through onSuccess, told apart by their
 * tag, and feed carBean, the one list that the adapter and the row clicks read. page holds the
 * last page asked for: getList resets it, getNextList raises it, and a failed page lowers it
 * again.
 */
package com.quavovo.wanxiang.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.activity.FindCarDetailsActivity;
import com.quavovo.wanxiang.activity.LoginActivity;
import com.quavovo.wanxiang.activity.MessageActivity;
import com.quavovo.wanxiang.base.BaseFragment;
import com.quavovo.wanxiang.base.OnLoginComplete;
import com.quavovo.wanxiang.net.bean.FindCarBean;
import com.quavovo.wanxiang.net.param.MessageParam;
import com.rwq.jack.Android.KingAdapter;
import com.rwq.jack.Android.KingData;
import com.rwq.jack.Widget.Refreshview.XRefreshView;

public class FindCarFragment extends BaseFragment {
    private String TAG = "find";
    private XRefreshView mRefreshRv;
    private ImageView nMessageIv;
    private ListView mListLv;
    /**
     * Last page requested. It is 0 after getList and rises by one per pull-up. For example, a
     * refresh followed by two pull-ups asks for pages 0, 1 and 2, and if page 2 fails, the next
     * pull-up asks for 2 again.
     */
    private int page;
    /**
     * Latest successful first page, which later pages grow in place. It stays null until a first
     * page succeeds.
     */
    private FindCarBean carBean;
    private CarAdapter adapter;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_find_car;
    }

    @Override
    protected void init() {
        super.init();
        getList();
        // Loading more starts enabled. An empty later page turns it off, and each first-page reply
        // turns it back on.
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
        // Whenever LOGIN_SUCCESS changes in kingData, the list is reloaded from page 0.
        kingData.registerWatcher("LOGIN_SUCCESS", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                getList();
            }
        });
    }
    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "shop/userSearchs.json":
                // Both spinners are reset for the new first page. Pull-up is turned back on
                // because the list starts over.
                mRefreshRv.stopRefresh();
                mRefreshRv.setPullLoadEnable(true);
                // A first page that arrives replaces the whole list and drops any appended pages,
                // matching page being reset to 0 in getList; a failed one leaves the shown rows.
                FindCarBean first = (FindCarBean) result;
                if (first.getCode() == SUCCESS) {
                    carBean = first;
                    if (carBean.getData().size() > 0) {
                        showContent();
                        initList(carBean.getData().size());
                    }else {
                        // An empty first page still replaces carBean, so a later pull-up asks for
                        // page 1 of an empty list.
                        showNoData("没有消息", R.mipmap.icon_nodata, null);
                    }
                }else if (first.getCode() == TOKEN){
                    // A TOKEN code opens the login screen and leaves the shown rows as they are.
                    startAnimActivity(LoginActivity.class);
                } else {
                    ToastInfo(first.getMsg());
                }
                break;
            case "shop/userSearchs.jsonpage":
                mRefreshRv.stopLoadMore();
                FindCarBean bean = (FindCarBean) result;
                // a page that does not arrive is asked for again at the next pull-up
                if (bean.getCode() != SUCCESS) page--;
                if (bean.getCode() == SUCCESS) {
                    if (bean.getData().size() > 0) {
                        mRefreshRv.setPullLoadEnable(true);
                        // carBean holds an earlier first page (getNextList waits for it). Rows are
                        // appended to it, and the adapter gets the new total.
                        carBean.getData().addAll(bean.getData());
                        initList(carBean.getData().size());
                    } else {
                        // An empty page marks the end of the data. Pull-up stays off until the
                        // next first page arrives, and page keeps its raised value until getList
                        // resets it.
                        mRefreshRv.setPullLoadEnable(false);
                    }
                }else if (bean.getCode() == TOKEN){
                    startAnimActivity(LoginActivity.class);
                } else {
                    ToastInfo(bean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int id) {
        switch (id) {
            case R.id.ft_find_message_iv:
                // The message screen opens only once isLogin finishes. A cancel does nothing.
                isLogin(new OnLoginComplete() {
                    @Override
                    public void onFinish() {
                        startAnimActivity(MessageActivity.class);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
        }
    }

    /**
     * The adapter is created once and after that only gets the new row count, so the list keeps
     * its place. The click handler reads carBean when clicked, so a position indexes the current
     * merged list.
     */
    private void initList(int size) {
        if (adapter == null) {
            adapter = new CarAdapter(size, R.layout.item_ft_find_car);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        // The adapter is attached only when the list has none yet, so later calls just pass the
        // new count.
        if (mListLv.getAdapter() == null) mListLv.setAdapter(adapter);
        // Each call installs a fresh listener, which replaces the one set before it.
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                isLogin(new OnLoginComplete() {
                    @Override
                    public void onFinish() {
                        // Both the id and the name are put into kingData before the details screen
                        // starts.
                        kingData.putData("FIND_CAR_ID",carBean.getData().get(position).getId());
                        kingData.putData("FIND_CAR_NAME",carBean.getData().get(position).getCar_type_name());
                        startAnimActivity(FindCarDetailsActivity.class);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    private void getList() {
        // Restarting at 0 means the next pull-up asks for page 1.
        page = 0;
        MessageParam param = new MessageParam(page);
        Post("shop/userSearchs.json", param, FindCarBean.class);
    }

    private void getNextList() {
        // Pages are appended to the first one, so none is asked for until it has arrived.
        if (carBean == null || carBean.getData() == null) {
            mRefreshRv.stopLoadMore();
            return;
        }
        // The increment happens before the request, so the reply handler can undo it on failure.
        page++;
        MessageParam param = new MessageParam(page);
        // separate tag so the next page is appended instead of replacing the list
        Post("shop/userSearchs.jsonpage", "shop/userSearchs.json", param, FindCarBean.class);
    }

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
            CarViewHolder holder = (CarViewHolder) object;
            // The position indexes carBean's merged list, whose size the adapter was last given.
            FindCarBean.DataBean dataBean = carBean.getData().get(position);
            Glide(dataBean.getPoster(), holder.mImgIv);
            holder.mNameTv.setText(dataBean.getCar_type_name());
            holder.mBrandTv.setText(dataBean.getCar_data_name());
            holder.mPeopleTv.setText("寻车人：" + dataBean.getNick_name());
            holder.mPriceTv.setText(dataBean.getPrice());
        }


    }

    private class CarViewHolder {
        private String TAG = "car";
        private ImageView mImgIv;
        private TextView mNameTv;
        private TextView mBrandTv;
        private TextView mPriceTv;
        private TextView mPeopleTv;
    }
}
