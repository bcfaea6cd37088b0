/*
 * Lists the members of the signed-in user's team from user/myTeam.json, showing each one's avatar,
 * nickname, time and a count of coins. The reply is kept in teamBean, and the adapter reads its
 * rows from there by position.
 */
package com.quavovo.wanxiang.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.MyTeamBean;
import com.quavovo.wanxiang.net.param.TokenParam;
import com.rwq.jack.Android.KingAdapter;

@SuppressWarnings("all")
public class MyTeamActivity extends BaseActivity {
    private String TAG = "team";
    private ListView mListLv;
    private TeamAdapter adapter;
    /**
     * Latest myTeam reply, assigned before its code is checked; padData reads rows from it.
     */
    private MyTeamBean teamBean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_my_team;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("我的团队");
        getTeamList();
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "user/myTeam.json":
                teamBean = (MyTeamBean) result;
                // Only the success code fills the list. The token code sends the user to log in,
                // and any other code shows the server message.
                if (teamBean.getCode() == SUCCESS) {
                    if (teamBean.getData().size() > 0) {
                        initList(teamBean.getData().size());
                    } else {
                        // An empty team shows the no-data view and does not touch the adapter.
                        showNoData("没有数据", R.drawable.nodata, null);
                    }
                } else if (teamBean.getCode() == TOKEN) {
                    startAnimActivity(LoginActivity.class);
                } else {
                    ToastInfo(teamBean.getMsg());
                }
                break;
        }
    }

    private class TeamViewHolder {
        private String TAG = "team";
        private TextView mTimeTv;
        private TextView mCountTv;
        private TextView mNameTv;
        private ImageView mImgIv;
    }

    private class TeamAdapter extends KingAdapter {
        TeamAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public Object newHolder() {
            return new TeamViewHolder();
        }

        @Override
        public void padData(int position, Object holder) {
            TeamViewHolder viewHolder = (TeamViewHolder) holder;
            MyTeamBean.DataBean dataBean = teamBean.getData().get(position);
            viewHolder.mNameTv.setText(dataBean.getNick_name());
            viewHolder.mTimeTv.setText(dataBean.getC_time());
            GlideCircle(dataBean.getPoster(), viewHolder.mImgIv);
            // The count sits between two fixed texts; for example, a count of 5 gives 邀请成功5金币.
            viewHolder.mCountTv.setText("邀请成功" + dataBean.getCount() + "金币");
        }
    }

    /**
     * Builds the adapter on first use, then only updates its row count; the list is given the
     * adapter and its click listener again on each call.
     */
    private void initList(int size) {
        if (adapter == null) {
            adapter = new TeamAdapter(size, R.layout.item_ay_my_team);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapter);
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private void getTeamList() {
        Post("user/myTeam.json", new TokenParam(), MyTeamBean.class);
    }
}
