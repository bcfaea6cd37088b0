/*
 * Shop home screen that posts the token to shop/index.json and, on code 200, fills a two-column
 * product grid and a marquee of news titles. A reply with code 2001 shows its message and opens
 * LoginActivity, and any other code only shows the message. The same request is sent again
 * whenever kingData fires ADD_P_SUCCESS, DEL_SUCCESS or LOGIN_SUCCESS. The last reply is kept in
 * indexBean, and taps on the grid or the marquee look up their item there by position. The
 * message, release, data and more buttons each go through isLogin first.
 */
package com.quavovo.wanxiang.fragment;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.activity.DataAnalysisActivity;
import com.quavovo.wanxiang.activity.LoginActivity;
import com.quavovo.wanxiang.activity.MessageActivity;
import com.quavovo.wanxiang.activity.MoreProductActivity;
import com.quavovo.wanxiang.activity.ProductDetailsActivity;
import com.quavovo.wanxiang.activity.ReleaseProductActivity;
import com.quavovo.wanxiang.activity.ShowWebActivity;
import com.quavovo.wanxiang.adapter.MyProductAdapter;
import com.quavovo.wanxiang.base.BaseFragment;
import com.quavovo.wanxiang.base.OnLoginComplete;
import com.quavovo.wanxiang.net.bean.ShopIndexBean;
import com.quavovo.wanxiang.net.param.TokenParam;
import com.rwq.jack.Android.KingData;
import com.rwq.jack.Widget.MarqueeView;
import com.rwq.jack.Widget.NoScrollRecycleView;

import java.util.ArrayList;
import java.util.List;

public class BusinessIndexFragment extends BaseFragment {
    @Override
    protected int loadLayout() {
        return R.layout.fragment_business_index;
    }

    /**
     * Replaced by every reply to shop/index.json, including replies whose code is not 200.
     */
    private ShopIndexBean indexBean;
    private String TAG = "index";

    private MarqueeView mTitleMv;
    private NoScrollRecycleView mRecyclerRv;
    private LinearLayout nMoreLl;
    private LinearLayout nReleaseLl;
    private LinearLayout nDataLl;
    private ImageView nMessageIv;

    private MyProductAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Starts empty and is given to the adapter at construction; goods arrive later through
     * setData.
     */
    private List<ShopIndexBean.DataBean.GoodsBean> dataBeanList = new ArrayList<>();

    @Override
    protected void init() {
        super.init();

        // Turns off nested scrolling for the grid so it does not take part in a parent's nested
        // scroll.
        mRecyclerRv.setNestedScrollingEnabled(false);
        mRecyclerRv.setHasFixedSize(true);

        adapter = new MyProductAdapter(dataBeanList);
        // Two columns laid out vertically; each item keeps its own height in a staggered grid.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerRv.setLayoutManager(layoutManager);
        mRecyclerRv.setAdapter(adapter);
        getIndex();
        // Each watcher sends the index request again, so a product added or deleted, or a new
        // login, is reflected on this screen.
        kingData.registerWatcher("ADD_P_SUCCESS", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                getIndex();
            }
        });
        kingData.registerWatcher("DEL_SUCCESS", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                getIndex();
            }
        });
        kingData.registerWatcher("LOGIN_SUCCESS", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                getIndex();
            }
        });
        adapter.setOnItemClickListener(new MyProductAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, int position) {
                // The position indexes the goods list of the latest indexBean, the same list
                // passed to the adapter at setData.
                kingData.putData("PRODUCT_ID", indexBean.getData().getGoods().get(position).getBuy_car_id());
                kingData.putData("PRODUCT_NAME", indexBean.getData().getGoods().get(position).getCar_type_name());
                startAnimActivity(ProductDetailsActivity.class);
            }

            @Override
            public void OnButtonItemClick(View v, int position) {
            }
        });
    }

    @Override
    public void onSuccess(String tag, Object result) {
        switch (tag) {
            case "shop/index.json":
                indexBean = (ShopIndexBean) result;
                if (indexBean.getCode() == SUCCESS) {
                    adapter.refreshData();
                    // Goods go to the adapter only on code 200; on other codes the grid keeps what
                    // it showed before.
                    adapter.setData(indexBean.getData().getGoods());
                    initDaily(indexBean.getData().getNews());

                } else if (indexBean.getCode() == TOKEN) {
                    ToastInfo(indexBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else {
                    ToastInfo(indexBean.getMsg());
                }

                break;
        }
    }

    /**
     * 初始化每日分享
     *
     * @param data 新闻列表
     */
    private void initDaily(List<ShopIndexBean.DataBean.NewsBean> data) {
        //每日分享
        List<String> infoList = new ArrayList<>();
        // Titles are added in news order, so marquee position i matches news item i at the tap
        // handler below.
        for (int i = 0; i < data.size(); i++) {
            infoList.add(data.get(i).getTitle());
        }
        mTitleMv.startWithList(infoList);
        //轮播点击监听
        mTitleMv.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {

                // Both values are placed in kingData before ShowWebActivity opens.
                kingData.putData("WEB_TYPE", "2");
                kingData.putData("NEWS_ID", indexBean.getData().getNews().get(position).getId());
                startAnimActivity(ShowWebActivity.class);

            }
        });
    }

    @Override
    protected void onClickSet(int vId) {
        // Each button opens its screen only from onFinish; when the login check fails, isLogin has
        // already opened LoginActivity.
        switch (vId) {
            case R.id.ft_index_message_iv:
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
            case R.id.ft_index_release_ll:
                isLogin(new OnLoginComplete() {
                    @Override
                    public void onFinish() {
                        startAnimActivity(ReleaseProductActivity.class);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.ft_index_data_ll:
                isLogin(new OnLoginComplete() {
                    @Override
                    public void onFinish() {
                        startAnimActivity(DataAnalysisActivity.class);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.ft_index_more_ll:
                isLogin(new OnLoginComplete() {
                    @Override
                    public void onFinish() {
                        startAnimActivity(MoreProductActivity.class);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
        }
    }


    /**
     * 获取首页数据
     */
    private void getIndex() {
        // The reply is handled in onSuccess under the tag "shop/index.json".
        Post("shop/index.json", new TokenParam(), ShopIndexBean.class);
    }

}
