/*
 * Lists cars for sale that match the keyword and city stored by earlier screens, with
 * pull-to-refresh and pull-up paging. getList resets page to 0 and its response replaces listBean,
 * while getNextList requests the next page under its own key, so onSuccess can tell the two apart
 * and add the new rows to listBean. The adapter and the item click both read rows from listBean by
 * position, so its data list is the single source of what the list shows.
 */
package com.quavovo.wanxiang.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.SellCarListBean;
import com.quavovo.wanxiang.net.param.SellCarListParam;
import com.rwq.jack.Android.KingAdapter;
import com.rwq.jack.Widget.Refreshview.XRefreshView;

public class SearchListActivity extends BaseActivity{

    private String TAG="search";
    private String keyWords;
    private XRefreshView mRefreshRv;
    private ListView mListLv;
    private CarsAdapter adapter;
    /**
     * Index of the last page requested: 0 after each refresh, raised by each pull-up and lowered
     * again when that page fails.
     */
    private int page;
    private SellCarListBean listBean;
    private String city_id;

    @Override
    protected int loadLayout() {
        return R.layout.activity_search_list;
    }


    @Override
    protected void init() {
        super.init();

        // Both values are read once here, so a refresh keeps the same keyword and city.
        city_id=kingData.getData("CITY_ID");

        keyWords=kingData.getData("KEY_WORDS");

        initTitle(keyWords);

        getList();

        mRefreshRv.setPullLoadEnable(true);
        mRefreshRv.setPullRefreshEnable(true);

        mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener(){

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

        SellCarListBean bean;
        switch (what){

            case "sell_car/infoList.json":
                mRefreshRv.stopRefresh();
                // Turned back on because an empty page earlier may have switched pull-up loading
                // off.
                mRefreshRv.setPullLoadEnable(true);
                // only a first page that arrives replaces listBean; a failed one keeps the rows
                SellCarListBean first = (SellCarListBean) result;
                if (first.getCode()==SUCCESS){
                    listBean = first;

                    // An empty first page shows the no-data view and leaves the adapter untouched.
                    if (listBean.getData().size()>0) {
                        showContent();
                        initList(listBean.getData().size());
                    } else {
                        showNoData("没有数据", R.mipmap.icon_nodata, null);
                    }

                }else
                    ToastInfo(first.getMsg());
                break;

            case "sell_car/infoList.jsonpage":
                mRefreshRv.stopLoadMore();
                bean= (SellCarListBean) result;
                // a page that does not arrive is asked for again at the next pull-up
                if (bean.getCode() != SUCCESS) page--;
                if (bean.getCode()==SUCCESS){

                    if (bean.getData().size()>0){
                        mRefreshRv.setPullLoadEnable(true);
                        // Rows are added to the same list the adapter reads, and initList then
                        // widens the adapter to the new total.
                        listBean.getData().addAll(bean.getData());

                        initList(listBean.getData().size());
                    }else {
                        // An empty page means there are no more rows, so pull-up stays off until
                        // the next refresh.
                        mRefreshRv.setPullLoadEnable(false);
                    }

                }else
                    ToastInfo(bean.getMsg());
                break;
        }
    }

    private void initList(int size) {

        if (adapter==null){
            adapter=new CarsAdapter(size,R.layout.item_ay_buy_car);

        }else
            adapter.notifyDataSetChanged(size);

        // The adapter and click listener are set again on every update; the listener reads
        // listBean when tapped, so it always uses the current rows.
        mListLv.setAdapter(adapter);

        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The id is stored under USED_CAR_ID before the detail screen opens.
                kingData.putData("USED_CAR_ID",listBean.getData().get(position).getSell_car_id());
                startAnimActivity(UsedCarDetailsActivity.class);

            }
        });

    }

    private void getList() {
        page=0;
        Post("sell_car/infoList.json",new SellCarListParam(null,null,keyWords,null,page,city_id),SellCarListBean.class);
    }

    private void getNextList() {
        // Pages are appended to the first one, so none is asked for until it has arrived.
        if (listBean == null || listBean.getData() == null) {
            mRefreshRv.stopLoadMore();
            return;
        }

        page++;
        // The first argument is the key onSuccess switches on and the second is the path
        // requested, so both page kinds call the same endpoint.
        Post("sell_car/infoList.jsonpage","sell_car/infoList.json",new SellCarListParam(null,null,keyWords,null,page,city_id),SellCarListBean.class);
    }

    private class CarsAdapter extends KingAdapter{

        CarsAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int position, Object holder) {

            CarsViewHolder viewHolder= (CarsViewHolder) holder;

            // Rows come from listBean by position, which lines up because the adapter size is
            // always set from listBean.getData().size().
            SellCarListBean.DataBean dataBean=listBean.getData().get(position);

            Glide(dataBean.getPoster(),viewHolder.mImgIv);
            viewHolder.mNameTv.setText(dataBean.getCar_name());
            viewHolder.mEngineTv.setText(dataBean.getRemark());
            viewHolder.mPriceTv.setText(dataBean.getPrice());
            viewHolder.mTimeTv.setText(dataBean.getC_time());
        }

        @Override
        public Object newHolder() {
            return new CarsViewHolder();
        }
    }

    private class CarsViewHolder{

        private ImageView mImgIv;
        private TextView mNameTv;
        private TextView mEngineTv;
        private TextView mPriceTv;
        private TextView mTimeTv;
        private String TAG="car";
    }
}
