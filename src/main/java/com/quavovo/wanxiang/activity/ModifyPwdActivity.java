/*
 * Changes the user's password. The sure button runs isInputError, and only when that finds nothing
 * wrong are the old and new passwords sent to "user/updatePassword.json". onSuccess shows success
 * and closes, opens login on an expired token, or shows the server message.
 */
package com.quavovo.wanxiang.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.BaseBean;
import com.quavovo.wanxiang.net.param.ModifyPwdParam;

public class ModifyPwdActivity extends BaseActivity {
    private String TAG = "modify";
    private EditText mPwdOld;
    private EditText mPwdNew;
    private EditText mPwdRe;
    private TextView nSureTv;

    @Override
    protected int loadLayout() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("修改密码");
    }

    @Override
    public void onSuccess(String what, Object object) {
        switch (what) {
            case "user/updatePassword.json":
                BaseBean bean = (BaseBean) object;
                if (bean.getCode() == SUCCESS) {
                    //修改成功
                    ToastInfo("修改成功");
                    animFinsh();
                } else if (bean.getCode() == TOKEN) {
                    //没有登录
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
        switch (id) {
            case R.id.ay_modify_sure_tv:
                //1.判断输入信息是否完整
                if (!isInputError()) {
                    //2.请求网络参数
                    modifyPwd();
                }
                break;
            default:
                break;
        }
    }

    //判断原密码是否为空 新密码长度是否合法 后面两个密码是否一致
    private boolean isInputError() {

        // Returns true after showing the toast of the first failed check, and false when all pass.
        // The checks run in order: old password not empty, new password 6 to 16 characters,
        // confirmation equal to the new one. Example: a new password "abc12" has 5 characters and
        // fails on length.
        if (KingText(mPwdOld).isEmpty()) {
            ToastInfo("密码不能为空");
        } else if (!(KingText(mPwdNew).length() >= 6 && KingText(mPwdNew).length() <= 16)) {
            ToastInfo("密码长度至少为6个字符");
        } else if (!(KingText(mPwdNew).equals(KingText(mPwdRe)))) {
            ToastInfo("两次输入的密码不一致");
        } else {
            return false;
        }
        return true;
    }


    //网络连接-- 修改密码
    private void modifyPwd() {
        // The fields are read again here, so the values sent are the ones checked just before.
        Post("user/updatePassword.json", new ModifyPwdParam(KingText(mPwdOld), KingText(mPwdNew)), BaseBean.class);
    }

}
