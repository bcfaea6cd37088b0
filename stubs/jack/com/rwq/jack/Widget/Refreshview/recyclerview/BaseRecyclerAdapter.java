// Replacement written from the app's callers: a RecyclerView adapter whose rows come from the subclass, plus an optional load-more footer.
package com.rwq.jack.Widget.Refreshview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private static final int FOOTER_TYPE = -1;
    private View loadMoreFooter;

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    public abstract int getAdapterItemCount();

    public void setCustomLoadMoreView(View footerView) {
        loadMoreFooter = footerView;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position < getAdapterItemCount() ? 0 : FOOTER_TYPE;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != FOOTER_TYPE) {
            return onCreateViewHolder(parent, viewType, true);
        }
        // 底部整行显示，瀑布流中跨满所有列
        StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setFullSpan(true);
        loadMoreFooter.setLayoutParams(lp);
        return getViewHolder(loadMoreFooter);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (position < getAdapterItemCount()) {
            onBindViewHolder(holder, position, true);
        }
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (loadMoreFooter == null ? 0 : 1);
    }
}
