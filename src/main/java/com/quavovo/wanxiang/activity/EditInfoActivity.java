/*
 * Edits the signed-in user's profile: avatar, nickname, real name, ID number, address and
 * signature. init fills the form from the stored user info and registers a static callback on
 * CutActivity that uploads a cropped avatar straight away. It also listens for the CHOOSE_ADDRESS
 * broadcast that EditAddressActivity sends. Avatar and text fields go to the same endpoint through
 * two separate requests, told apart in onSuccess by their request keys. Each success stores the
 * returned user and broadcasts EDIT_SUCCESS.
 */
package com.quavovo.wanxiang.activity;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.LoginBean;
import com.quavovo.wanxiang.net.param.EditInfoParam;
import com.rwq.jack.Android.Base.CutActivity;
import com.rwq.jack.Android.KingData;
import com.rwq.jack.Utils.CheckUtil;

import java.io.File;

public class EditInfoActivity extends BaseActivity {
    private ImageView mHeaderIv;                  // 头像Iv
    private LinearLayout nHeaderLl, nAddressLl;   // 头像区域 + 地址区域
    private EditText mNickEt, mRealEt, mCardEt, mSignEt;    // 昵称Et + 真实姓名Et + 身份证Et + 个人签名Et
    private TextView mAddressTv, nSaveTv;         // 地址Tv + 保存Tv
    private LoginBean bean;                       // 编辑资料返回实体
    private LoginBean.DataBean infoBean;          // 登录资料实体
    /**
     * Both start from the stored profile and are replaced when an address is chosen; both are sent
     * with the text fields on save.
     */
    private String address,city_id;               // 地址
    private File imageFile;                       // 图片File
    private String TAG = "edit";

    @Override
    protected int loadLayout() {
        return R.layout.activity_edit_info;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("个人设置");
        infoBean = getUserInfo();
        GlideCircle(infoBean.getPoster(), mHeaderIv);
        address = infoBean.getAddress();
        city_id = infoBean.getCity_id();
        mNickEt.setText(infoBean.getNick_name());
        mRealEt.setText(infoBean.getReal_name());
        mCardEt.setText(infoBean.getIdentity_card());
        mSignEt.setText(infoBean.getSign());
        mAddressTv.setText(address);
        // 设置图片回调
        CutActivity.setCallback(new CutActivity.OnPostFile() {
            @Override
            public void onPost(File file, Activity activity) {
                // The crop screen is closed first, then the new image is shown and uploaded at
                // once, independent of the save button.
                activity.finish();
                imageFile = file;
                GlideCircle(imageFile, mHeaderIv);
                modifyIcon(imageFile);
            }
        });
        kingData.registerWatcher("CHOOSE_ADDRESS", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                // Reads the keys EditAddressActivity stores just before it broadcasts
                // CHOOSE_ADDRESS.
                address = kingData.getData("EDIT_ADDRESS");
                city_id = kingData.getData("EDIT_CITY_ID");
                mAddressTv.setText(address);
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            // Avatar upload result; on success the returned user replaces the saved one.
            case "user/editInfo.jsonicon":
                bean = (LoginBean) result;
                if (bean.getCode() == SUCCESS) {
                    saveUserInfo(bean.getData());
                    kingData.sendBroadCast("EDIT_SUCCESS");
                    ToastInfo(bean.getMsg());
                } else if (bean.getCode() == TOKEN) {
                    startAnimActivity(LoginActivity.class);
                } else {
                    ToastInfo(bean.getMsg());
                }
                break;
            // Text field save result, handled the same way as the avatar upload.
            case "user/editInfo.jsoninfo":
                bean = (LoginBean) result;
                if (bean.getCode() == SUCCESS) {
                    saveUserInfo(bean.getData());
                    kingData.sendBroadCast("EDIT_SUCCESS");
                    ToastInfo(bean.getMsg());
                } else if (bean.getCode() == TOKEN) {
                    startAnimActivity(LoginActivity.class);
                } else {
                    ToastInfo(bean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_edit_header_ll:
                openSingleCutPic(mContext); // 单张图片选择
                break;
            case R.id.ay_edit_address_ll:
                startAnimActivity(EditAddressActivity.class);
                break;
            case R.id.ay_edit_save_tv:
                if (!isInputError()) {
                    modifyInfo();
                }
                break;
        }
    }

    /**
     * 检查输入内容
     *
     * @return 输入是否有误
     */
    public boolean isInputError() {
        // Starts as true and is cleared only when every check passes, in the order nickname, real
        // name, ID number, address, signature. An ID number that fails CheckUtil.isIdCard leaves
        // it true without a toast from this method.
        boolean error = true;
        if (KingText(mNickEt).isEmpty()) {
            ToastInfo("请输入昵称");
        } else if (KingText(mRealEt).isEmpty()) {
            ToastInfo("请输入真实姓名");
        } else if (CheckUtil.isIdCard(KingText(mCardEt))) {
            if (address != null && !address.isEmpty()) {
                if (KingText(mSignEt).isEmpty()) {
                    ToastInfo("请输入个性签名");
                } else {
                    error = false;
                }
            } else {
                ToastInfo("请选择地址");
            }
        }
        return error;
    }

    /**
     * 修改图标
     *
     * @param iconFile 头像图片
     */
    private void modifyIcon(File iconFile) {
        // The first argument is the key seen in onSuccess and the second the endpoint, so both
        // edits share one endpoint while their replies stay apart. Only the eighth of the nine
        // EditInfoParam values, the file, is set here.
        Post("user/editInfo.jsonicon",
                "user/editInfo.json",
                new EditInfoParam(null, null, null, null, null,null,
                        null, iconFile, null),
                LoginBean.class);
    }

    /**
     * 修改信息
     */
    private void modifyInfo() {
        // Sends the text fields, address and city_id in the parameter order shown, with the fifth,
        // eighth and ninth values left null.
        Post("user/editInfo.jsoninfo",
                "user/editInfo.json",
                new EditInfoParam(KingText(mNickEt),
                        KingText(mRealEt), KingText(mCardEt), address, null,city_id,
                        KingText(mSignEt), null, null),
                LoginBean.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the crop screen keeps its callback statically; a closed screen takes no more results
        CutActivity.setCallback(null);
    }
}
