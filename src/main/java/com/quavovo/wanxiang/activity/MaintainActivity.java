/*
 * Lets the user tick any of six maintenance items and sends their names, joined by commas, to
 * "car_know_all/keep.json". maintainTexts, maintainImages and isCheck are parallel arrays sharing
 * indexes 0 to 5, and initList(6) draws one row per index. Row checkboxes flip isCheck, and
 * getContent builds the request text from it. onSuccess closes the screen on success or opens
 * login on an expired token.
 */
package com.quavovo.wanxiang.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.BaseBean;
import com.quavovo.wanxiang.net.param.CarKeepParam;
import com.rwq.jack.Android.KingAdapter;

public class MaintainActivity extends BaseActivity {

    private String TAG = "maintain";
    private ListView mListLv;
    private TextView nAddTv;
    private MaintainAdapter adapter;
    /**
     * Same length and order as maintainImages and isCheck; the count passed to initList must not
     * exceed six.
     */
    private String maintainTexts[]={"机油","机油滤清器","空气滤清器","燃油滤清器","雨刷","火花塞"};
    private int maintainImages[]={R.mipmap.icon_engine,R.mipmap.icon_engine_filter,R.mipmap.icon_air_filter,R.mipmap.icon_fuel_filter,R.mipmap.icon_wiper,R.mipmap.icon_spark};
    /**
     * Checked state per row, kept outside the views so that reused rows are redrawn with the right
     * state.
     */
    private boolean[] isCheck={false,false,false,false,false,false};


    @Override
    protected int loadLayout() {
        return R.layout.activity_maintain;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("汽车保养");
        // Six rows, one per entry of the arrays above.
        initList(6);

    }

    @Override
    public void onSuccess(String what, Object object) {
        switch (what) {
            case "car_know_all/keep.json":
                BaseBean bean = (BaseBean) object;
                // SUCCESS shows the server message and closes; TOKEN opens login; any other code
                // only shows the message.
                if (bean.getCode() == SUCCESS) {
                    ToastInfo(bean.getMsg());
                    animFinsh();
                } else if (bean.getCode() == TOKEN) {
                    startAnimActivity(LoginActivity.class);
                } else {
                    ToastInfo(bean.getMsg());
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onClickSet(int id) {
        switch (id){
            case R.id.ay_maintain_add_tv:
                // getContent returns null when nothing is ticked, so the request is sent only with
                // at least one item.
                if(getContent()!=null && !getContent().isEmpty()){
                    carMaintain(getContent());
                }else {
                    ToastInfo("请选择你要保养的项目");
                }

                break;

            default:
                break;
        }
    }

    private void initList(int count) {
        // The first call builds the adapter; later calls only refresh its count.
        if (adapter == null) {
            adapter = new MaintainAdapter(count, R.layout.item_ay_maintain_list);
        } else {
            adapter.notifyDataSetChanged(count);
        }
        mListLv.setAdapter(adapter);
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    private class MaintainAdapter extends KingAdapter {
        MaintainAdapter(int count, int layoutID) {
            super(count, layoutID);
        }

        @Override
        public void padData(final int position, Object holderObj) {
            MaintainViewHolder holder = (MaintainViewHolder) holderObj;
            // position indexes the arrays directly, so it must stay below 6.
            holder.mImgIv.setImageResource(maintainImages[position]);
            holder.mTextTv.setText(maintainTexts[position]);
            // A reused row still carries the listener of its former position; it must not hear
            // this row's state being set.
            holder.mCheckCk.setOnCheckedChangeListener(null);
            holder.mCheckCk.setChecked(isCheck[position]);

            holder.mCheckCk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Flips the flag instead of storing b; each change of this box by the user
                    // reaches this listener once.
                    isCheck[position] = !isCheck[position];
                }
            });
        }

        @Override
        public Object newHolder() {
            return new MaintainViewHolder();
        }
    }

    private class MaintainViewHolder {
        private String TAG = "maintain";
        private TextView mTextTv;
        private ImageView mImgIv;
        private CheckBox mCheckCk;

    }

    //点击按钮后 查看是否选择了选项
    private String getContent(){
        // Example: with rows 0 and 4 ticked, the buffer holds "机油,雨刷," and the last comma is cut
        // to give "机油,雨刷"; with none ticked the result is null.
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < isCheck.length; i++) {
            if (isCheck[i])
            {
                buffer.append(maintainTexts[i]).append(",");
            }
        }
        return buffer.toString().length()>0?buffer.toString().substring(0,buffer.toString().length()-1):null;

    }

    //发送保养请求的网络请求
    private void carMaintain(String param){
        // The reply comes back to onSuccess under this same path.
        Post("car_know_all/keep.json",new CarKeepParam(param),BaseBean.class);
    }


}
