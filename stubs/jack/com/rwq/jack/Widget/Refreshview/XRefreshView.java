// Replacement written from the app's callers: pull-down refresh (the support library's SwipeRefreshLayout) and load-more at the end of its list.
package com.rwq.jack.Widget.Refreshview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class XRefreshView extends SwipeRefreshLayout {
    private SimpleXRefreshListener listener;
    private boolean loadEnable, loading;
    XRefreshViewFooter footer;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 列表滚到底停下时加载更多；ListView 的底部另加一行“加载更多”
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ListView) {
                ((ListView) child).addFooterView(new XRefreshViewFooter(getContext()), null, false);
                ((ListView) child).setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == SCROLL_STATE_IDLE && !view.canScrollVertically(1)) {
                            loadMore();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }
                });
            } else if (child instanceof RecyclerView) {
                ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                            loadMore();
                        }
                    }
                });
            }
        }
    }

    void loadMore() {
        if (loadEnable && !loading && listener != null) {
            loading = true;
            showFooter();
            listener.onLoadMore(false);
        }
    }

    void showFooter() {
        if (footer != null) {
            footer.setText(!loadEnable ? "没有更多了" : loading ? "正在加载..." : "加载更多");
        }
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnable = enable;
        showFooter();
    }

    public void setPullRefreshEnable(boolean enable) {
        setEnabled(enable);
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        setRefreshing(false);
    }

    public void stopLoadMore() {
        loading = false;
        showFooter();
    }

    public static class SimpleXRefreshListener {
        public void onRefresh() {
        }

        public void onLoadMore(boolean isSilence) {
        }
    }
}
