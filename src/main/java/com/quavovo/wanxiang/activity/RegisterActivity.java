/*
 * Registers an account from a phone number, an SMS verification code, a password typed twice and
 * an optional invitation code. The "IDENTITY" value from kingData selects the path: "1" registers
 * as a shop and continues to RegisterNextActivity, while any other value registers a plain user
 * and closes. A successful code request starts a 60-second countdown shown on the code button, and
 * that label text also decides whether a new code may be requested. The screen closes itself when
 * "UPDATE_SUCCESS" is broadcast.
 */
package com.quavovo.wanxiang.activity;

import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.BaseBean;
import com.quavovo.wanxiang.net.param.RegisterParam;
import com.quavovo.wanxiang.net.param.VerifyParam;
import com.rwq.jack.Android.KingData;
import com.rwq.jack.Utils.CheckUtil;

public class RegisterActivity extends BaseActivity {
    private String TAG = "register";
    private EditText mPhoneEt;
    private EditText mCodeEt;
    private EditText mPwdEt;
    private EditText mRePwd;
    private EditText mInvitationCode;
    private TextView nNextTv;
    private String loginType;
    private TextView nCodeTv;
    /**
     * Seconds shown on the code button. It drops by one on every tick and is reset to 60 in
     * onFinish.
     */
    private int time = 60;
    private CountDownTimer timer;
    /**
     * The phone number the last code was requested for. It lets the code button refuse a resend to
     * the same number while the countdown runs.
     */
    private String codePhone = "";

    @Override
    protected int loadLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        titleBg.setBackgroundColor(KingColor(R.color.transparent));
    }

    @Override
    protected void init() {
        super.init();
        loginType = kingData.getData("IDENTITY");
        if (loginType.equals("1")) {
            nNextTv.setText("下一步");
        } else {
            nNextTv.setText("完成注册");
        }
        initTitle("注册");
        // RegisterNextActivity broadcasts "UPDATE_SUCCESS" after the shop info is accepted, so
        // this registration screen closes along with it.
        kingData.registerWatcher("UPDATE_SUCCESS", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                animFinsh();
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "verify/get.json":
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode() == SUCCESS) {
                    // The timer is created once, on the first successful code request, and later
                    // requests restart it. It runs 60000 ms with a 1000 ms interval; for example,
                    // the first tick turns time from 60 into 59.
                    if (timer == null) {
                        timer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                time--;
                                nCodeTv.setText("重新发送(" + time + ")");
                            }

                            @Override
                            public void onFinish() {
                                time = 60;
                                nCodeTv.setText("发送验证码");
                            }
                        }.start();
                    } else {
                        timer.start();
                    }

                } else {
                    ToastInfo(baseBean.getMsg());
                }

                break;

            case "user/reg.json":
                BaseBean bean = (BaseBean) result;
                if (bean.getCode() == SUCCESS) {
                    // For shop registration the phone number is stored under "REGISTER_PHONE",
                    // where RegisterNextActivity reads it for its submit request.
                    if (loginType.equals("1")) {
                        kingData.putData("REGISTER_PHONE", KingText(mPhoneEt));
                        startAnimActivity(RegisterNextActivity.class);
                    } else {
                        ToastInfo("注册成功");
                        animFinsh();
                    }

                } else {
                    ToastInfo(bean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int resId) {
        switch (resId) {
            case R.id.ay_register_code_tv:
                if (CheckUtil.isPhone(mPhoneEt)) {
                    // A label without the word "验证码" means the countdown is running, because
                    // onFinish restores a label that contains it. A resend is refused only when
                    // the number is also the same one the last code went to.
                    if (!KingText(nCodeTv).contains("验证码") && codePhone.equals(KingText(mPhoneEt))) {
                        ToastInfo("验证码正在路上，请稍等");
                    } else {
                        // When the user switches to a different number mid-countdown, onFinish is
                        // called directly to reset time and the label. cancel then stops further
                        // ticks before the new request starts the timer again.
                        if (timer != null) {
                            timer.onFinish();
                            timer.cancel();
                        }
                        codePhone = KingText(mPhoneEt);
                        getCode();
                    }
                }

                break;
            case R.id.ay_register_next_tv:
                // Both branches validate first; the value sent to register is "1" for the shop
                // path and "0" otherwise.
                if (loginType.equals("1")) {
                    if (!isInputError()) {
                        register("1");
                    }
                } else {
                    if (!isInputError()) {
                        register("0");
                    }
                }
                break;
        }
    }

    /**
     * Returns true when the input is rejected. Checks run in order and only the first failure is
     * toasted; an invalid phone returns true without a toast from this method. The password must
     * be 6 to 16 characters inclusive, so 5 or 17 characters fail. The code must be exactly 6
     * characters.
     */
    private boolean isInputError() {
        if (CheckUtil.isPhone(mPhoneEt)) {
            if (KingText(mPwdEt).isEmpty()) {
                ToastInfo("密码不能为空");
            } else if (KingText(mPwdEt).length() < 6 || KingText(mPwdEt).length() > 16) {
                ToastInfo("密码长度至少为6个字符");
            } else if (!KingText(mPwdEt).equals(KingText(mRePwd))) {
                ToastInfo("两次输入的密码不一致");
            } else if (KingText(mCodeEt).isEmpty()) {
                ToastInfo("验证码不能为空");
            } else if (KingText(mCodeEt).length() != 6) {
                ToastInfo("验证码格式不对");
            } else {
                return false;
            }
        }
        return true;
    }

    private void getCode() {
        Post("verify/get.json", new VerifyParam(KingText(mPhoneEt), "0"), BaseBean.class);
    }

    private void register(String isShop) {
        Post("user/reg.json", new RegisterParam(KingText(mPhoneEt), isShop, KingText(mPwdEt),
                KingText(mCodeEt), KingText(mInvitationCode)), BaseBean.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the countdown would go on updating this closed screen
        if (timer != null) timer.cancel();
    }
}
