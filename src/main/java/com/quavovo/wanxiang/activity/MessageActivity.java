/*
 * Shows a paged message list with pull-to-refresh and pull-up loading. getList resets page to 0
 * and asks for the first page under the key "message/lists.json". getNextList raises page and asks
 * the same address under the key "message/lists.jsonpage", so onSuccess can tell a fresh list from
 * an appended page. messageBean holds every row shown, while the adapter only gets a count, and
 * padData and the click handler read rows from messageBean by position. Clicking a message stores
 * its id and a web type of "3", then opens ShowWebActivity.
 */
package com.quavovo.wanxiang.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.MessageBean;
import com.quavovo.wanxiang.net.param.MessageParam;
import com.rwq.jack.Android.KingAdapter;
import com.rwq.jack.Widget.Refreshview.XRefreshView;

public class MessageActivity extends BaseActivity {
    private String TAG = "message";
    private ListView mListLv;
    private MessageAdapter adapter;
    private MessageBean messageBean;
    private XRefreshView mRefreshRv;
    /**
     * Zero-based number of the last page asked for.
     */
    private int page;

    @Override
    protected int loadLayout() {
        return R.layout.activity_message;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("消息通知");
        // Loads on opening; the refresh listener set below reloads the same way.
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
    public void onSuccess(String what, Object object) {
        switch (what) {
            case "message/lists.json":
                // Pull-up is turned on again because an earlier empty page may have turned it off.
                mRefreshRv.stopRefresh();
                mRefreshRv.setPullLoadEnable(true);
                // A first page that arrives (code 200) replaces the field, and padData and the
                // click handler read their rows from it; a failed one leaves the shown rows.
                MessageBean first = (MessageBean) object;
                if (first.getCode() == SUCCESS) {
                    messageBean = first;
                    if (messageBean.getData().size() > 0) {
                        showContent();
                        initList(messageBean.getData().size());
                    } else {
                        showNoData("没有消息",R.mipmap.icon_nodata,null);
                    }
                } else if (first.getCode() == TOKEN) {
                    startAnimActivity(LoginActivity.class);
                } else {
                    ToastInfo(first.getMsg());
                }
                break;

            case "message/lists.jsonpage":
                mRefreshRv.stopLoadMore();
                MessageBean bean = (MessageBean) object;
                // a page that does not arrive is asked for again at the next pull-up
                if (bean.getCode() != SUCCESS) page--;
                if (bean.getCode() == SUCCESS) {
                    // An empty page means the end of the list, so pull-up stays off until the next
                    // refresh.
                    if (bean.getData().size() > 0) {
                        mRefreshRv.setPullLoadEnable(true);
                        // Example: with 10 rows shown and a page of 10 arriving, the list grows to
                        // 20 and initList(20) redraws it.
                        messageBean.getData().addAll(bean.getData());
                        initList(messageBean.getData().size());
                    } else {
                        mRefreshRv.setPullLoadEnable(false);
                    }

                } else if (bean.getCode() == TOKEN) {
                    startAnimActivity(LoginActivity.class);
                } else {
                    ToastInfo(bean.getMsg());
                }
                break;

            default:
                break;
        }
    }

    private void initList(int count) {
        if (adapter == null) {
            adapter = new MessageAdapter(count, R.layout.item_ay_message);
            // The adapter is set on the list only once; later calls pass just the new count.
            mListLv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(count);
        }
        // Set again on each call; it reads messageBean at click time, so positions follow the
        // current rows.
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                kingData.putData("WEB_TYPE", "3");
                kingData.putData("MESSAGE_ID", messageBean.getData().get(i).getId());
                startAnimActivity(ShowWebActivity.class);
            }
        });
    }

    private class MessageAdapter extends KingAdapter {

        MessageAdapter(int count, int layoutID) {
            super(count, layoutID);
        }

        @Override
        public void padData(int position, Object holderObj) {
            MessageViewHolder holder = (MessageViewHolder) holderObj;
            // position must be below the count last given to the adapter, which equals
            // messageBean's row count.
            MessageBean.DataBean bean = messageBean.getData().get(position);

            holder.mNameTv.setText(bean.getTitle());
            holder.mTimeTv.setText(bean.getC_time());
            holder.mContentTv.setText(bean.getSub_content());
        }

        @Override
        public Object newHolder() {
            return new MessageViewHolder();
        }
    }

    private class MessageViewHolder {
        private String TAG = "message";
        private TextView mNameTv;
        private TextView mTimeTv;
        private TextView mContentTv;
    }

    private void getList() {
        // A refresh always starts again from page 0.
        page = 0;
        Post("message/lists.json", new MessageParam(page), MessageBean.class);
    }

    private void getNextList() {
        // Pages are appended to the first one, so none is asked for until it has arrived.
        if (messageBean == null || messageBean.getData() == null) {
            mRefreshRv.stopLoadMore();
            return;
        }
        // Example: after the first page, the first pull-up asks for page 1; if that fails,
        // onSuccess lowers page back to 0.
        page += 1;
        Post("message/lists.jsonpage", "message/lists.json", new MessageParam(page), MessageBean.class);
    }


}
