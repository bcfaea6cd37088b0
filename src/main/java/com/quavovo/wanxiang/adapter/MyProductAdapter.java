/*
 * Shows the goods of ShopIndexBean as cards, using the same item_more_product layout and the same
 * binding rules as the product list adapter. It holds the caller's list by reference, so
 * refreshData clears that list and setData appends to it, and both then redraw every row. Each
 * card switches between discount and plain pricing on is_special. In a staggered grid, discounted
 * cards get a taller height than plain ones, which makes the columns uneven. Taps on a row go to
 * an optional listener with the position the row was bound at.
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
import com.quavovo.wanxiang.net.bean.ShopIndexBean;
import com.rwq.jack.Utils.PictureUtil;
import com.rwq.jack.Widget.Refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

import org.xutils.common.util.DensityUtil;

public class MyProductAdapter extends BaseRecyclerAdapter<MyProductAdapter.MyViewHolder> {
    private List<ShopIndexBean.DataBean.GoodsBean> dataBeanList;
    private OnItemClickListener onItemClickListener;
    /**
     * Pixel heights are computed once from dp for the current density, so 200dp becomes 600px at
     * density 3.0.
     */
    private int largeCardHeight;
    private int smallCardHeight;

    public MyProductAdapter(List<ShopIndexBean.DataBean.GoodsBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
        largeCardHeight = DensityUtil.dip2px(226);
        smallCardHeight = DensityUtil.dip2px(200);
    }

    /**
     * 刷新
     */
    public void refreshData() {
        // Clears the caller's own list, so anything else holding that list also sees it empty.
        dataBeanList.clear();
        notifyDataSetChanged();
    }

    /**
     * 填充rv
     *
     * @param list
     */
    public void setData(List<ShopIndexBean.DataBean.GoodsBean> list) {
        // Null or empty input leaves the list unchanged, but the notify below still triggers a
        // full redraw.
        if (dataBeanList != null && list != null && !list.isEmpty()) {
            dataBeanList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public ShopIndexBean.DataBean.GoodsBean getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the current list.
        return dataBeanList.get(position);
    }

    @Override
    public MyViewHolder getViewHolder(View view) {
        // Wraps a view that was already inflated elsewhere, without creating a new row.
        return new MyViewHolder(view);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // attachToRoot is false so the RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_product, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int position, boolean isItem) {
        ShopIndexBean.DataBean.GoodsBean dataBean = dataBeanList.get(position);
        PictureUtil.Glide(dataBean.getPoster(), viewHolder.mImgIv);
        viewHolder.mNameTv.setText(dataBean.getCar_type_name());
        // "1" means a special offer. The extra panel then shows the special price, and the regular
        // price below is labelled "原价：" (original price). For any other value the panel is hidden
        // and the regular price is labelled "价格：" (price).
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
        // The position is fixed when the row is bound. The listener is looked up on each tap, so
        // it can be set or replaced at any time.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, position);
                }
            }
        });
        ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
        // Only rows inside a StaggeredGridLayoutManager have their height changed, to 226dp for
        // special items or 200dp for the rest.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            viewHolder.mViewLl.getLayoutParams().height = dataBean.getIs_special().equals("1") ? largeCardHeight : smallCardHeight;
        }
    }

    /**
     * item中按钮以及item的点击事件
     */
    public interface OnItemClickListener {
        /**
         * Called with the tapped row view and its adapter position.
         */
        void OnItemClick(View view, int position);

        void OnButtonItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getAdapterItemCount() {
        // A null list reports zero rows rather than failing.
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
            // Child views are looked up once here and reused on every bind of this holder.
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
