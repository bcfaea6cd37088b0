/*
 * Collects an annual inspection request from several sources. A text picker supplies the number
 * type and plate province, inputs supply the plate number and name, a separate choose screen
 * supplies the brand and engine, and the picture picker supplies one ID-card photo. A kingData
 * watcher copies the chosen engine id and names back when ASSESSMENT fires. Submitting validates
 * the fields in order, requires a photo and posts all values. Success toasts and closes the
 * screen, and a token code opens login.
 */
package com.quavovo.wanxiang.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.BaseBean;
import com.quavovo.wanxiang.net.param.LimitedParam;
import com.rwq.jack.Android.KingData;
import com.rwq.jack.Time.view.TextPickerView;

import java.io.File;
import java.util.ArrayList;

/**
 * 年审
 */

public class LimitedActivity extends BaseActivity {
    private String TAG = "limited";

    private TextPickerView pickView;

    private TextView nProvinceTv;
    private TextView mBrandTv;
    private TextView mTypeTv;
    private LinearLayout nTypeLl;
    private LinearLayout nBrandLl;
    private TextView nLimitedTv;

    private EditText mNameEt;

    private ImageView nCardIv;
    private EditText mNumEt;

    /**
     * Thirty-one one-character province prefixes for the plate; the picked one is put in front of
     * the typed number.
     */
    private String[] province = {"京", "津", "冀", "晋", "蒙", "辽", "吉", "黑", "沪", "苏", "浙",
            "皖", "闽", "赣", "鲁", "豫", "鄂", "湘", "粤", "桂", "琼", "渝", "川", "黔", "云",
            "藏", "陕", "甘", "青", "宁", "新"};//省份
    private String[] type = {"紧凑车型", "SUV", "中型车", "中大型车", "MPV", "跑车"};//车型

    /**
     * Defaults to 皖, so a plate can be submitted without opening the province picker.
     */
    private String currentProvince = "皖";
    private String currentType;
    private String engineId;

    private ArrayList<String> mLicenses = new ArrayList<>();

    @Override
    protected int loadLayout() {
        return R.layout.activity_limited;
    }

    @Override
    protected void init() {
        super.init();

        initTitle("年审");

        // This watcher is the only place engineId is set, so the brand check in isInputError
        // passes only after it has fired.
        kingData.registerWatcher("ASSESSMENT", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                engineId = kingData.getData("CAR_ENGINE_ID");
                mBrandTv.setText(kingData.getData("CAR_MODEL_NAME") + kingData.getData("CAR_ENGINE_NAME"));
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "car_know_all/yearcheck.json":
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode() == SUCCESS) {
                    ToastInfo(baseBean.getMsg());
                    animFinsh();
                } else if (baseBean.getCode() == TOKEN) {
                    startAnimActivity(LoginActivity.class);
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_limited_type_ll://号码类型
                typeView();
                pickView.show();
                break;
            case R.id.ay_limited_province_tv://省
                provinceView();
                pickView.show();
                break;
            case R.id.ay_limited_brand_ll://品牌
                // JUMP_TYPE is set to 6 in kingData before the choose screen opens.
                kingData.putData("JUMP_TYPE", "6");
                startAnimActivity(BrandChooseActivity.class);
                break;
            case R.id.ay_limited_card_iv://上传身份证
                openSinglePicture();
                break;
            case R.id.ay_limited_limited_tv://提交年审
                // The field checks run first and show their own toast; the photo is checked last,
                // and only when every field passes.
                if (!isInputError()) {
                    if (mLicenses.size() > 0)
                        limited();
                    else ToastInfo("请上传身份证正面照");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPicResult(ArrayList<String> mPicPaths) {
        super.onPicResult(mPicPaths);

        // A new pick replaces any earlier one; only the first path is shown and later uploaded.
        mLicenses.clear();
        mLicenses.addAll(mPicPaths);
        Glide(mPicPaths.get(0), nCardIv);
    }

    private void provinceView() {
        // A new picker is built on each tap, and its listener writes only currentProvince, so the
        // province and type pickers never write to each other's selection.
        pickView = new TextPickerView(this, province);
        pickView.setCyclic(false);
        pickView.setCancelable(true);

        pickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
            @Override
            public void onTimeSelect(String text) {
                currentProvince = text;
                nProvinceTv.setText(text);
            }
        });
    }

    private void typeView() {
        pickView = new TextPickerView(this, type);
        pickView.setCyclic(false);
        pickView.setCancelable(true);

        pickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
            @Override
            public void onTimeSelect(String text) {
                currentType = text;
                mTypeTv.setText(text);
            }
        });
    }

    public boolean isInputError() {
        boolean error = false;
        // Checks stop at the first failure, in this order: type, empty plate, plate length of
        // exactly six typed characters (province excluded), brand, then name. For example, a
        // five-character plate toasts the wrong-plate message, and the brand is not checked.
        if (currentType == null || currentType.isEmpty()) {
            error = true;
            ToastInfo("请选择号码类型");
        } else if (KingText(mNumEt).isEmpty()) {
            error = true;
            ToastInfo("车牌号不能为空");
        } else if (KingText(mNumEt).length() != 6) {
            error = true;
            ToastInfo("请输入正确的车牌号");
        } else if (engineId == null || engineId.isEmpty()) {
            error = true;
            ToastInfo("请选择品牌类型");
        } else if (KingText(mNameEt).isEmpty()) {
            error = true;
            ToastInfo("请输入姓名");
        }
        return error;
    }

    /**
     * 提交年审
     */
    private void limited() {
        // The plate sent is the province plus the typed text, so 皖 and A12345 give 皖A12345; the
        // photo goes as a File built from the first picked path.
        Post("car_know_all/yearcheck.json", new LimitedParam(engineId, currentProvince + KingText(mNumEt)
                , KingText(mNameEt), currentType, new File(mLicenses.get(0))), BaseBean.class);
    }
}
