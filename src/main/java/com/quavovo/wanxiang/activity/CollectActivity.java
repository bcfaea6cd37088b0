/*
 * Fetches the user's collected cars and shows them in a list, and tapping a row opens that car's
 * details. init posts the request, and onSuccess receives the response under the same path string.
 * It keeps the response in collectBean and builds or refreshes the adapter with its size. The
 * adapter and the click listener both read entries from collectBean by position, so the list's
 * count and that field must stay in step.
 */
package com.quavovo.wanxiang.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.MyCollectBean;
import com.quavovo.wanxiang.net.param.TokenParam;
import com.rwq.jack.Android.KingAdapter;

public class CollectActivity extends BaseActivity {
    private ListView mListLv;          // 收藏列表
    private CollectAdapter adapter;    // 收藏适配器
    /**
     * Latest successful response; padData and the item click handler both index into its data
     * list.
     */
    private MyCollectBean collectBean; // 我的收藏实体
    private String TAG = "collect";

    @Override
    protected int loadLayout() {
        return R.layout.activity_collect;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("收藏");
        getList();
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "user/myCollect.json":
                collectBean = (MyCollectBean) result;
                // Non-empty data shows the list, and an empty list shows the no-data view. The
                // TOKEN code sends the user to login, and any other code only shows the server
                // message.
                if (collectBean.getCode() == SUCCESS) {
                    if (collectBean.getData().size() > 0) {
                        showContent();
                        initList(collectBean.getData().size());
                    } else {
                        showNoData("没有收藏", R.mipmap.icon_nodata, null);
                    }
                } else if (collectBean.getCode() == TOKEN) {
                    startAnimActivity(LoginActivity.class);
                } else {
                    ToastInfo(collectBean.getMsg());
                }
                break;
        }
    }

    /**
     * @param size 列表个数
     *             初始化列表
     */
    private void initList(int size) {
        // The first call builds the adapter with the item count; later calls pass the new count to
        // the existing adapter instead of creating another.
        if (adapter == null) {
            adapter = new CollectAdapter(size, R.layout.item_ay_collect_list);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        // Adapter and click listener are set again on every call, replacing the previous ones.
        mListLv.setAdapter(adapter);
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen car's id and name are handed over through kingData under these keys
                // before CarDetailsActivity starts.
                kingData.putData("TODAY_CAR_ID", collectBean.getData().get(position).getBuy_car_id());
                kingData.putData("TODAY_CAR_NAME", collectBean.getData().get(position).getName());
                startAnimActivity(CarDetailsActivity.class);
            }
        });
    }

    /**
     * 网络请求
     * 获取列表
     */
    private void getList() {
        Post("user/myCollect.json", new TokenParam(), MyCollectBean.class);
    }

    private class CollectAdapter extends KingAdapter {
        CollectAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int position, Object object) {
            CollectViewHolder viewHolder = (CollectViewHolder) object;
            // Rows map one-to-one to collectBean's data, so position must stay below the size
            // given to the adapter.
            MyCollectBean.DataBean dataBean = collectBean.getData().get(position);
            Glide(dataBean.getPoster(), viewHolder.mImgIv);
            viewHolder.mNameTv.setText(dataBean.getName());
            viewHolder.mEngineTv.setText("店铺名称：" + dataBean.getShop_name());
            viewHolder.mPriceTv.setText("厂商指导价：" + dataBean.getPrice());
        }

        @Override
        public Object newHolder() {
            return new CollectViewHolder();
        }
    }

    private class CollectViewHolder {
        private String TAG = "collect";
        private ImageView mImgIv;             // 车辆图片Iv
        private TextView mNameTv, mEngineTv, mPriceTv; // 车辆名称 + 店铺名称 + 厂商指导价
    }
}
