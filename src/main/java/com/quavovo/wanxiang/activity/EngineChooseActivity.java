/*
 * Lists the engines of the car model picked earlier, grouped in an expandable list, and returns
 * the chosen one. init reads the brand name, MODEL_TYPE and CAR_MODEL_ID from kingData and posts
 * "car_data/datas.json". onSuccess keeps the returned EngineBean, attaches or refreshes the
 * adapter, and expands the groups. The adapter reads engineBean directly: group names come from
 * its data entries and child rows from each entry's list. Tapping a child row stores the engine id
 * and name in kingData and, for model type "1" or "2", broadcasts an event and closes the page.
 */
package com.quavovo.wanxiang.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.EngineBean;
import com.quavovo.wanxiang.net.param.EngineParam;
import com.rwq.jack.Android.KingActivity;

/***************************************
 			发动机选择页面
 ***************************************/

public class EngineChooseActivity extends BaseActivity {

	private ExpandableListView mListLv;

	/**
	 * Latest response; every adapter method reads it directly, so it must be set before the
	 * adapter is created or notified.
	 */
	private EngineBean engineBean;
	private ExpandableAdapter expandableAdapter;

	private String TAG = "engine";
	private String modelId;
	private String model_type;

	@Override
	protected int loadLayout() {
		return R.layout.activity_engine_choose;
	}

	@Override
	public void onSuccess(String what, Object result) {
		switch (what) {
			case "car_data/datas.json":
				engineBean = (EngineBean) result;
				if (engineBean.getCode() == SUCCESS) {
					if (engineBean.getData().size() != 0) {
						// The first response creates and attaches the adapter; later responses
						// only replace engineBean and ask the existing adapter to redraw.
						if (expandableAdapter == null) {
							expandableAdapter = new ExpandableAdapter();
							mListLv.setAdapter(expandableAdapter);
						} else {
							expandableAdapter.notifyDataSetChanged();
						}

						// Expanding every group shows the engines without a tap, since the group
						// arrow is hidden in init.
						int groupCount = mListLv.getCount();
						for (int i = 0; i < groupCount; i++) {
							mListLv.expandGroup(i);
						}
					} else {
						ToastInfo("未获取到任何车型信息");
					}

				} else {
					ToastInfo(engineBean.getMsg());
				}
				break;
		}
	}

	@Override
	protected void init() {
		super.init();
		initTitle(kingData.getData("CAR_BRAND_NAME"));

		model_type = kingData.getData("MODEL_TYPE");

		// Every case falls into the same branch, so each model type loads engines for
		// CAR_MODEL_ID.
		switch (model_type) {
			case "1":
			case "2":
			default:
				modelId = kingData.getData("CAR_MODEL_ID");
				getEngine();
				break;
		}

		// Removes the default expand/collapse arrow from group rows.
		mListLv.setGroupIndicator(null);

	}

	public void getEngine() {
		Post("car_data/datas.json", new EngineParam(modelId), EngineBean.class);
	}

	private class ExpandableAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return engineBean.getData().size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// A group whose list is null counts as having zero engines.
			return engineBean.getData().get(groupPosition).getList() == null ? 0 : engineBean.getData().get(groupPosition).getList().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return engineBean.getData().get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Child rows exist only where getChildrenCount found a non-null list, so the click
			// listener's cast to ListBean is given a real engine.
			return engineBean.getData().get(groupPosition).getList() == null ? 0 : engineBean.getData().get(groupPosition).getList().get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Every group reports id 0; hasStableIds returns false, so the list does not rely on
			// these ids.
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_engine_car, null);
				viewHolder = new GroupViewHolder();
				viewHolder.mBrandTv = (TextView) KingActivity.findViewById(convertView, R.id.item_engine_name_tv);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (GroupViewHolder) convertView.getTag();
			}

			viewHolder.mBrandTv.setText(engineBean.getData().get(groupPosition).getName());

			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_engine_name, null);
				viewHolder = new ChildViewHolder();
				viewHolder.mNameTv = (TextView) KingActivity.findViewById(convertView, R.id.item_engine_name_tv);
				viewHolder.mBgRl = (RelativeLayout) KingActivity.findViewById(convertView, R.id.item_engine_bg_rl);
				viewHolder.mPriceTv = (TextView) KingActivity.findViewById(convertView, R.id.item_engine_price_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ChildViewHolder) convertView.getTag();
			}

			viewHolder.mNameTv.setText(engineBean.getData().get(groupPosition).getList().get(childPosition).getName());
			viewHolder.mPriceTv.setText(engineBean.getData().get(groupPosition).getList().get(childPosition).getReference_price());

			// The listener is replaced on each bind because row views are reused, so it always
			// carries the positions of the row now shown.
			viewHolder.mBgRl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					kingData.putData("CAR_ENGINE_ID", ((EngineBean.DataBean.ListBean) getChild(groupPosition, childPosition)).getId());
					kingData.putData("CAR_ENGINE_NAME", ((EngineBean.DataBean.ListBean) getChild(groupPosition, childPosition)).getName());

					// Types other than "1" and "2" store the choice but neither broadcast nor
					// close the page.
					switch (model_type) {
						case "1":
							kingData.sendBroadCast("CAR_ENGINE");
							animFinsh();
							break;
						case "2":
							kingData.sendBroadCast("ASSESSMENT");
							animFinsh();

							break;
					}
				}
			});

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	private class GroupViewHolder {
		TextView mBrandTv;
	}

	private class ChildViewHolder {
		TextView mNameTv;
		TextView mPriceTv;
		RelativeLayout mBgRl;
	}
}
