/*
 * A rent-a-car submission screen that gathers a city, an engine choice, an expected price, a name,
 * an SMS code and photos, then posts them together. The city list is requested in init; its
 * response fills provinceBeanList and cityBeanList, and only then is the picker configured. The
 * engine choice comes back from BrandChooseActivity through a KingData watcher. Every network
 * reply arrives in onSuccess, keyed by the request path. Submitting checks the fields, turns
 * mPaths into File objects in banner, and posts those files with the form fields.
 */
package com.quavovo.wanxiang.activity;

import android.os.CountDownTimer;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.base.OnLoginComplete;
import com.quavovo.wanxiang.net.bean.BaseBean;
import com.quavovo.wanxiang.net.bean.ProvinceBean;
import com.quavovo.wanxiang.net.bean.SelectCityBean;
import com.quavovo.wanxiang.net.param.BaseParam;
import com.quavovo.wanxiang.net.param.RentCarParam;
import com.quavovo.wanxiang.net.param.VerifyParam;
import com.rwq.jack.Android.KingAdapter;
import com.rwq.jack.Android.KingData;
import com.rwq.jack.Utils.InputFilterUtil;
import com.rwq.jack.Widget.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;

public class ReleaseCarActivity extends BaseActivity {


    private String TAG = "release";

    private EditText mCodeEt;
    private EditText mPriceEt;
    private EditText mNameEt;

    private TextView mAreaTv;
    private TextView mBrandTv;

    /**
     * provinceBeanList and cityBeanList are parallel: entry i of cityBeanList holds the city names
     * of province i, which lets picker indices line up with cityBean's data.
     */
    private ArrayList<ProvinceBean> provinceBeanList = new ArrayList<>();//选项1
    private ArrayList<ArrayList<String>> cityBeanList = new ArrayList<>();//选项2
    /**
     * The list parseJson is currently filling; the same object is also held in cityBeanList.
     */
    private ArrayList<String> cities;

    private ImgAdapter adapter;
    private NoScrollGridView mGridGv;
    private OptionsPickerView pvOptions;
    /**
     * Kept after the response so the picker listener can map selected indices back to a city name
     * and area id.
     */
    private SelectCityBean cityBean;
    private CountDownTimer timer;
    /**
     * Seconds shown on the code button; each countdown tick lowers it by one, and onFinish puts it
     * back to 60.
     */
    private int time = 60;
    /**
     * mSize is the number of grid cells: the photo count plus one "add" cell while under nine
     * photos. For example, 3 photos give 4 cells, and 0 photos give 1 cell, which is only the add
     * cell.
     */
    private int mCurrentImgCount, mSize = 1;

    private File[] banner;
    private ArrayList<String> mPaths = new ArrayList<>();
    private LinearLayout nAreaLl;
    /**
     * Area id of the picked city; while null or empty, submission is refused.
     */
    private String city_id;
    /**
     * Set only by the ASSESSMENT watcher; submission is refused until it holds a value.
     */
    private String engineId;

    @Override
    protected int loadLayout() {
        return R.layout.activity_release_car;
    }

    private TextView nCodeTv;
    private LinearLayout nBrandLl;
    private LinearLayout nImgLl;
    private TextView nReleaseTv;

