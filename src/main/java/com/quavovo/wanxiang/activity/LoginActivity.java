/*
 * Logs a user in by phone and password, then routes the reply by response code and by the IDENTITY
 * value read from kingData. On success, a merchant identity accepts only user type 1 and a
 * personal identity only user type 0. A match saves the token and user info, broadcasts
 * LOGIN_SUCCESS and closes the screen, and any other identity opens MainActivity without saving. A
 * missing-info code stores the phone number and moves to the next registration step.
 */
package com.quavovo.wanxiang.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.LoginBean;
import com.quavovo.wanxiang.net.param.LoginParam;
import com.rwq.jack.Utils.CheckUtil;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity {
    private String TAG = "login";

    private EditText mPhoneEt;
    private EditText mPwdEt;
    private TextView nLoginTv;
    private TextView nForgetTv;
    private TextView nRegisterTv;

    private LoginBean loginBean;

    @Override
    protected int loadLayout() {
        NoSlide();
        return R.layout.activity_login;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        // The title bar is made transparent and its back icon hidden, so leaving goes through
        // onBackPressed.
        titleBg.setBackgroundColor(KingColor(R.color.transparent));
        leftIv.setVisibility(View.GONE);
    }

    @Override
    protected void init() {
        super.init();
        initTitle("登录");
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "user/login.json":
                loginBean = (LoginBean) result;
                if (loginBean.getCode() == SUCCESS) {
                    //登录身份（1商户 2个人）
                    if (kingData.getData("IDENTITY").equals("1")) {
                        //商户
                        if (loginBean.getData().getUser_type().equals("1")) {
                            // A mismatch between the chosen side and the account's user_type only
                            // toasts and stores nothing. Merchant accounts store their token
                            // through saveBUToken, and personal ones through saveToken below.
                            saveBUToken(loginBean.getData().getToken());
                            saveUserInfo(loginBean.getData());
                            ToastInfo("登录成功");
                            // The broadcast is wrapped so that a failure there still lets the
                            // screen close.
                            try {
                                kingData.sendBroadCast("LOGIN_SUCCESS");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            animFinsh();
                        } else {
                            ToastInfo("请使用商户端的账户登录");
                        }
                    } else if (kingData.getData("IDENTITY").equals("2")) {
                        //个人
                        if (loginBean.getData().getUser_type().equals("0")) {
                            saveUserInfo(loginBean.getData());
                            saveToken(loginBean.getData().getToken());
                            ToastInfo("登录成功");
                            try {
                                kingData.sendBroadCast("LOGIN_SUCCESS");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            animFinsh();
                        } else {
                            ToastInfo("请使用个人端的账户登录");
                        }
                    } else {
                        // Any other IDENTITY value skips saving and opens the main screen without
                        // closing this one.
                        startAnimActivity(MainActivity.class);
                    }

                } else if (loginBean.getCode() == LACK_INFO) {
                    //设置注册中的手机号
                    kingData.putData("REGISTER_PHONE", KingText(mPhoneEt));
                    ToastInfo(loginBean.getMsg());
                    startAnimActivity(RegisterNextActivity.class);
                } else {
                    ToastInfo(loginBean.getMsg());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_login_register_tv://立即注册
                startAnimActivity(RegisterActivity.class);
                break;
            case R.id.ay_login_login_tv://登录
                if (!isInputError()) {
                    login(KingText(mPhoneEt), KingText(mPwdEt));
                }
                break;
            case R.id.ay_login_forget_tv://忘记密码

                startAnimActivity(ForgetPwdActivity.class);
                break;
            default:
                break;
        }
    }

    private boolean isInputError() {
        boolean error = false;
        // The phone is checked first, and no toast is shown here when it is invalid. The password
        // must be non-empty and 6 to 16 characters long, so 5 characters are rejected and 16
        // accepted.
        if (!CheckUtil.isPhone(mPhoneEt)) {
            error = true;
        } else if (KingText(mPwdEt).isEmpty()) {
            error = true;
            ToastInfo("密码不能为空");
        } else if (KingText(mPwdEt).length() < 6 || KingText(mPwdEt).length() > 16) {
            error = true;
            ToastInfo("密码的长度为6到16位之间");
        }

        return error;
    }

    private void login(String mobile, String password) {
        // The reply is handled in onSuccess under the same path key.
        Post("user/login.json", new LoginParam(mobile, password), LoginBean.class);
    }

    @Override
    public void onBackPressed() {
        // Back finishes directly, without the animated close used after a successful login.
        finish();
    }

}
