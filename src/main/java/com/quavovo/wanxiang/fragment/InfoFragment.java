/*
 * Shows the signed-in user's avatar, name, signature and default car in a header, and routes taps
 * on its entries to other screens. init fills the header once from getUserInfo, then registers two
 * kingData watchers, keyed "EDIT_SUCCESS" and "LOGIN_SUCCESS", that re-read the user and refill
 * the same views. The header therefore follows later edits and logins without the fragment being
 * recreated. onClickSet maps each view id to a target activity. Every entry except settings goes
 * through isLogin, and its screen is started only from that callback's onFinish, while onCancel
 * does nothing.
 */
package com.quavovo.wanxiang.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.activity.AssessActivity;
import com.quavovo.wanxiang.activity.CollectActivity;
import com.quavovo.wanxiang.activity.FindCarActivity;
import com.quavovo.wanxiang.activity.InfoActivity;
import com.quavovo.wanxiang.activity.InvitationActivity;
import com.quavovo.wanxiang.activity.MessageActivity;
import com.quavovo.wanxiang.activity.MyCarActivity;
import com.quavovo.wanxiang.activity.MyReleaseActivity;
import com.quavovo.wanxiang.activity.MySignActivity;
import com.quavovo.wanxiang.activity.ServiceActivity;
import com.quavovo.wanxiang.activity.SettingActivity;
import com.quavovo.wanxiang.activity.SignActivity;
import com.quavovo.wanxiang.base.BaseFragment;
import com.quavovo.wanxiang.base.OnLoginComplete;
import com.quavovo.wanxiang.net.bean.LoginBean;
import com.rwq.jack.Android.KingData;

public class InfoFragment extends BaseFragment {
    private String TAG = "info";

    private ImageView   nMessageIv;
    private LinearLayout nInfoLl;
    private ImageView   mHeadIv;//头像
    private TextView    mNameTv;//用户名字
    private TextView    mSignTv;//个性签名
    private LinearLayout nCarLl;
    private TextView    mCarTv;//默认车辆

    /**
     * Holds the user record last read through getUserInfo; init and both watchers overwrite it
     * before filling the header.
     */
    private LoginBean.DataBean infoBean;

    private LinearLayout nSignLl;
    private LinearLayout nCollectLl;
    private LinearLayout nNeedLl;
    private LinearLayout nAssessLl;
    private LinearLayout nReleaseLl;
    private LinearLayout nServiceLl;
    private LinearLayout nMoneyLl;
    private LinearLayout nSetLl;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_info;
    }

    @Override
    protected void init() {
        super.init();

        infoBean = getUserInfo();

        // The header is filled only when a user record exists; with none, the views keep what the
        // layout gives them until a watcher fires.
        if (getUserInfo() != null) {
            GlideCircle(infoBean.getPoster(), mHeadIv);
            mNameTv.setText(infoBean.getNick_name());
            mSignTv.setText(infoBean.getSign());
            // A missing or empty default-car name shows the placeholder text instead, so a name of
            // "" takes the first branch.
            if (infoBean.getDefault_car().getName() == null || infoBean.getDefault_car().getName().isEmpty())
                mCarTv.setText("无默认车辆");
            else
                mCarTv.setText(infoBean.getDefault_car().getName());
        }

        // Runs when "EDIT_SUCCESS" is signalled through kingData. Unlike init, it sets the car
        // text only when the new name is non-empty, so an empty name leaves the previously shown
        // text in place.
        kingData.registerWatcher("EDIT_SUCCESS", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                infoBean = getUserInfo();
                GlideCircle(infoBean.getPoster(), mHeadIv);
                mNameTv.setText(infoBean.getNick_name());
                mSignTv.setText(infoBean.getSign());
                if (infoBean.getDefault_car().getName() != null && !infoBean.getDefault_car().getName().isEmpty())
                    mCarTv.setText(infoBean.getDefault_car().getName());
            }
        });

        // Performs the same refresh on "LOGIN_SUCCESS", so the header fills in after a login that
        // happens while this fragment is alive, including when init found no user.
        kingData.registerWatcher("LOGIN_SUCCESS", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                infoBean = getUserInfo();
                GlideCircle(infoBean.getPoster(), mHeadIv);
                mNameTv.setText(infoBean.getNick_name());
                mSignTv.setText(infoBean.getSign());
                if (infoBean.getDefault_car().getName() != null && !infoBean.getDefault_car().getName().isEmpty())
                    mCarTv.setText(infoBean.getDefault_car().getName());
            }
        });
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ft_info_message_iv://消息中心
                isLogin(new OnLoginComplete() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFinish() {
                        startAnimActivity(MessageActivity.class);
                    }
                });
                break;
            case R.id.ft_info_info_ll://用户信息
                isLogin(new OnLoginComplete() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFinish() {
                        startAnimActivity(InfoActivity.class);
                    }
                });
                break;
            case R.id.ft_info_car_ll://默认车辆
                isLogin(new OnLoginComplete() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFinish() {
                        startAnimActivity(MyCarActivity.class);
                    }
                });
                break;
            case R.id.ft_info_sign_ll://我签约的
                isLogin(new OnLoginComplete() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFinish() {
                        // The user is read at tap time rather than taken from infoBean. An empty
                        // e-sign value opens SignActivity; any other value opens MySignActivity.
                        if (getUserInfo().getE_sign().isEmpty())
                            startAnimActivity(SignActivity.class);
                        else
                            startAnimActivity(MySignActivity.class);
                    }
                });
                break;
            case R.id.ft_info_collect_ll://我的收藏
                isLogin(new OnLoginComplete() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFinish() {
                        startAnimActivity(CollectActivity.class);
                    }
                });
                break;
            case R.id.ft_info_need_ll://我的需求
                isLogin(new OnLoginComplete() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFinish() {
                        // Puts "2" under BUY_TYPE in kingData before starting FindCarActivity, so
                        // the value is already stored when that screen starts.
                        kingData.putData("BUY_TYPE", "2");
                        startAnimActivity(FindCarActivity.class);
                    }
                });
                break;
            case R.id.ft_info_assess_ll://我的评价
                isLogin(new OnLoginComplete() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFinish() {
                        startAnimActivity(AssessActivity.class);
                    }
                });
                break;
            case R.id.ft_info_release_ll://我的发布
                isLogin(new OnLoginComplete() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFinish() {
                        startAnimActivity(MyReleaseActivity.class);
                    }
                });
                break;
            case R.id.ft_info_service_ll://服务中心
                isLogin(new OnLoginComplete() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFinish() {
                        startAnimActivity(ServiceActivity.class);
                    }
                });
                break;
            case R.id.ft_info_money_ll://我的钱包
                isLogin(new OnLoginComplete() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFinish() {
                        // This entry opens InvitationActivity.
                        startAnimActivity(InvitationActivity.class);
                    }
                });
                break;
            case R.id.ft_info_set_ll://设置
                // Settings is the one entry opened without the isLogin check, so it is reachable
                // while signed out.
                startAnimActivity(SettingActivity.class);
                break;
        }
    }
}