    @Override
    protected void init() {
        super.init();
        initTitle("发布租车");
        InputFilter[] filters = {new InputFilterUtil()};
        mPriceEt.setFilters(filters);
        // Created before any data exists; it is only filled by initOptionPicker once the city
        // response succeeds.
        pvOptions = new OptionsPickerView(this);

        getProvince();

        // Runs whenever another screen changes the ASSESSMENT key, reading the engine id and the
        // model and engine names from shared KingData. The label shows the model name and engine
        // name joined with no separator.
        kingData.registerWatcher("ASSESSMENT", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                engineId = kingData.getData("CAR_ENGINE_ID");
                mBrandTv.setText(kingData.getData("CAR_MODEL_NAME") + kingData.getData("CAR_ENGINE_NAME"));
            }
        });
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId){
            case R.id.ay_release_area_ll:
                if (pvOptions!=null){
                    pvOptions.show();
                }
                break;
            case R.id.ay_release_brand_ll:
                // JUMP_TYPE is written before the brand screen starts, so the value is already in
                // KingData when that screen opens.
                kingData.putData("JUMP_TYPE", "5");
                startAnimActivity(BrandChooseActivity.class);
                break;
            case R.id.ay_release_code_tv:
                // The code request runs only from onFinish, after the login check completes;
                // cancelling does nothing.
                isLogin(new OnLoginComplete() {
                    @Override
                    public void onFinish() {
                        if (getUserInfo().getMobile()!=null&&!getUserInfo().getMobile().isEmpty()){
                            // The idle label "发送验证码" contains this text, but the countdown label
                            // "重新发送(n)" does not. A tap during a countdown therefore only shows a
                            // toast.
                            if (KingText(nCodeTv).contains("验证码")){
                                if (timer!=null){
                                    // Calling onFinish directly resets time to 60 and restores the
                                    // label before cancelling, so a restarted countdown begins
                                    // again from 60.
                                    timer.onFinish();
                                    timer.cancel();
                                }
                                getCode(getUserInfo().getMobile());
                            }else {
                                ToastInfo("验证码正在路上，请稍等");
                            }

                        }else {
                            ToastInfo("手机号为空");
                        }

                    }
                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.ay_release_img_ll:
                openMutilPicture(9);
                break;
            case R.id.ay_release_release_tv:
                if (!isInputError()){
                    // Field checks run first, and the photo count is checked only after all of
                    // them pass.
                    if (mPaths.size()==0){
                        ToastInfo("请先选择至少一张图片");
                        return;
                    }
                    banner = new File[mPaths.size()];
                    for (int i=0 ; i<mPaths.size();i++){
                        banner[i] = new File(mPaths.get(i));
                    }
                    update();
                }
                break;
        }
    }


    @Override
    public void onSuccess(String what, Object result)  {
        switch (what){
            case "area/selectCity.json":
                cityBean = (SelectCityBean) result;
                if (cityBean.getCode()==SUCCESS){
                    // parseJson must run before initOptionPicker, because the picker is given the
                    // lists that parseJson fills.
                    parseJson(cityBean);
                    initOptionPicker();
                }else {
                    ToastInfo(cityBean.getMsg());
                }
                break;
            case "verify/get.json":
                BaseBean baseBean= (BaseBean) result;
                if (baseBean.getCode()==SUCCESS){
                    // One timer is created and then reused. It lasts 60000 ms with a 1000 ms tick,
                    // and the first tick shows "重新发送(59)".
                    if (timer==null){
                        timer = new CountDownTimer(60000,1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                time--;
                                nCodeTv.setText("重新发送("+time+")");
                            }
                            @Override
                            public void onFinish() {
                                time = 60;
                                nCodeTv.setText("发送验证码");
                            }
                        }.start();
                    }else {
                        // Restarts the existing timer; time is already 60 because onFinish ran
                        // when the last countdown ended or was forced.
                        timer.start();
                    }
                }else {
                    ToastInfo(baseBean.getMsg());
                }
                break;

            case "sell_car/add.json":
                BaseBean bean = (BaseBean) result;
                if (bean.getCode()==SUCCESS){
                    ToastInfo(bean.getMsg());
                    animFinsh();
                }else {
                    ToastInfo(bean.getMsg());
                }
                break;

            case "rent_car/add.json":
                BaseBean rentBean = (BaseBean) result;
                if (rentBean.getCode()==SUCCESS){
                    ToastInfo(rentBean.getMsg());
                    animFinsh();
                }else if (rentBean.getCode()==TOKEN){
                    startAnimActivity(LoginActivity.class);
                }else {
                    ToastInfo(rentBean.getMsg());
                }
                break;

        }
    }
    @Override
    protected void onPicResult(ArrayList<String> mPicPaths) {
        super.onPicResult(mPicPaths);

        mCurrentImgCount = mPicPaths.size();
        // With 4 photos, mSize is 5, including the add cell. With 9 photos, mSize is 9 and there
        // is no add cell.
        if (mCurrentImgCount < 9) {
            mSize = mCurrentImgCount + 1;
        } else {
            mSize = mCurrentImgCount;
        }

        // Each picker result replaces the whole earlier selection rather than adding to it.
        mPaths.clear();
        mPaths.addAll(mPicPaths);
        initList(mSize);

    }

    private void initList(int size) {
        // A size of 1 means no photos, so the single add box is shown instead of the grid.
        if (size > 1) {
            nImgLl.setVisibility(View.GONE);
            mGridGv.setVisibility(View.VISIBLE);
        } else {
            nImgLl.setVisibility(View.VISIBLE);
            mGridGv.setVisibility(View.GONE);
        }
        // The adapter is built once; later results only pass it the new cell count.
        if (adapter == null) {
            adapter = new ImgAdapter(size, R.layout.item_ay_sale_img);
            mGridGv.setAdapter(adapter);

        } else {
            adapter.notifyDataSetChanged(size);
        }

    }

    private void initOptionPicker() {
        //二级联动效果
        pvOptions.setPicker(provinceBeanList, cityBeanList, true);
        pvOptions.setCyclic(false);
        //设置默认选中项
        pvOptions.setSelectOptions(0,0);
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (cityBeanList.get(options1).isEmpty()) return; // a province without cities gives no city
                //返回的分别是三个级别的选中位置
                String city = cityBean.getData().get(options1)
                        .getList().get(option2).getName();

                city_id =
                        cityBean.getData().get(options1)
                        .getList().get(option2).getArea_id();

                mAreaTv.setText(city);


            }
        });

    }

    /**
     * Appends one ProvinceBean and one city-name list for each province in the response. A
     * province whose list is null or empty still gets an empty list, which keeps both lists
     * aligned by index.
     */
    public void parseJson(SelectCityBean selectCityBean) {
        for (int i=0;i< selectCityBean.getData().size();i++){

            String provinceName = selectCityBean.getData().get(i).getName();

            provinceBeanList.add(new ProvinceBean(provinceName));

            cities = new ArrayList<>();
            cityBeanList.add(cities);

            if (selectCityBean.getData().get(i).getList()!=null&&selectCityBean.getData().get(i).getList().size()!=0){
                for (int j=0 ;j<selectCityBean.getData().get(i).getList().size();j++){

                    String cityName = selectCityBean.getData().get(i).getList().get(j).getName();

                    cities.add(cityName);

                }
            }

        }
    }

    private class ImgViewHolder {
        private String TAG = "sale";

        private ImageView mImgIv;

    }

    /**
     * padData picks what each cell shows from mSize and mCurrentImgCount. With no photos there is
     * a single add icon. With nine photos every cell is a photo. Otherwise the last cell is the
     * add icon and earlier cells are photos; for example, with mSize 4, positions 0 to 2 show
     * photos and position 3 shows the icon.
     */
    private class ImgAdapter extends KingAdapter {

        ImgAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(final int position, Object object) {
            ImgViewHolder viewHolder = (ImgViewHolder) object;

            if (mSize == 1) {
                Glide(R.mipmap.icon_add_pic, viewHolder.mImgIv);
                viewHolder.mImgIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMutilPicture(9);
                    }
                });
            } else if (mCurrentImgCount == 9) {
                Glide(mPaths.get(position), viewHolder.mImgIv);
                viewHolder.mImgIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else if (position == (mSize - 1)) {
                Glide(R.mipmap.icon_add_pic, viewHolder.mImgIv);
                viewHolder.mImgIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMutilPicture(9);
                    }
                });
            } else {
                Glide(mPaths.get(position), viewHolder.mImgIv);
            }
        }

        @Override
        public Object newHolder() {
            return new ImgViewHolder();
        }
    }

    /**
     * Returns true when input is missing. Checks run in the order area, engine, price, name, code,
     * and only the first failure is toasted; the code is only checked for being non-empty.
     */
    private boolean isInputError(){
        boolean isError = true;
        if (city_id==null||city_id.isEmpty()){
            ToastInfo("请选择地区");
        }else if (engineId==null||engineId.isEmpty()){
            ToastInfo("请选择车型");
        }else if (KingText(mPriceEt).isEmpty()){
            ToastInfo("请输入期望租价");
        }else if (KingText(mNameEt).isEmpty()){
            ToastInfo("请输入姓名");
        }else if (KingText(mCodeEt).isEmpty()){
            ToastInfo("请输入验证码");
        }else {
            isError = false;
        }
        return isError;
    }

    /**
     * 获取省市区地址
     */
    private void getProvince(){
        Post("area/selectCity.json",new BaseParam(),SelectCityBean.class);
    }

    /**
     * 获取短信验证码
     */
    private void getCode(String phone){
        // Sends the logged-in user's mobile with the fixed type argument "4".
        Post("verify/get.json",new VerifyParam(phone,"4"),BaseBean.class);
    }

    /**
     * 提交上传
     */
    private void update(){
        // The mobile number comes from the user info, not from a field, and banner must already be
        // filled, which onClickSet does just before calling this.
        Post("rent_car/add.json",new RentCarParam(
                KingText(mNameEt),getUserInfo().getMobile(),
                engineId,city_id,KingText(mPriceEt),banner,KingText(mCodeEt)),
                BaseBean.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the countdown would go on updating this closed screen
        if (timer != null) timer.cancel();
    }
}
