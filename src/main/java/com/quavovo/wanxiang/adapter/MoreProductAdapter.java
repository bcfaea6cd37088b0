/*
 * Shows products from MyProductBean as cards in a RecyclerView using the item_more_product layout.
 * The adapter keeps the list given to its constructor rather than a copy, so refreshData empties
 * the caller's list and setData appends to it, and each then redraws every row. Binding chooses
 * between a discounted card and a plain-price card from the is_special flag. Inside a staggered
 * grid, discounted cards are made taller, so the columns come out uneven. Row taps go to an
 * optional listener along with the bound position.
 */
package com.quavovo.wanxiang.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.net.bean.MyProductBean;
import com.rwq.jack.Utils.PictureUtil;
import com.rwq.jack.Widget.Refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

import org.xutils.common.util.DensityUtil;

public class MoreProductAdapter extends BaseRecyclerAdapter<MoreProductAdapter.MyViewHolder> {
    private List<MyProductBean.DataBean> dataBeanList;
    private OnItemClickListener onItemClickListener;
    /**
     * Both heights are converted once from dp to pixels for the screen density, so 226dp becomes
     * 452px at density 2.0.
     */
    private int largeCardHeight;
    private int smallCardHeight;

    public MoreProductAdapter(List<MyProductBean.DataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
        largeCardHeight = DensityUtil.dip2px(226);
        smallCardHeight = DensityUtil.dip2px(200);
    }

    /**
     * 刷新
     */
    public void refreshData() {
        // Empties the shared list, so the view shows zero rows until setData adds items again.
        dataBeanList.clear();
        notifyDataSetChanged();
    }

    /**
     * 填充rv
     *
     * @param list
     */
    public void setData(List<MyProductBean.DataBean> list) {
        // A null or empty list adds nothing, but the notify below still runs, so the view is
        // redrawn either way.
        if (dataBeanList != null && list != null && !list.isEmpty()) {
            dataBeanList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public MyProductBean.DataBean getItem(int position) {
        // Throws IndexOutOfBoundsException for any position outside 0 to size minus 1.
        return dataBeanList.get(position);
    }

    @Override
    public MyViewHolder getViewHolder(View view) {
        // Wraps a view that is already inflated, without inflating a new row.
        return new MyViewHolder(view);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflates with attachToRoot set to false, so the RecyclerView adds the row to the parent,
        // not the inflater.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_product, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int position, boolean isItem) {
        MyProductBean.DataBean dataBean = dataBeanList.get(position);
        PictureUtil.Glide(dataBean.getPoster(), viewHolder.mImgIv);
        viewHolder.mNameTv.setText(dataBean.getCar_type_name());
        // An is_special value of "1" marks a discounted item. The new-price panel then shows the
        // special price, and the regular price is labelled "原价：" (original price). Otherwise the
        // panel is hidden and the same price is labelled "价格：" (price).
        if (dataBean.getIs_special().equals("1")) {
            viewHolder.mNewLl.setVisibility(View.VISIBLE);
            viewHolder.mPriceName.setText("原价：");
            viewHolder.mNewPrice.setText(dataBean.getSpecial_price());
        } else {
            viewHolder.mNewLl.setVisibility(View.GONE);
            viewHolder.mPriceName.setText("价格：");
        }
        viewHolder.mOldPrice.setText(dataBean.getPrice());
        viewHolder.mEngineTv.setText(dataBean.getCar_data_name());
        // The click uses the position captured at bind time. It checks the listener on each tap,
        // so a listener set after binding still receives taps.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, position);
                }
            }
        });
        ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
        // The height is changed only when the row is laid out by a StaggeredGridLayoutManager. In
        // any other layout manager the card keeps the height from its layout file.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            viewHolder.mViewLl.getLayoutParams().height = dataBean.getIs_special().equals("1") ? largeCardHeight : smallCardHeight;
        }
    }

    /**
     * item中按钮以及item的点击事件
     */
    public interface OnItemClickListener {
        /**
         * Receives the tapped row view and its adapter position.
         */
        void OnItemClick(View view, int position);

        void OnButtonItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as zero rows instead of throwing.
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mViewLl;
        private ImageView mImgIv;
        private TextView mNameTv;
        private TextView mEngineTv;
        private TextView mOldPrice;
        private TextView mNewPrice;
        private TextView mPriceName;
        private LinearLayout mNewLl;

        MyViewHolder(View itemView) {
            super(itemView);
            // Each child view is found once per holder, so binding does no view lookups.
            mViewLl = (LinearLayout) itemView.findViewById(R.id.item_product_view_ll);
            mImgIv = (ImageView) itemView.findViewById(R.id.item_product_img_iv);
            mNameTv = (TextView) itemView.findViewById(R.id.item_product_name_tv);
            mEngineTv = (TextView) itemView.findViewById(R.id.item_product_engine_tv);
            mOldPrice = (TextView) itemView.findViewById(R.id.item_product_old_price);
            mNewPrice = (TextView) itemView.findViewById(R.id.item_product_new_price);
            mPriceName = (TextView) itemView.findViewById(R.id.item_product_price_name);
            mNewLl = (LinearLayout) itemView.findViewById(R.id.item_product_new_ll);
        }
    }
}
