/*
 * Resets a password by phone: the user first asks for a code through verify/get.json with type
 * "1", then sends phone, code and new password to user/editPassword.json. A 60-second countdown on
 * the code button starts only after the code request succeeds. While it runs, further taps for the
 * same number are refused. codePhone remembers which number the last code was requested for, so
 * entering a different number allows a new request at once. The timer is cancelled in onDestroy.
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
import com.quavovo.wanxiang.net.param.ForgetPwdParam;
import com.quavovo.wanxiang.net.param.VerifyParam;
import com.rwq.jack.Utils.CheckUtil;

public class ForgetPwdActivity extends BaseActivity {
    private String TAG = "forget";

    //手机号
    private EditText mPhoneEt;

    //密码
    private EditText mPwdEt;

    //密码再输入
    private EditText mRePwd;

    //验证码
    private EditText mCodeEt;

    //获得验证码
    private TextView nCodeTv;

    //下一步
    private TextView nNextTv;

    private CountDownTimer timer;

    /**
     * Seconds shown on the code button; it drops by one per tick instead of being derived from
     * millisUntilFinished, and onFinish puts it back to 60.
     */
    private int time = 60;

    /**
     * Starts empty, so the first valid number always differs from it.
     */
    private String codePhone = "";

    @Override
    protected int loadLayout() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("忘记密码");
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv,
                                TextView titleTv, ImageView rightIv, TextView rightTv) {
        // Only the background is changed, to transparent; the other title views are left as they
        // are.
        titleBg.setBackgroundColor(KingColor(R.color.transparent));
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what){
            case "verify/get.json"://验证码获取
                BaseBean baseBean = (BaseBean) result;
                if(baseBean.getCode() ==SUCCESS){
                    if (timer == null){
                        // The timer runs for 60000 ms with a tick each 1000 ms; it is created on
                        // the first success and restarted on later ones.
                        timer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // After the first tick the button reads "重新发送(59)", and the count
                                // continues down from there.
                                time--;
                                nCodeTv.setText("重新发送(" + time + ")");
                            }
                            @Override
                            public void onFinish() {
                                time = 60;
                                nCodeTv.setText("发送验证码");
                            }
                        }.start();
                    }else {timer.start();}
                }
                else {ToastInfo(baseBean.getMsg());}
                break;
            case "user/editPassword.json"://忘记密码
                BaseBean bean = (BaseBean) result;
                if(bean.getCode() == SUCCESS){
                    ToastInfo("修改密码成功");
                    animFinsh();
                }else {ToastInfo(bean.getMsg());}
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId){
            case R.id.ay_forget_code_tv:
                if(CheckUtil.isPhone(mPhoneEt)){
                    // A new code is allowed when the label contains "验证码", as the one set by
                    // onFinish does, or when the number differs from the one the last code was
                    // requested for.
                    if (KingText(nCodeTv).contains("验证码") || !codePhone.equals(KingText(mPhoneEt))) {
                        // Calling onFinish directly resets the label and time to 60, and cancel
                        // stops further ticks, so a changed number starts from a clean countdown.
                        if (timer != null) {
                            //倒计时结束
                            timer.onFinish();
                            //关闭倒计时重置
                            timer.cancel();
                        }
                        // Recorded before the reply; if the request fails, no countdown starts, so
                        // the label still allows another try.
                        codePhone = KingText(mPhoneEt);
                        getCode();
                    }else {ToastInfo("验证码正在路上，请稍等");}
                }
                break;
            case R.id.ay_forget_next_tv:
                if(!isInputError()){modifyPwd();}
                break;
        }
    }

    /**
     * 判断输入格式
     * @return
     */
    private boolean isInputError(){
        // An invalid phone counts as an error with no message of its own here; each later check
        // shows its message and stops.
        if (CheckUtil.isPhone(mPhoneEt)){
            if(KingText(mPwdEt).isEmpty())
            {ToastInfo("密码不能为空");}
            else if (KingText(mPwdEt).length()<6 || KingText(mPwdEt).length()>16)
            {ToastInfo("密码长度至少为6个字符");}
            else if (!KingText(mPwdEt).equals(KingText(mRePwd)))
            {ToastInfo("两次输入的密码不一致");}
            else if (KingText(mCodeEt).isEmpty())
            {ToastInfo("验证码不能为空");}
            else if (KingText(mCodeEt).length() != 6)
            {ToastInfo("验证码格式不对");}
            else {return false;}
        }
        return true;
    }

    /**
     * 验证码获取
     */
    private void getCode(){
        Post("verify/get.json",new VerifyParam(KingText(mPhoneEt) , "1"),BaseBean.class);
    }

    /**
     * 修改密码
     */
    private void modifyPwd(){
        Post("user/editPassword.json",new ForgetPwdParam(KingText(mPhoneEt)
                ,KingText(mCodeEt),KingText(mPwdEt)),BaseBean.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the countdown would go on updating this closed screen
        if (timer != null) timer.cancel();
    }
}
