/*
 * Collects a car's engine, mileage, registration city and registration date, then posts them to
 * "gu/add.json" for a price estimate. On start it requests "area/selectCity.json" and turns the
 * reply into two parallel lists: province names, and one city-name list per province. Those lists
 * fill a two-column city picker. The engine comes back through the shared kingData store: the
 * model row puts JUMP_TYPE "2" and opens BrandChooseActivity, and the "ASSESSMENT" watcher here
 * reads the chosen engine when that key is broadcast. Submitting checks all four inputs before
 * posting.
 */
package com.quavovo.wanxiang.activity;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.BaseBean;
import com.quavovo.wanxiang.net.bean.ProvinceBean;
import com.quavovo.wanxiang.net.bean.SelectCityBean;
import com.quavovo.wanxiang.net.param.AssessmentPriceParam;
import com.quavovo.wanxiang.net.param.BaseParam;
import com.rwq.jack.Android.KingData;
import com.rwq.jack.Time.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AssessmentPriceActivity extends BaseActivity {
    private String TAG="price";
    private TextView mModelTv,mTimeTv,mCityTv,nSureTv;
    private EditText mKilometreEt;
    private LinearLayout nTypeLl,nTimeLl,nCityLl;
    /**
     * Each stays null until its picker or the watcher sets it, and isInputError treats null and
     * empty the same.
     */
    private String engineId,city_id,time;
    private SelectCityBean cityBean;
    private OptionsPickerView pvOptions;
    private TimePickerView checkTime;
    /**
     * Index i here and in cityBeanList is the same province as index i of cityBean.getData(),
     * since parseJson appends to both in that order.
     */
    private ArrayList<ProvinceBean> provinceBeanList=new ArrayList<>();
    private ArrayList<ArrayList<String>> cityBeanList=new ArrayList<>();
    /**
     * Points at the city list parseJson created most recently.
     */
    private ArrayList<String> cities;

    @Override
    protected int loadLayout() {
        return R.layout.activity_assessment_price;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("估车价");
        // Created before the request so the city row's null check passes; it only gets options
        // once initOptionPicker runs after a successful reply.
        pvOptions=new OptionsPickerView(this);
        getProvince();

        // Runs each time "ASSESSMENT" is broadcast and reads the engine id and name left in
        // kingData by the model-choosing screens.
        kingData.registerWatcher("ASSESSMENT", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                engineId=kingData.getData("CAR_ENGINE_ID");
                mModelTv.setText(kingData.getData("CAR_MODEL_NAME")+kingData.getData("CAR_ENGINE_NAME"));
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what){
            case "area/selectCity.json":
                cityBean= (SelectCityBean) result;
                // Only a success code fills and configures the picker; on any other code the
                // picker stays empty and the message is shown.
                if (cityBean.getCode()==SUCCESS){
                    parseJson(cityBean);
                    initOptionPicker();
                }else {
                    ToastInfo(cityBean.getMsg());
                }
                break;
            case "gu/add.json":
                BaseBean bean= (BaseBean) result;
                if (bean.getCode()==SUCCESS){
                    ToastInfo(bean.getMsg());
                    animFinsh();
                }else if (bean.getCode()==TOKEN){
                    startAnimActivity(LoginActivity.class);
                }else {
                    ToastInfo(bean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId){
            case R.id.ay_price_type_ll:
                // "2" tells BrandChooseActivity to continue to ModelChooseActivity after a brand
                // is picked.
                kingData.putData("JUMP_TYPE","2");
                startAnimActivity(BrandChooseActivity.class);
                break;
            case R.id.ay_price_time_ll:
                // chooseTime builds a new picker on each click, so it always opens on today rather
                // than on the last choice.
                chooseTime();
                checkTime.show();
                break;
            case R.id.ay_price_city_ll:
                if (pvOptions!=null){
                    pvOptions.show();
                }
                break;
            case R.id.ay_price_sure_tv:
                if (!isInputError()){
                    assessmentPrice();
                }
                break;
        }
    }

    /**
     * 上牌时间
     */
    private void chooseTime(){
        checkTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        checkTime.setTime(new Date());
        checkTime.setCyclic(false);
        checkTime.setCancelable(true);
        checkTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                time=getTime(date);
                mTimeTv.setText(time);
            }
        });

    }

    private String getTime(Date date) {
        // The pattern pads month and day to two digits, so the posted string always has the form
        // yyyy-MM-dd.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    public void parseJson(SelectCityBean cityData){
        // Every province gets a city list, even an empty one, so the picker's indices stay aligned
        // with cityBean.getData().
        for (int i = 0; i < cityData.getData().size(); i++) {//遍历省份
            String provinceName=cityData.getData().get(i).getName();
            provinceBeanList.add(new ProvinceBean(provinceName));
            cities = new ArrayList<>();
            cityBeanList.add(cities);
            if(cityData.getData().get(i).getList()==null||cityData.getData().get(i).getList().size()==0){
                continue;
            }else{
                for (int j = 0; j < cityData.getData().get(i).getList().size(); j++) {//遍历该省份的所有城市
                    String cityName =cityData.getData().get(i).getList().get(j).getName();
                    cities.add(cityName);
                }
            }
        }
    }

    private void initOptionPicker(){
        pvOptions.setPicker(provinceBeanList,cityBeanList,true);
        pvOptions.setCyclic(false);
        pvOptions.setSelectOptions(0,0);

        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (cityBeanList.get(options1).isEmpty()) return; // a province without cities gives no city
                // The picker indices are used directly on cityBean because parseJson kept the same
                // order. For example, options1=2 and option2=0 give the first city of the third
                // province, along with its area id.
                String city=cityBean.getData().get(options1).getList().get(option2).getName();
                city_id=cityBean.getData().get(options1).getList().get(option2).getArea_id();
                mCityTv.setText(city);
            }
        });
    }

    /**
     * @Description: 判断用户输入是否有误
     */
    private boolean isInputError(){
        // Checks run in a fixed order (mileage, engine, city, date), and only the first missing
        // value is reported.
        boolean isError = false;
        if (KingText(mKilometreEt).isEmpty()){
            isError = true;
            ToastInfo("请输入行程里数");
        }else if (engineId==null||engineId.isEmpty()){
            isError = true;
            ToastInfo("请选择车型");
        }else if (city_id==null||city_id.isEmpty()){
            isError = true;
            ToastInfo("请选择上牌城市");
        }else if (time==null||time.isEmpty()){
            isError = true;
            ToastInfo("请选择上牌日期");
        }
        return isError;
    }

    /**
     * 获取城市
     * */
    private void getProvince() {
        Post("area/selectCity.json",new BaseParam(),SelectCityBean.class);
    }
    /**
     * 估车价
     * */
    private void assessmentPrice(){
        // Mileage is sent as the raw entered text, and no number conversion is done here.
        Post("gu/add.json", new AssessmentPriceParam(engineId,KingText(mKilometreEt),city_id,time),BaseBean.class);
    }
}
