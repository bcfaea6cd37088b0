/*
 * Lists 4S shops for the city stored under "CITY_ID", page by page, with pull-to-refresh and
 * pull-up loading. getList posts page 0 as "shop/shops.json", and getNextList posts later pages to
 * the same URL under the name "shop/shops.jsonpage", which is what onSuccess receives for them. A
 * first page replaces shopsBean and later pages append to its data list. The adapter receives only
 * a row count, and padData reads each row from shopsBean by position. Tapping a row stores its
 * shop id under "SHOP_ID" and opens StoreDetailsActivity.
 */
package com.quavovo.wanxiang.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.ShopsBean;
import com.quavovo.wanxiang.net.param.ShopsParam;
import com.rwq.jack.Android.KingAdapter;
import com.rwq.jack.Widget.Refreshview.XRefreshView;

public class FourStoreActivity extends BaseActivity {
    private String TAG = "four";

    //列表
    private ListView mListLv;

    //刷新
    private XRefreshView mRefreshRv;

    private FourAdapter adapter;

    private String city_id;

    /**
     * Holds the first page plus every appended page; padData and the row-click handler both read
     * it.
     */
    private ShopsBean shopsBean;

    /**
     * Page numbers start at 0 for the first page.
     */
    private int page;

    @Override
    protected int loadLayout() {
        return R.layout.activity_four_store;
    }

    @Override
    protected void init() {
        super.init();

        initTitle("4S店");

        city_id = kingData.getData("CITY_ID");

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
        switch (what){
            case "shop/shops.json"://列表
                // A refresh that arrives replaces shopsBean completely, which drops any appended
                // pages; any reply turns load-more back on.
                mRefreshRv.stopRefresh();
                mRefreshRv.setPullLoadEnable(true);
                // only a first page that arrives replaces shopsBean; a failed one keeps the rows
                ShopsBean first = (ShopsBean) result;
                if(first.getCode() == SUCCESS){
                    shopsBean = first;
                    // An empty first page shows the no-data view instead of the list.
                    if(shopsBean.getData().size()>0){
                        showContent();
                        initList(shopsBean.getData().size());
                    }else {showNoData("没有店铺",R.mipmap.icon_nodata,null);}
                }else {ToastInfo(first.getMsg());}
                break;
            case "shop/shops.jsonpage"://列表
                mRefreshRv.stopLoadMore();
                ShopsBean bean = (ShopsBean) result;
                // a page that does not arrive is asked for again at the next pull-up
                if (bean.getCode() != SUCCESS) page--;
                if(bean.getCode() == SUCCESS){
                    if(bean.getData().size()>0){
                        mRefreshRv.setPullLoadEnable(true);
                        // Appends to shopsBean, which holds a first page (getNextList waits for it).
                        shopsBean.getData().addAll(bean.getData());
                        initList(shopsBean.getData().size());
                    }else {mRefreshRv.setPullLoadEnable(false);}
                }else {ToastInfo(bean.getMsg());}
                break;
        }
    }

    private void initList( int size){
        // The adapter is created once; later calls pass only the new row count.
        if (adapter== null){
            adapter = new FourAdapter(size, R.layout.item_ay_four_store);
        }else {adapter.notifyDataSetChanged(size);}

        mListLv.setAdapter(adapter);
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes shopsBean directly, since the list has no header rows.
                kingData.putData("SHOP_ID", shopsBean.getData().get(i).getShop_id());
                startAnimActivity(StoreDetailsActivity.class);
            }
        });
    }

    private class FourAdapter extends KingAdapter{

        FourAdapter(int count, int layoutId) {
            super(count, layoutId);
        }

        @Override
        public void padData(int position, Object holder) {
            FourViewHolder viewHolder = (FourViewHolder) holder;
            // Reads shopsBean when each row is drawn, so after a refresh the rows show the new
            // data.
            ShopsBean.DataBean dataBean = shopsBean.getData().get(position);
            Glide(dataBean.getPoster(),viewHolder.mImgIv);
            viewHolder.mNameTv.setText(dataBean.getShop_name());
            viewHolder.mPhoneTv.setText("免费电话：" + dataBean.getShop_tel());
            viewHolder.mAddressTv.setText("地       址：" + dataBean.getAddress());
        }

        @Override
        public Object newHolder() {
            return new FourViewHolder();
        }
    }

    private class FourViewHolder{
        private String TAG = "four";

        //照片
        private ImageView mImgIv;

        //名字
        private TextView mNameTv;

        //手机
        private TextView mPhoneTv;

        //地址
        private TextView mAddressTv;
    }

    private void getList(){
        // A refresh always restarts from page 0, so the next load-more asks for page 1.
        page = 0;
        Post("shop/shops.json",new ShopsParam(city_id , page),ShopsBean.class);
    }

    private void getNextList(){
        // Pages are appended to the first one, so none is asked for until it has arrived.
        if (shopsBean == null || shopsBean.getData() == null) {
            mRefreshRv.stopLoadMore();
            return;
        }
        // page increases before the request; a reply with another code than 200 takes it back.
        page++;
        Post("shop/shops.jsonpage","shop/shops.json",new ShopsParam(city_id , page),ShopsBean.class);
    }
}
