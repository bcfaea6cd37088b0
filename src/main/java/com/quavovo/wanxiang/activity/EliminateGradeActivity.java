/*
 * Collects a plate number, car type, brand model and score, and posts them in one request. The
 * brand comes back from BrandChooseActivity through the ASSESSMENT broadcast. Province prefix and
 * car type come from a text picker that is rebuilt for whichever field is tapped. isInputError
 * gates the request; a successful reply shows the server message and closes the screen, and TOKEN
 * goes to login.
 */
package com.quavovo.wanxiang.activity;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.BaseBean;
import com.quavovo.wanxiang.net.param.CarDelParam;
import com.rwq.jack.Android.KingData;
import com.rwq.jack.Time.view.TextPickerView;

public class EliminateGradeActivity extends BaseActivity {
    private EditText mNumEt, mCountEt; // 号码Et + 分数Et
    private TextView mBrandTv, mTypeTv, nProvinceTv; // 品牌Tv + 类型Tv + 省市Tv
    private LinearLayout nBrandLl, nTypeLl; // 品牌 + 类型
    private TextView nSureTv; // 确定
    private TextPickerView pickView;
    private String engineId; // 车型ID
    /**
     * Plate prefixes offered by the province picker; the chosen entry is placed before the typed
     * number.
     */
    private String[] province = {"京", "津", "冀", "晋", "蒙", "辽", "吉", "黑", "沪", "苏"
            , "浙", "皖", "闽", "赣", "鲁", "豫", "鄂", "湘", "粤", "桂"
            , "琼", "渝", "川", "黔", "云", "藏", "陕", "甘", "青", "宁","新"};

    private String[] type = {"紧凑车型","SUV","中型车","中大型车","MPV","跑车"};
    /**
     * Preset so a plate always has a prefix even if the province picker is never opened.
     */
    private String currentProvince = "皖";
    /**
     * Stays null until a type is picked, which isInputError requires before anything else.
     */
    private String currentType;
    private String TAG = "grade";

    @Override
    protected int loadLayout() {
        return R.layout.activity_eliminate_grade;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("自助消分");
        kingData.registerWatcher("ASSESSMENT", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                // Filled when the ASSESSMENT broadcast fires; a non-empty engineId is what
                // isInputError treats as a chosen brand.
                engineId = kingData.getData("CAR_ENGINE_ID");
                mBrandTv.setText(kingData.getData("CAR_MODEL_NAME") + kingData.getData("CAR_ENGINE_NAME"));
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "car_know_all/xiaofen.json":
                BaseBean bean = (BaseBean) result;
                if (bean.getCode() == SUCCESS) {
                    ToastInfo(bean.getMsg());
                    animFinsh();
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
            case R.id.ay_grade_type_ll:
                // One pickView field serves both pickers; each click builds a fresh picker whose
                // listener writes only its own field.
                typeView();
                pickView.show();
                break;
            case R.id.ay_grade_province_tv:
                provinceView();
                pickView.show();
                break;
            case R.id.ay_grade_brand_ll:
                kingData.putData("JUMP_TYPE", "7");
                startAnimActivity(BrandChooseActivity.class);
                break;
            case R.id.ay_grade_sure_tv:
                if (!isInputError()) {
                    del();
                }
                break;
        }
    }

    /**
     * 省份简称选择器
     */
    private void provinceView() {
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


    /**
     * 号码类型选择器
     */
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

    /**
     * 检查输入内容
     *
     * @return 输入是否有误
     */
    public boolean isInputError() {
        boolean error = true;
        if (currentType != null && !currentType.isEmpty()) {
            if (KingText(mNumEt).isEmpty()) {
                ToastInfo("车牌号不能为空");
            } else if (KingText(mNumEt).length() != 6) {
                ToastInfo("请输入正确的车牌号");
            } else if (engineId != null && !engineId.isEmpty()) {
                if (KingText(mCountEt).isEmpty()) {
                    ToastInfo("请输入分数");
                } else {
                    // Reached only when type, plate, brand and score are all present; the score is
                    // checked for emptiness only.
                    error = false;
                }
            } else {
                ToastInfo("请选择品牌类型");
            }
        } else {
            ToastInfo("请选择号码类型");
        }
        return error;
    }

    /**
     * 网络请求
     * 验证自助消分
     */
    private void del() {
        // Argument order is engine id, full plate with prefix, type, score.
        Post("car_know_all/xiaofen.json",
                new CarDelParam(engineId,currentProvince + KingText(mNumEt),currentType,KingText(mCountEt)),
                BaseBean.class);
    }
}
