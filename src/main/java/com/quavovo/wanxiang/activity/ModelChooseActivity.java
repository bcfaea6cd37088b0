/*
 * Lists the car models of a brand in an expandable list, grouped as the "car_data/lines.json"
 * reply groups them, with every group expanded. init reads CAR_BRAND_ID and BRAND_TYPE from
 * kingData, registers watchers and asks for the models. onSuccess stores the reply in modelBean,
 * which every adapter method reads on each call. Tapping a model stores its name and id and, for
 * brand types "1" and "2", a matching MODEL_TYPE, then opens EngineChooseActivity. A change to the
 * "CAR_ENGINE" or "ASSESSMENT" key closes this screen.
 */
package com.quavovo.wanxiang.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.ModelBean;
import com.quavovo.wanxiang.net.param.ModelParam;
import com.rwq.jack.Android.KingActivity;
import com.rwq.jack.Android.KingData;

public class ModelChooseActivity extends BaseActivity {
    private String TAG = "model";
    private ExpandableListView mListLv;
    /**
     * Replaced on each reply; the adapter keeps no copy, so its counts and rows follow the latest
     * reply.
     */
    private ModelBean modelBean;
    private XiAdapter adapter;
    private String brandId;
    /**
     * Read in init and again on each model tap to pick MODEL_TYPE.
     */
    private String brandType;

    @Override
    protected int loadLayout() {
        return R.layout.activity_model_choose;
    }

    @Override
    public void onSuccess(String what, Object object) {
        switch (what) {
            case "car_data/lines.json":
                modelBean = (ModelBean) object;
                if (modelBean.getCode() == SUCCESS) {
                    // The first reply builds and attaches the adapter; later ones only tell it
                    // that the data changed.
                    if (adapter == null) {
                        adapter = new XiAdapter();
                        mListLv.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    //展开所有分组
                    int groupCount = mListLv.getCount();
                    // groupCount is read once before the loop; on the first load all groups are
                    // collapsed, so the row count equals the group count.
                    for(int i= 0;i<groupCount;i++){
                        mListLv.expandGroup(i);
                    }

                } else {
                    ToastInfo(modelBean.getMsg());
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void init() {
        super.init();
        initTitle("选择车款");
        //1.获取TYPE_ID 用来给后台传值
        brandId = kingData.getData("CAR_BRAND_ID");
        //2.获取BRAND_TYPE
        brandType = kingData.getData("BRAND_TYPE");
        // "1", "2" and any other value take the same path, since the first two cases fall through
        // to default.
        switch (brandType) {
            case "1":
            case "2":
            default:
                // Finishes this screen whenever the CAR_ENGINE key is changed; ASSESSMENT below
                // does the same.
                kingData.registerWatcher("CAR_ENGINE", new KingData.KingCallBack() {
                    @Override
                    public void onChange() {
                        animFinsh();
                    }
                });
                kingData.registerWatcher("ASSESSMENT", new KingData.KingCallBack() {
                    @Override
                    public void onChange() {
                        animFinsh();
                    }
                });
                //发送请求
                getModel();
                //去掉系统的分组指示图标
                mListLv.setGroupIndicator(null);
                break;
        }

    }


    //用缓存里的品牌id 去接口拿车款数据
    public void getModel() {
        // brandId comes from CAR_BRAND_ID in init, so init must have run first.
        Post("car_data/lines.json", new ModelParam(brandId), ModelBean.class);
    }

    //二级列表的Adapter
    private class XiAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            // modelBean is always set before this runs, because the adapter is only built in
            // onSuccess after the assignment.
            return modelBean.getData().size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return modelBean.getData().get(groupPosition).getList().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return modelBean.getData().get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return modelBean.getData().get(groupPosition).getList().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 3;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 3;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Rows are reused: a row is inflated, and its holder stored as the tag, only when
            // convertView is null.
            GroupViewHolder holder = null;
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = View.inflate(mContext, R.layout.item_model_group, null);
                holder.mNameTv = (TextView) KingActivity.findViewById(convertView, R.id.item_model_name_tv);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }


            holder.mNameTv.setText(((ModelBean.DataBean) getGroup(groupPosition)).getName());

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder = null;
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = View.inflate(mContext, R.layout.item_model_child, null);
                holder.mIconIv = (ImageView) KingActivity.findViewById(convertView, R.id.item_model_icon_iv);
                holder.mNameTv = (TextView) KingActivity.findViewById(convertView, R.id.item_model_name_tv);
                holder.mPriceTv = (TextView) KingActivity.findViewById(convertView, R.id.item_model_price_tv);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            // Passes the poster value and the icon view to the base class's Glide helper.
            Glide(((ModelBean.DataBean.ListBean) getChild(groupPosition, childPosition)).getPoster(), holder.mIconIv);
            holder.mNameTv.setText(((ModelBean.DataBean.ListBean) getChild(groupPosition, childPosition)).getName());
            // The price text is the price range prefixed with the ￥ sign.
            holder.mPriceTv.setText( "￥"+((ModelBean.DataBean.ListBean)getChild(groupPosition,childPosition)).getPrice_range());

            //CAR_MODEL_NAME 车名称
            //CAR_MODEL_ID 车id
            //设置子布局可以点击 和跳转
            convertView.setOnClickListener(new View.OnClickListener() {
                // Set on every call, so a reused row's listener uses the new group and child
                // positions.
                @Override
                public void onClick(View v) {
                    kingData.putData("CAR_MODEL_NAME", ((ModelBean.DataBean.ListBean) getChild(groupPosition, childPosition)).getName());
                    kingData.putData("CAR_MODEL_ID", ((ModelBean.DataBean.ListBean) getChild(groupPosition, childPosition)).getId());

                    //按BRAND_TYPE 存入MODEL_TYPE 后跳转到配置界面
                    switch (brandType) {
                        // For types other than "1" and "2", the model is stored but no screen is
                        // opened.
                        case "1":
                            kingData.putData("MODEL_TYPE", "1");
                            startAnimActivity(EngineChooseActivity.class);
                            break;
                        case "2":
                            kingData.putData("MODEL_TYPE", "2");
                            startAnimActivity(EngineChooseActivity.class);
                            break;
                        default:
                            break;
                    }
                }
            });


            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning false keeps the list from handling child clicks; the row's own listener
            // set in getChildView handles them.
            return false;
        }
    }


    private class GroupViewHolder {
        TextView mNameTv;
    }

    private class ChildViewHolder {
        ImageView mIconIv;
        TextView mNameTv;
        TextView mPriceTv;
    }


}
