/*
 * Lets the user pick a province and city from server data and type a detailed address, then hands
 * the result back. init creates the picker and requests the city list. On success, parseJson turns
 * the response into two parallel lists and initOptionPicker loads them into the picker. Picking
 * stores the city name and id. Saving checks both inputs, puts the combined address in kingData,
 * broadcasts CHOOSE_ADDRESS and closes.
 */
package com.quavovo.wanxiang.activity;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.ProvinceBean;
import com.quavovo.wanxiang.net.bean.SelectCityBean;
import com.quavovo.wanxiang.net.param.BaseParam;

import java.util.ArrayList;

public class EditAddressActivity extends BaseActivity {
    private LinearLayout nAddressLl; // 地址所在区域
    private TextView mAddressTv, nSaveTv; //地址Tv + 保存Tv
    private EditText mAddressEt;     // 地址Et
    private OptionsPickerView pvOptions;
    /**
     * Kept after parsing because the picker's selected indexes are used to look names and area ids
     * back up in its data.
     */
    private SelectCityBean cityBean; // 城市数据实体
    private ArrayList<ProvinceBean> provinceBeanList = new ArrayList<>(); // 城市名称实体
    private ArrayList<String> cities;
    /**
     * One inner list per province, in the same order as provinceBeanList, so index i in both
     * refers to the same province.
     */
    private ArrayList<ArrayList<String>> cityBeanList = new ArrayList<>();
    private String city_name, city_id; // 地址名称 + 地址id
    private String TAG = "edit";

    @Override
    protected int loadLayout() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("地址");
        pvOptions = new OptionsPickerView(this);
        getProvince();
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "area/selectCity.json":
                // 获取城市数据
                cityBean = (SelectCityBean) result;
                if (cityBean.getCode() == SUCCESS) {
                    // 解析数据
                    parseJson(cityBean);
                    // 初始化地市选择器
                    initOptionPicker();
                } else {
                    ToastInfo(cityBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_edit_address_ll:
                if (pvOptions != null) {
                    // 弹出地市选择器
                    pvOptions.show();
                }
                break;
            case R.id.ay_edit_save_tv:
                // city_id is set only by the picker listener, so this check means a city has been
                // chosen.
                if (city_id == null || city_id.isEmpty()) {
                    ToastInfo("请选择地区");
                } else if (KingText(mAddressEt).isEmpty()) {
                    ToastInfo("请输入详细地址");
                } else {
                    // Region name and typed address are joined with no separator; the city id was
                    // already stored under EDIT_CITY_ID when the city was picked.
                    kingData.putData("EDIT_ADDRESS", city_name + KingText(mAddressEt));
                    kingData.sendBroadCast("CHOOSE_ADDRESS");
                    animFinsh();
                }
                break;
        }
    }

    /**
     * 初始化地市选择器
     */
    private void initOptionPicker() {

        //二级联动
        pvOptions.setPicker(provinceBeanList, cityBeanList, true);
        pvOptions.setCyclic(false);
        //设置默认选中的项目
        pvOptions.setSelectOptions(0, 0);
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (cityBeanList.get(options1).isEmpty()) return; // a province without cities gives no city
                //返回的分别是三个级别的选中位置
                city_name = cityBean.getData().get(options1).getName() + cityBean.getData().get(options1).getList().get(option2).getName();
                city_id = cityBean.getData().get(options1).getList().get(option2).getArea_id();
                kingData.putData("EDIT_CITY_ID", city_id);
                mAddressTv.setText(city_name);
            }
        });
    }

    //解析数据
    public void parseJson(SelectCityBean cityBean) {

        // Appends to the field lists without clearing them, so it expects to run once; the single
        // request from init gives that.
        for (int j = 0; j < cityBean.getData().size(); j++) {

            String provinceName = cityBean.getData().get(j).getName();//获取省级名称
            provinceBeanList.add(new ProvinceBean(provinceName));

            cities = new ArrayList<>();
            // The list is added before the empty check, so a province without cities still gets an
            // empty slot and indexes stay aligned. For example, provinces P (cities a, b) and Q
            // (none) yield [P, Q] and [[a, b], []].
            cityBeanList.add(cities); //所有市级名称存入二维ArrayList
            if (cityBean.getData().get(j).getList() == null || cityBean.getData().get(j).getList().size() == 0) {
                continue;
            }
            for (int k = 0; k < cityBean.getData().get(j).getList().size(); k++) {//遍历市级,为普通的ArrayList
                String cityName = cityBean.getData().get(j).getList().get(k).getName(); //获取市级名称
                cities.add(cityName);
            }
        }
    }

    /**
     * 网络请求
     * 获取城市
     */
    private void getProvince() {
        Post("area/selectCity.json", new BaseParam(), SelectCityBean.class);
    }
}
