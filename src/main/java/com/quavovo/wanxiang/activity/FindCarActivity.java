/*
 * Collects a car-search request (model, registration city, validity date, expected price and
 * colour) and posts it to buy_car/search.json. init reads BUY_TYPE from kingData: for "1" the
 * model is preset from stored values and cannot be changed, and for "2" the brand row opens
 * BrandChooseActivity and the model arrives later through the "ASSESSMENT" watcher. The city list
 * comes from area/selectCity.json, and parseJson flattens it into two index-aligned lists that
 * feed the two-level picker. The picker's callback then reads the chosen city back out of cityBean
 * by the same indices. onSuccess routes each reply by its request name.
 */
package com.quavovo.wanxiang.activity;

import android.text.InputFilter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.BaseBean;
import com.quavovo.wanxiang.net.bean.ProvinceBean;
import com.quavovo.wanxiang.net.bean.SelectCityBean;
import com.quavovo.wanxiang.net.param.BaseParam;
import com.quavovo.wanxiang.net.param.ReleaseCarParam;
import com.rwq.jack.Android.KingData;
import com.rwq.jack.Time.view.TimePickerView;
import com.rwq.jack.Utils.InputFilterUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FindCarActivity extends BaseActivity {
    private String TAG = "find";

    //车型
    private TextView mBrandTv;

    //上牌城市
    private TextView mCityTv;

    //颜色
    private EditText mColorEt;

    //时间
    private TextView mTimeTv;

    //品牌
    private LinearLayout nBrandLl;

    //城市
    private LinearLayout nCityLl;

    //颜色
    private LinearLayout nColorLl;

    //时间
    private LinearLayout nTimeLl;

    //期望价格
    private EditText mPriceEt;

    //确定
    private TextView nSureTv;

    /**
     * parseJson fills these two lists in step, so index i in each belongs to the same province;
     * they are only ever appended to, never cleared.
     */
    private ArrayList<ProvinceBean> provinceBeanList = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityBeanList = new ArrayList<>();

    private SelectCityBean cityBean;

    private OptionsPickerView pvOptions;

    private TimePickerView checkTime;

    private ArrayList<String> cities;

    /**
     * time holds a "yyyy-MM-dd" string. city_id and engineId start null and isInputError requires
     * both. buy_car_id is set only when BUY_TYPE is "1"; otherwise it is sent as null.
     */
    private String time,city_id,engineId,buy_car_id;

    @Override
    protected int loadLayout() {
        return R.layout.activity_find_car;
    }

    @Override
    protected void init() {
        super.init();

        initTitle("发布寻车");

        InputFilter[] filters = {new InputFilterUtil()};

        mPriceEt.setFilters(filters);

        // Any BUY_TYPE other than "1" behaves like "2": the model field stays empty until the
        // watcher fills it.
        switch (kingData.getData("BUY_TYPE")){
            case "1"://买车
                buy_car_id = kingData.getData("BUY_CAR_ID");
                engineId = kingData.getData("BUY_DATE_ID");
                mBrandTv.setText(kingData.getData("BUY_DATE_NAME"));
                break;
            case "2"://寻车
                break;
        }

        // The picker exists before the city request is sent, so a tap on the city row passes the
        // null check at once, but the picker holds no data until the reply reaches
        // initOptionPicker.
        pvOptions = new OptionsPickerView(this);

        getProvince();

        // Fires whenever another screen changes "ASSESSMENT" and overwrites engineId, even in
        // BUY_TYPE "1" where it was preset; the two names are joined with no separator.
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
        switch (what){
            case "area/selectCity.json"://城市
                cityBean = (SelectCityBean) result;
                // Only a successful reply builds the picker; after a failure the picker stays
                // empty and the list is not requested again.
                if(cityBean.getCode() == SUCCESS){
                    parseJson(cityBean);
                    initOptionPicker();
                }else {ToastInfo(cityBean.getMsg());}
                break;
            case "buy_car/search.json"://寻车
                BaseBean bean = (BaseBean) result;
                if(bean.getCode() == SUCCESS){
                    ToastInfo(bean.getMsg());
                    // On success the message is shown and the screen closes; a TOKEN code opens
                    // login and leaves this screen open.
                    animFinsh();
                }
                else if(bean.getCode() == TOKEN) {startAnimActivity(LoginActivity.class);}
                else {ToastInfo(bean.getMsg());}
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId){
            case R.id.ay_find_brand_ll:
                switch (kingData.getData("BUY_TYPE")){
                    case "2": //寻车
                        kingData.putData("JUMP_TYPE","3");//区分 品牌选择是从哪里启动的
                        startAnimActivity(BrandChooseActivity.class);
                        break;
                    //买车时车型固定，不能选择
                    case "1": //买车
                        break;
                }
                break;
            case R.id.ay_find_city_ll:
                if (pvOptions != null) {pvOptions.show();}
                break;
            case R.id.ay_find_time_ll:
                // chooseTime builds a fresh picker on every tap, reset to today, so it must run
                // before show.
                chooseTime();
                checkTime.show();
                break;
            case R.id.ay_find_sure_tv:
                // isInputError returns true once it has shown a message, so the request is sent
                // only when all five checks pass.
                if(!isInputError()){applyCar();}
                break;
        }
    }

    /**
     * 选择时间
     */
    private void chooseTime(){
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

    /**
     * 获得时间
     * @param date
     * @return
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        // The pattern zero-pads month and day and formats in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 获得地址
     */

    public void parseJson(SelectCityBean selectCityBean){
        for (int i = 0; i < selectCityBean.getData().size(); i++){
            String provinceName = selectCityBean.getData().get(i).getName();//获得省份
            provinceBeanList.add(new ProvinceBean(provinceName));

            // Each province gets its own list, added before it is filled, so a province with a
            // null or empty city list still takes an empty slot and the indices stay aligned.
            cities = new ArrayList<>();
            cityBeanList.add(cities);
            if (selectCityBean.getData().get(i).getList() != null && selectCityBean.getData().get(i).getList().size() != 0) {
                for (int j = 0; j < selectCityBean.getData().get(i).getList().size(); j++){
                    String cityName = selectCityBean.getData().get(i).getList().get(j).getName();//城市获取
                    cities.add(cityName);
                }
            }
        }
    }

    /**
     * 显示地址选择器
     */
    private void initOptionPicker(){
        //二级联动效果示范
        pvOptions.setPicker(provinceBeanList, cityBeanList, true);
        pvOptions.setCyclic(false);//循环与否
        pvOptions.setSelectOptions(0, 0);//设置默认选中项
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (cityBeanList.get(options1).isEmpty()) return; // a province without cities gives no city
                //返回的分别是三个级别的选中位置
                String city = cityBean.getData().get(options1).getList().get(option2).getName();
                city_id = cityBean.getData().get(options1).getList().get(option2).getArea_id();
                mCityTv.setText(city);
            }
        });
    }

    /**
     * 判断输入格式
     * @return
     */
    private boolean isInputError(){
        // The checks run in this order and only the first failing one shows a message: with no
        // model chosen, a missing city is not reported yet.
        if(engineId == null || engineId.isEmpty()){
            ToastInfo("请选择车型");
        }else if(city_id == null || city_id.isEmpty()){
            ToastInfo("请选择上牌城市");
        }else if(time == null || time.isEmpty()){
            ToastInfo("请选择寻车有效期");
        }else if(KingText(mPriceEt).isEmpty()){
            ToastInfo("请输入期望价格");
        }else if(KingText(mColorEt).isEmpty()){
            ToastInfo("请输入颜色");
        }else {return false;}
        return true;
    }

    /**
     * 获取地址
     */
    private void getProvince(){
        Post("area/selectCity.json",new BaseParam(),SelectCityBean.class);
    }

    /**
     * 寻车
     */
    private void applyCar(){
        // Colour and price are read from their fields at the moment of sending, not when they were
        // typed.
        Post("buy_car/search.json",new ReleaseCarParam(engineId,time,KingText(mColorEt)
                ,city_id,KingText(mPriceEt),buy_car_id),BaseBean.class);
    }
}
