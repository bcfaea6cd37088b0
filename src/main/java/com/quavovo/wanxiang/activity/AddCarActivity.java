/*
 * Collects a car's brand, model, plate, first registration date and mileage, and posts them to
 * car_data/addCar.json. Brand and model come back from the chooser screens through the watchers
 * that init registers on CAR_INFO and CAR_ENGINE, which fill brandId, engineId and modelId. The
 * plate prefix and the date come from pickers that are rebuilt on each tap. The submit button runs
 * isInputError first and posts only when every check passes. onSuccess then broadcasts ADD_SUCCESS
 * and closes on success, opens login on the token code, and otherwise shows the server's message.
 */
package com.quavovo.wanxiang.activity;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovo.wanxiang.JackKey;
import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.BaseBean;
import com.quavovo.wanxiang.net.param.AddCarParam;
import com.rwq.jack.Android.KingData;
import com.rwq.jack.Time.view.TextPickerView;
import com.rwq.jack.Time.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @FileName: com.quavovo.wanxiang.activity.AddCarActivity.java
 * @Description: 添加爱车
 */
public class AddCarActivity extends BaseActivity {

    private TextView mBrandName;
    private TextView mModelTv;
    private LinearLayout nBrandLl;
    private LinearLayout nModelLl;
    private TextView nProvinceTv;
    private TextView mTimeTv;
    private EditText mNumberEt;
    private LinearLayout nTimeLl;
    private TextView nSureTv;
    private EditText mKiloEt;
    private String TAG = "add";
    private BaseBean baseBean;
    /**
     * Options for the plate prefix picker; the chosen entry is prepended to the typed plate number
     * when the car is sent.
     */
    private String[] province = new String[]{"京", "津", "冀", "晋", "蒙", "辽", "吉", "黑", "沪", "苏", "浙", "皖", "闽", "赣", "鲁", "豫", "鄂", "湘", "粤", "桂", "琼", "渝", "川", "黔", "云", "藏", "陕", "甘", "青", "宁", "新"};
    /**
     * Used as the prefix when the picker is never opened, so the plate always has one.
     */
    private String currentProvince = "皖";
    /**
     * Set only by the CAR_INFO watcher; the model row and isInputError both refuse to go on while
     * it is null or empty.
     */
    private String brandId;
    /**
     * Only engineId is sent to the server as the car's identity; the watcher fills it together
     * with modelId, and a new brand clears both.
     */
    private String engineId;
    private String modelId;
    private TimePickerView checkTime;
    /**
     * Null until a date is picked, then held as yyyy-MM-dd text, which is what AddCarParam
     * receives.
     */
    private String time;
    private TextPickerView pickView;

    @Override
    protected int loadLayout() {
        return R.layout.activity_add_car;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("添加爱车");
        // Brand id and name are read when CAR_INFO is signalled, so both keys must already be
        // stored by then. A new brand drops the model chosen under the previous one.
        kingData.registerWatcher(JackKey.CAR_INFO, new KingData.KingCallBack() {
            @Override
            public void onChange() {
                brandId = kingData.getData(JackKey.CAR_BRAND_ID);
                mBrandName.setText(kingData.getData(JackKey.CAR_BRAND_NAME));
                engineId = modelId = null;
                mModelTv.setText("");
            }
        });
        kingData.registerWatcher(JackKey.CAR_ENGINE, new KingData.KingCallBack() {
            @Override
            public void onChange() {
                engineId = kingData.getData(JackKey.CAR_ENGINE_ID);
                modelId = kingData.getData(JackKey.CAR_MODEL_ID);
                // The label is the model name followed directly by the engine name, with no
                // separator.
                mModelTv.setText(kingData.getData(JackKey.CAR_MODEL_NAME) + kingData.getData(JackKey.CAR_ENGINE_NAME));
            }
        });

    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "car_data/addCar.json":
                baseBean = (BaseBean) result;
                if (baseBean.getCode() == SUCCESS) {
                    // Sent before the screen finishes so that watchers of ADD_SUCCESS can refresh
                    // while this screen closes.
                    kingData.sendBroadCast(JackKey.ADD_SUCCESS);
                    animFinsh();
                    ToastInfo("添加成功");
                } else if (baseBean.getCode() == TOKEN) {
                    startAnimActivity(LoginActivity.class);
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_add_brand_ll:
                // Stored before the chooser starts so that it can be read when the chooser opens.
                kingData.putData(JackKey.JUMP_TYPE, "1");
                startAnimActivity(BrandChooseActivity.class);
                break;
            case R.id.ay_add_model_ll:
                // The model list depends on the chosen brand, so the chooser opens only after a
                // brand is set.
                if (brandId == null || brandId.isEmpty()) {
                    ToastInfo("请先选择品牌");
                    break;
                }
                kingData.putData(JackKey.BRAND_TYPE, "1");
                startAnimActivity(ModelChooseActivity.class);
                break;
            case R.id.ay_add_province_tv:
                // A new picker is built on every tap; the selection only changes currentProvince
                // and the label.
                provinceView();
                pickView.show();
                break;
            case R.id.ay_add_time_ll:
                // The date picker is rebuilt on every tap and starts at today, not at a date
                // chosen earlier.
                chooseTime();
                checkTime.show();
                break;
            case R.id.ay_add_sure_tv:
                // isInputError shows its own toast for the first missing field, so nothing more is
                // needed here on failure.
                if (!isInputError()) {
                    addCar();
                }
                break;
        }
    }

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

    private void chooseTime() {
        checkTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        checkTime.setTime(new Date());
        checkTime.setCyclic(false);
        checkTime.setCancelable(true);
        checkTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                time = getTime(date);
                mTimeTv.setText(time);
            }
        });

    }

    private String getTime(Date date) {
        // Month and day are zero-padded to two digits, so the text always has the fixed length 10.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Fields are checked in a fixed order (brand, engine, plate, date, mileage) and only the first
     * failure is shown. For example, with brand and engine set but the plate empty, the plate
     * toast appears, true is returned and addCar is not called.
     */
    public boolean isInputError() {
        if (brandId == null || brandId.isEmpty()) {
            ToastInfo("汽车品牌不能为空");
            return true;
        } else if (engineId == null || engineId.isEmpty()) {
            ToastInfo("汽车型号不能为空");
            return true;
        } else if (KingText(mNumberEt).isEmpty()) {
            ToastInfo("车牌号不能为空");
            return true;
        } else if (time == null || time.isEmpty()) {
            ToastInfo("首次上牌不能为空");
            return true;
        } else if (KingText(mKiloEt).isEmpty()) {
            ToastInfo("行驶里程不能为空");
            return true;
        } else {
            return false;
        }
    }


    private void addCar() {
        // The plate is joined from prefix and typed text, e.g. "皖" + "A12345" gives "皖A12345";
        // mileage is sent as the raw text typed.
        Post("car_data/addCar.json", new AddCarParam(engineId, time, currentProvince + KingText(mNumberEt), KingText(mKiloEt)), BaseBean.class);
    }

}
