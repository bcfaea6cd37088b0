/*
 * Shows the signed-in user's profile, fetched from user/userInfo.json with a token parameter. It
 * fetches again whenever the "EDIT_SUCCESS" watcher fires, so changes made elsewhere appear
 * without reopening the screen. Only the edit button is handled here, and it opens
 * EditInfoActivity.
 */
package com.quavovo.wanxiang.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.LoginBean;
import com.quavovo.wanxiang.net.param.TokenParam;
import com.rwq.jack.Android.KingData;

public class InfoActivity extends BaseActivity {
    private String TAG = "info";

    //图片
    private ImageView mIconIv;

    //昵称
    private TextView mNameTv;

    //姓名
    private TextView mRealName;

    //性别
    private TextView mGenderTv;

    //电话
    private TextView mPhoneTv;

    //技能
    private TextView mTradesTv;

    //地址
    private TextView mAddressTv;

    //编辑
    private TextView nEditTv;

    private LoginBean bean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_info;
    }

    @Override
    protected void init() {
        super.init();

        initTitle("个人详情");

        getInfo();

        kingData.registerWatcher("EDIT_SUCCESS", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                getInfo();
            }
        });

    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what){
            case "user/userInfo.json": //个人信息
                bean = (LoginBean) result;
                if(bean.getCode() == SUCCESS){
                    // The avatar is loaded with GlideCircle.
                    GlideCircle(bean.getData().getPoster(),mIconIv);
                    mNameTv.setText(bean.getData().getNick_name());
                    mRealName.setText(bean.getData().getReal_name());
                    mPhoneTv.setText(bean.getData().getMobile());
                    mAddressTv.setText(bean.getData().getAddress());
                    // A gender of "1" shows 男; any other value shows 女.
                    if(bean.getData().getGender().equals("1")){
                        mGenderTv.setText("男");
                    }else {mGenderTv.setText("女");}
                    // The trades field shows the profile's sign value.
                    mTradesTv.setText(bean.getData().getSign());
                }
                else if(bean.getCode() == TOKEN) {startAnimActivity(LoginActivity.class);}
                else {ToastInfo(bean.getMsg());}
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId){
            //编辑
            case R.id.ay_info_edit_tv:
                startAnimActivity(EditInfoActivity.class);
                break;
        }
    }

    private void getInfo(){
        Post("user/userInfo.json",new TokenParam(),LoginBean.class);
    }
}
