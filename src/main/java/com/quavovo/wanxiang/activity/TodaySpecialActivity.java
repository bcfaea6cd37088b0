/*
 * Shows a filter screen with a single-choice grid of six car body types and an expandable,
 * single-choice list of brands loaded from "car_data/specialBrands.json", then passes the chosen
 * filters to TodayCarListActivity through kingData. init starts the brand request and builds the
 * type grid; onSuccess then creates or refreshes BrandAdapter and expands every group. Selection
 * state lives in isCheck for types and in each brand bean's check flag. Tap handlers rewrite that
 * state and refresh their adapter, and the sure button reads it back into kingData keys.
 * BrandAdapter reads brandBean directly, so it is only created after a successful response.
 */
package com.quavovo.wanxiang.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.SpecialBrandBean;
import com.quavovo.wanxiang.net.param.BaseParam;
import com.rwq.jack.Android.KingActivity;
import com.rwq.jack.Android.KingAdapter;
import com.rwq.jack.Utils.CommonUtil;
import com.rwq.jack.Widget.NoScrollGridView;

public class TodaySpecialActivity extends BaseActivity {
    private String TAG = "today";

    private ExpandableListView mListLv;
    private TextView nSureTv;
    /**
     * typeTexts, typeImages and isCheck are matched by index and must stay the same length;
     * TypeAdapter reads all three at the same position.
     */
    private String[] typeTexts = {"紧凑车型", "SUV", "中型车", "中大型车", "MPV", "跑车"};
    private int[] typeImages = {R.mipmap.icon_jc, R.mipmap.icon_suv, R.mipmap.icon_zx, R.mipmap.icon_zdx, R.mipmap.icon_mpv, R.mipmap.icon_pao};
    private boolean[] isCheck = {false, false, false, false, false, false};
    /**
     * "-1" is the value sent when no body type is selected; onClickSet resets it to "-1" before
     * every rebuild, so a stale choice is never resent.
     */
    private String car_category = "-1";
    private NoScrollGridView mTypeGv;
    private TypeAdapter adapter;
    /**
     * Rebuilt from the brand beans' check flags each time the sure button is pressed; it is not
     * kept in step with taps.
     */
    private String brand_id;
    private BrandAdapter brandAdapter;
    /**
     * Shared by BrandAdapter, its checkbox listeners and onClickSet; it stays null until the first
     * response arrives.
     */
    private SpecialBrandBean brandBean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_today_special;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("今日特价");
        // Passing null removes the default expand/collapse arrow, since the groups are never
        // toggled by the user.
        mListLv.setGroupIndicator(null);
        // Returning true consumes every group tap, so a group can't be collapsed; onSuccess
        // expands all groups instead.
        mListLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // Returning false leaves child taps unhandled here; brand selection happens only through
        // the checkbox listener set in getChildView.
        mListLv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return false;
            }
        });
        // The brand request is asynchronous and the type grid doesn't depend on it, so the grid is
        // built right away from the fixed arrays.
        getBrand();
        initList(typeTexts.length);
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what){
            case "car_data/specialBrands.json":
                brandBean = (SpecialBrandBean) result;
                if (brandBean.getCode() == SUCCESS) {
                    // Later responses reuse the existing adapter, which picks up the new brandBean
                    // because it reads that field on every call.
                    if (brandAdapter == null) {
                        brandAdapter = new BrandAdapter();
                        mListLv.setAdapter(brandAdapter);
                    }else {
                        brandAdapter.notifyDataSetChanged();
                    }
                    int groupCount = mListLv.getCount();
                    // Every group is expanded here because group taps are swallowed in init, which
                    // leaves no other way to reveal the brands.
                    for (int i = 0; i < groupCount; i++) {
                        mListLv.expandGroup(i);
                    }
                    CommonUtil.setListViewHeightBasedOnChildren(mListLv);
                }else {
                    // On a non-success code the adapter is not created or refreshed, and the
                    // server message is shown.
                    ToastInfo(brandBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_today_sure_tv:
                car_category = "-1";
                // The grid allows at most one selection, so at most one index matches. The mapping
                // doesn't follow display order: selecting only SUV (index 1) sends "3", and
                // selecting only 中型车 (index 2) sends "1".
                for (int i = 0; i < isCheck.length; i++) {
                    if (isCheck[i]) {
                        switch (i) {
                            case 0:
                                car_category = "0";
                                break;
                            case 1:
                                car_category = "3";
                                break;
                            case 2:
                                car_category = "1";
                                break;
                            case 3:
                                car_category = "2";
                                break;
                            case 4:
                                car_category = "4";
                                break;
                            case 5:
                                car_category = "5";
                                break;
                            default:
                                car_category = "-1";
                                break;
                        }
                    }
                }
                kingData.putData("CAR_CATEGORY", car_category);
                // Brand selection is single across all groups, so at most one id is found; with
                // none checked, or before the brands have arrived, it stays "".
                brand_id = "";
                for (int i = 0; brandBean != null && brandBean.getData() != null && i < brandBean.getData().size(); i++) {
                    for (int j = 0; j < brandBean.getData().get(i).getList().size(); j++) {
                        if (brandBean.getData().get(i).getList().get(j).isCheck()) {
                            brand_id = brandBean.getData().get(i).getList().get(j).getId();
                        }
                    }
                }
                if (brand_id != null && !brand_id.isEmpty()) {
                    kingData.putData("BRAND_ID", brand_id);
                } else {
                    kingData.putData("BRAND_ID", "");
                }
                // This screen always sends SPECIAL_TYPE "1" alongside the two filters.
                kingData.putData("SPECIAL_TYPE", "1");
                startAnimActivity(TodayCarListActivity.class);
                break;
        }
    }

    /**
     * KingAdapter is given an item count and a cell layout, and calls padData for each cell. The
     * first call creates the adapter; later calls pass the new count. setAdapter and the item
     * listener are applied on every call.
     */
    private void initList(int size) {
        if (adapter == null) {
            adapter = new TypeAdapter(size, R.layout.item_ay_today_type);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        mTypeGv.setAdapter(adapter);
        mTypeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the selected cell clears it, leaving no type. Tapping any other cell
                // clears all the rest first, so zero or one entry of isCheck is ever true.
                if (isCheck[position]) {
                    isCheck[position] = false;
                } else {
                    for (int i = 0; i < isCheck.length; i++) {
                        if (i != position) {
                            isCheck[i] = false;
                        }
                    }
                    isCheck[position] = true;
                }
                // Same count as typeTexts.length passed to initList, since both arrays are
                // index-aligned.
                adapter.notifyDataSetChanged(typeImages.length);
            }
        });
    }

    private void getBrand() {
        Post("car_data/specialBrands.json", new BaseParam(), SpecialBrandBean.class);
    }

    /**
     * Fills each grid cell from typeTexts, typeImages and isCheck at the same position.
     */
    private class TypeAdapter extends KingAdapter {
        TypeAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public Object newHolder() {
            return new TypeViewHolder();
        }

        @Override
        public void padData(int position, Object object) {
            TypeViewHolder viewHolder = (TypeViewHolder) object;
            viewHolder.mNameTv.setText(typeTexts[position]);
            viewHolder.mImgIv.setImageResource(typeImages[position]);
            if (isCheck[position]) {
                // mCheckLl is the selection mark, shown only for the cell whose isCheck entry is
                // true.
                viewHolder.mCheckLl.setVisibility(View.VISIBLE);
            }else {
                viewHolder.mCheckLl.setVisibility(View.GONE);
            }
        }
    }

    private class TypeViewHolder {
        private String TAG = "type";
        private TextView mNameTv;
        private ImageView mImgIv;
        private LinearLayout mCheckLl;
    }

    /**
     * Groups are the DataBean entries of brandBean and children are their ListBean entries. Every
     * count and view is read from brandBean at call time, so it needs non-null data with a
     * non-null list in each group.
     */
    private class BrandAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return brandBean.getData().size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return brandBean.getData().get(groupPosition).getList().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Views read brandBean by position, so no group or child object is handed out.
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are just positions, which shift when the data changes, so they are declared
            // unstable.
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder viewHolder;
            // A new row is inflated only when there is no view to recycle. The holder is stored as
            // the view's tag so that reused rows skip the findViewById lookups.
            if (convertView == null){
                viewHolder = new GroupViewHolder();
                convertView = View.inflate(mContext, R.layout.item_today_group,null);
                viewHolder.mNameTv = (TextView) KingActivity.findViewById(convertView ,R.id.item_group_name_tv);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (GroupViewHolder) convertView.getTag();
            }
            SpecialBrandBean.DataBean dataBean = brandBean.getData().get(groupPosition);
            viewHolder.mNameTv.setText(dataBean.getName());
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder viewHolder;
            if (convertView == null){
                viewHolder = new ChildViewHolder();
                convertView = View.inflate(mContext, R.layout.item_today_child,null);
                viewHolder.mTextTv = (TextView) KingActivity.findViewById(convertView ,R.id.item_today_text_tv);
                viewHolder.mImgIv = (ImageView) KingActivity.findViewById(convertView ,R.id.item_today_img_iv);
                viewHolder.mCheckCk = (CheckBox) KingActivity.findViewById(convertView ,R.id.item_today_check_ck);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ChildViewHolder) convertView.getTag();
            }
            SpecialBrandBean.DataBean.ListBean bean = brandBean.getData().get(groupPosition).getList().get(childPosition);
            Glide(bean.getImage(),viewHolder.mImgIv);
            viewHolder.mTextTv.setText(bean.getName());
            // The checkbox state is always set from the bean, so a recycled row never shows the
            // previous row's tick.
            viewHolder.mCheckCk.setChecked(bean.isCheck());
            // The listener is replaced on every bind, so a recycled checkbox acts on the positions
            // it currently shows rather than the ones it was first created for.
            viewHolder.mCheckCk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a checked brand unchecks it, leaving none. Otherwise every flag in
                    // every group is cleared and only this child is set. For example, checking
                    // group 1, child 2 unchecks a brand that was ticked in group 0.
                    if (brandBean.getData().get(groupPosition).getList().get(childPosition).isCheck()){
                        brandBean.getData().get(groupPosition).getList().get(childPosition).setCheck(false);
                    }else {
                        for (int i = 0; i < brandBean.getData().size(); i++) {
                            for (int j = 0; j < brandBean.getData().get(i).getList().size(); j++) {
                                if (i == groupPosition && j == childPosition){
                                    brandBean.getData().get(i).getList().get(j).setCheck(true);
                                }else {
                                    brandBean.getData().get(i).getList().get(j).setCheck(false);
                                }
                            }
                        }
                    }
                    // The full refresh redraws the checkboxes in other groups that were just
                    // cleared.
                    brandAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    private class GroupViewHolder{
        private TextView mNameTv;
    }

    private class ChildViewHolder{
        private TextView mTextTv;
        private ImageView mImgIv;
        private CheckBox mCheckCk;
    }
}
