/*
 * Shows a news screen with an image banner above a paged news list, both filled from
 * news/index.json. getList resets page to 0 and fetches the first page, whose reply replaces
 * indexBean, rebuilds the banner's image and title lists and resizes the list. getNextList fetches
 * the following page under a separate tag, and its rows are appended to indexBean's list. The
 * activity is its own banner adapter, filling each slide from an image URL, and its own banner
 * delegate. Tapping a news row stores a web type and the news id in kingData and opens
 * ShowWebActivity.
 */
package com.quavovo.wanxiang.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.NewsIndexBean;
import com.quavovo.wanxiang.net.param.NewsIndexParam;
import com.rwq.jack.Android.KingAdapter;
import com.rwq.jack.Widget.Refreshview.XRefreshView;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseActivity implements BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String> {
    private String TAG = "news";
    private BGABanner mImgBanner;
    private ListView mNewsLv;
    private XRefreshView mRefreshRv;
    /**
     * Picture URLs and titles of the banner slides, kept in step so that index i of each comes
     * from the same banner entry.
     */
    private List<String> imgList = new ArrayList<>();
    private List<String> tipsList = new ArrayList<>();
    private NewsAdapter adapter;
    private int page;
    /**
     * Stays null until a first page arrives with the success code; the adapter, row clicks and
     * appended pages all work on its list.
     */
    private NewsIndexBean indexBean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_news;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("万象新闻");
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
            case "news/index.json":
                mRefreshRv.stopRefresh();
                mRefreshRv.setPullLoadEnable(true);
                // only a first page that arrives replaces indexBean; a failed one keeps the rows
                NewsIndexBean first = (NewsIndexBean) result;
                if (first.getCode() == SUCCESS) {
                    indexBean = first;
                    // With no banner entries, the previous slides and lists are left in place.
                    if (indexBean.getData().getBanner().size() > 0) {
                        // Both lists are cleared before refilling, so a refresh does not add the
                        // new slides after the old ones.
                        imgList.clear();
                        tipsList.clear();
                        for (int i = 0; i < indexBean.getData().getBanner().size(); i++) {
                            imgList.add(indexBean.getData().getBanner().get(i).getPicture());
                            tipsList.add(indexBean.getData().getBanner().get(i).getTitle());
                        }
                        initBanner();
                    }
                    // An empty news list on refresh empties the list, and no empty view is shown.
                    if (indexBean.getData().getList().size() > 0) {
                        initList(indexBean.getData().getList().size());
                    } else {
                        initList(0);
                    }
                } else {
                    ToastInfo(first.getMsg());
                }
                break;
            case "news/index.jsonpage":
                mRefreshRv.stopLoadMore();
                NewsIndexBean bean = (NewsIndexBean) result;
                // a page that does not arrive is asked for again at the next pull-up
                if (bean.getCode() != SUCCESS) page--;
                if (bean.getCode() == SUCCESS) {
                    if (bean.getData().getList().size() > 0) {
                        mRefreshRv.setPullLoadEnable(true);
                        // Rows are appended to indexBean's own list and the adapter is given the
                        // new total; for example, 10 rows plus a page of 8 gives initList(18).
                        indexBean.getData().getList().addAll(bean.getData().getList());
                        initList(indexBean.getData().getList().size());
                    } else {
                        // An empty page ends paging until the next refresh, which turns pull-up
                        // back on.
                        mRefreshRv.setPullLoadEnable(false);
                    }
                } else {
                    // Any failure code, including the token code that other screens send to login,
                    // only shows the server message here.
                    ToastInfo(bean.getMsg());
                }

                break;
        }
    }

    private void initBanner() {
        // Passes both lists to the banner, then registers this activity as adapter and delegate;
        // it runs again after each refresh that returns banner entries.
        mImgBanner.setData(imgList, tipsList);
        mImgBanner.setAdapter(this);
        mImgBanner.setDelegate(this);
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        // model is one entry of imgList. The default image shows while loading and on error, and
        // centerCrop fills the slide without animation.
        Glide.with(this)
                .load(model)
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .dontAnimate()
                .centerCrop()
                .into(itemView);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {

    }

    private class NewsViewHolder {
        private String TAG = "news";
        private ImageView mImgIv;
        private TextView mTitleTv;
        private TextView mContentTv;
    }

    private class NewsAdapter extends KingAdapter {
        NewsAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public Object newHolder() {
            return new NewsViewHolder();
        }

        @Override
        public void padData(int position, Object holder) {
            NewsViewHolder viewHolder = (NewsViewHolder) holder;
            // position indexes indexBean's list, whose size was last passed to initList.
            NewsIndexBean.DataBean.ListBean listBean = indexBean.getData().getList().get(position);
            Glide(listBean.getPicture(), viewHolder.mImgIv);
            viewHolder.mTitleTv.setText(listBean.getTitle());
            viewHolder.mContentTv.setText(listBean.getDesc());
        }
    }

    /**
     * Creates the adapter once; later calls pass the new row count to notifyDataSetChanged, and
     * the list receives the adapter and click listener again.
     */
    private void initList(int size) {
        if (adapter == null) {
            adapter = new NewsAdapter(size, R.layout.item_activity_news);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        mNewsLv.setAdapter(adapter);
        mNewsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both values go into kingData before ShowWebActivity starts.
                kingData.putData("WEB_TYPE", "2");
                kingData.putData("NEWS_ID", indexBean.getData().getList().get(position).getId());
                startAnimActivity(ShowWebActivity.class);
            }
        });
    }

    private void getList() {
        page = 0;
        Post("news/index.json", new NewsIndexParam(page), NewsIndexBean.class);
    }

    // the "page" tag lets onSuccess tell load-more results from a refresh
    private void getNextList() {
        // Pages are appended to the first one, so none is asked for until it has arrived.
        if (indexBean == null || indexBean.getData() == null) {
            mRefreshRv.stopLoadMore();
            return;
        }
        // Example: after a refresh, page is 0, so the first pull-up asks for page 1; a failed page
        // lowers it back to 0 for a retry.
        page += 1;
        Post("news/index.jsonpage", "news/index.json", new NewsIndexParam(page), NewsIndexBean.class);
    }
}
