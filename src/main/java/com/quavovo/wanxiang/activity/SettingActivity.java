/*
 * Settings screen that shows the cache size, clears the cache, opens two web pages, changes the
 * password and logs out. onClickSet routes each click id. The password change runs only through
 * isLogin's onFinish callback. cleanCache and exit first ask for confirmation in a CustomDialog
 * and act only in its positive button. getCache runs at start and again after clearing, so the
 * size shown stays current.
 */
package com.quavovo.wanxiang.activity;

import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.base.OnLoginComplete;
import com.rwq.jack.Android.Dialog.CustomDialog;
import com.rwq.jack.Service.DataCleanManager;
import com.rwq.jack.Utils.SPrefUtil;

public class SettingActivity extends BaseActivity {

    private String TAG = "setting";

    private TextView nExitLogin;
    private LinearLayout nModifyPwd;
    private LinearLayout nCommonProblem;
    private LinearLayout nAboutWe;
    private TextView mSizeTv;
    private LinearLayout nCleanLl;


    @Override
    protected int loadLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("设置");
        getCache();
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_setting_modify_pwd:
                // The password screen opens only from onFinish. onCancel is empty, so a cancelled
                // login leaves the user on this screen.
                isLogin(new OnLoginComplete() {
                    @Override
                    public void onFinish() {
                        startAnimActivity(ModifyPwdActivity.class);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.ay_setting_clean_ll:
                cleanCache();
                break;
            case R.id.ay_setting_common_problem:
                // WEB_TYPE tells ShowWebActivity which page to load: "1" is the common-questions
                // page and "0" the about page. It must be set before the activity starts, because
                // ShowWebActivity reads it in init.
                kingData.putData("WEB_TYPE","1");
                startAnimActivity(ShowWebActivity.class);
                break;
            case R.id.ay_setting_about_we:
                kingData.putData("WEB_TYPE","0");
                startAnimActivity(ShowWebActivity.class);
                break;
            case R.id.ay_setting_exit_login:
                exit();
                break;
        }
    }

    /**
     * Logs out after confirmation. The identity is blanked, both tokens and both user-info entries
     * are removed from preferences, the EXIT_LOGIN broadcast is sent, and the choose-identity
     * screen replaces this one.
     */
    private void exit() {
        final CustomDialog.Builder exitBuilder = new CustomDialog.Builder(this);
        exitBuilder.setTitle("提示");
        exitBuilder.setMessage("确认退出登录吗？");
        exitBuilder.setNegativeButton("取消", null);
        exitBuilder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // IDENTITY is set to an empty string rather than removed. SplashActivity
                        // treats both null and empty as no identity, so the next launch goes to
                        // identity selection.
                        kingData.putData("IDENTITY","");
                        SPrefUtil.Function.removeData("TOKEN");
                        SPrefUtil.Function.removeData("BU_TOKEN");
                        SPrefUtil.Function.removeData("USER_INFO");
                        SPrefUtil.Function.removeData("BU_USER_INFO");
                        // A failed broadcast is only printed, so the logout still finishes and
                        // navigates away.
                        try {
                            kingData.sendBroadCast("EXIT_LOGIN");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startAnimActivity(ChooseIdentityActivity.class);
                        animFinsh();
                        dialog.dismiss();
                    }
                });
        exitBuilder.create().show();
    }

    private void cleanCache() {
        final CustomDialog.Builder cleanBuilder = new CustomDialog.Builder(this);
        cleanBuilder.setTitle("提示");
        cleanBuilder.setMessage("确认清除缓存吗？");
        cleanBuilder.setNegativeButton("取消", null);
        cleanBuilder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DataCleanManager.clearAllCache(mContext);
                        // Reading the size right after clearing updates the label to the new
                        // total.
                        getCache();
                        dialog.dismiss();
                    }
                });
        cleanBuilder.create().show();
    }

    private void getCache() {
        // If getTotalCacheSize throws, the exception is printed and the label keeps its previous
        // text.
        try {
            mSizeTv.setText(DataCleanManager.getTotalCacheSize(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
