/*
 * Shows the cars the signed-in user has listed for sale, fetched from user/mySell.json into
 * listBean, which the adapter reads from when binding each row. Tapping a row stores its
 * sell_car_id under USED_CAR_ID in kingData and opens UsedCarDetailsActivity.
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
import com.quavovo.wanxiang.net.param.TokenParam;
import com.rwq.jack.Android.KingAdapter;

@SuppressWarnings("all")
public class MyReleaseActivity extends BaseActivity {
    private String TAG = "release";
    private ListView mListLv;
    private MyReleaseAdapter adapter;
    /**
     * Latest mySell reply; both padData and the row click index into its data list by position.
     */
    private SellCarListBean listBean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_my_release;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("我的发布");
        getList();
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "user/mySell.json":
                listBean = (SellCarListBean) result;
                if (listBean.getCode() == SUCCESS) {
                    if (listBean.getData().size() > 0) {
                        showContent();
                        initList(listBean.getData().size());
                    } else {
                        showNoData("没有信息", R.mipmap.icon_nodata, null);
                    }
                } else if (listBean.getCode() == TOKEN) {
                    startAnimActivity(LoginActivity.class);
                } else {
                    ToastInfo(listBean.getMsg());
                }
                break;
        }
    }

    private class MyReleaseViewHolder {
        /**
         * Views that padData fills for one row: poster, name, remark as the engine text, price and
         * time.
         */
        private TextView mTimeTv, mPriceTv, mEngineTv, mNameTv;
        private ImageView mImgIv;
        private String TAG = "car";
    }

    private class MyReleaseAdapter extends KingAdapter {

        MyReleaseAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public Object newHolder() {
            return new MyReleaseViewHolder();
        }

        @Override
        public void padData(int position, Object holder) {
            MyReleaseViewHolder viewHolder = (MyReleaseViewHolder) holder;
            // position runs from 0 to size-1, where size was taken from listBean's data in
            // onSuccess.
            SellCarListBean.DataBean dataBean = listBean.getData().get(position);
            Glide(dataBean.getPoster(), viewHolder.mImgIv);
            viewHolder.mNameTv.setText(dataBean.getCar_name());
            viewHolder.mEngineTv.setText(dataBean.getRemark());
            viewHolder.mPriceTv.setText(dataBean.getPrice());
            viewHolder.mTimeTv.setText(dataBean.getC_time());
        }
    }

    /**
     * The first call builds the adapter with the row count, and later calls pass the new count to
     * notifyDataSetChanged on the same adapter. The list gets the adapter and a fresh click
     * listener each time.
     */
    private void initList(int size) {
        if (adapter == null) {
            adapter = new MyReleaseAdapter(size, R.layout.item_ay_my_release);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapter);
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id goes into kingData before the details screen starts.
                kingData.putData("USED_CAR_ID", listBean.getData().get(position).getSell_car_id());
                startAnimActivity(UsedCarDetailsActivity.class);
            }
        });
    }

    private void getList() {
        Post("user/mySell.json", new TokenParam(), SellCarListBean.class);
    }
}
