/*
 * Collects a used-car sale listing and posts it together with the chosen pictures. init requests
 * the province and city tree, whose response fills two parallel lists for the options picker, and
 * listens for an ASSESSMENT broadcast that supplies the engine id and the model text. Taps on the
 * form rows open the brand screen, a date picker, the city picker or the image chooser, and the
 * code row requests an SMS code and runs a 60-second countdown on its label. The submit row checks
 * the fields in a fixed order, turns mPaths into File objects and posts everything; a successful
 * post broadcasts SALE_SUCCESS and closes the screen.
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
import com.quavovo.wanxiang.net.param.SaleCarReleaseParam;
import com.quavovo.wanxiang.net.param.VerifyParam;
import com.rwq.jack.Android.KingAdapter;
import com.rwq.jack.Android.KingData;
import com.rwq.jack.Time.view.TimePickerView;
import com.rwq.jack.Utils.InputFilterUtil;
import com.rwq.jack.Widget.NoScrollGridView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SaleCarActivity extends BaseActivity{

    private String TAG="sale";
    private TextView mBrandTv;
    private LinearLayout nBrandLl;
    private EditText mTripEt;
    private EditText mPriceEt;
    private EditText mCodeEt;
    private TextView nCodeTv;
    /**
     * Seconds shown in the resend label: each onTick lowers it by one and onFinish puts it back to
     * 60, so it must be reset before the timer is started again.
     */
    private int time = 60;
    /**
     * Created on the first successful code request and restarted on later ones instead of being
     * rebuilt; onDestroy cancels it.
     */
    private CountDownTimer timer;
    private EditText mColorEt;
    private EditText mNumEt;
    private ImgAdapter adapter;
    private NoScrollGridView mGridGv;
    private LinearLayout nImgLl;
    /**
     * Number of cells in the image grid: the picture count plus one add cell, except that nine
     * pictures give nine cells and no add cell.
     */
    private int mSize = 1;
    /**
     * Paths of the chosen pictures, replaced as a whole on each picker result and turned into the
     * banner array only at submit.
     */
    private ArrayList<String> mPaths=new ArrayList<>();
    private File[] banner;
    /**
     * Picture count from the last picker result; the adapter uses 9 to know that no add cell is
     * shown.
     */
    private int mCurrentImgCount;
    private TextView mCityTv;
    private TextView nSureTv;
    private TimePickerView checkTime;
    private String upTime;
    private String engineId;
    private LinearLayout nTimeLl;
    private OptionsPickerView pvOptions;
    /**
     * Province names for the first picker column, kept index-aligned with cityBeanList and with
     * cityBean.getData(), because the select listener maps the picked positions straight back into
     * cityBean.
     */
    private ArrayList<ProvinceBean> provinceBeanList = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityBeanList = new ArrayList<>();
    private ArrayList<String> cities;
    private SelectCityBean cityBean;
    private String city_id;
    private LinearLayout nCityLl;
    private TextView mTimeTv;

    @Override
    protected int loadLayout() {
        return R.layout.activity_sale_car;
    }

    @Override
    protected void init() {
        super.init();

        initTitle("我要卖车");

        //设置限制输入小数点数字
        InputFilter[] filters={new InputFilterUtil()};
        mPriceEt.setFilters(filters);

        //实例化城市
        pvOptions=new OptionsPickerView<>(this);

        //添加城市集合
        getProvince();

        // Fired when another screen broadcasts ASSESSMENT; engineId is what isInputError checks
        // for the car model, and the label joins the model name and the engine name with no
        // separator.
        kingData.registerWatcher("ASSESSMENT", new KingData.KingCallBack() {
            @Override
            public void onChange() {

                engineId=kingData.getData("CAR_ENGINE_ID");
                mBrandTv.setText(kingData.getData("CAR_MODEL_NAME")+kingData.getData("CAR_ENGINE_NAME"));

            }
        });

        // One cell means no pictures yet, so initList shows the single add-picture layout and
        // hides the grid.
        initList(1);
    }

    @Override
    public void onSuccess(String what, Object result) {
        BaseBean baseBean;
        switch (what){

            case "verify/get.json":

                 baseBean= (BaseBean) result;
                if (baseBean.getCode()==SUCCESS){

                    // The timer runs 60 seconds with a tick each second, so the label counts down
                    // from the 60 in time until onFinish restores the idle text.
                    if (timer==null){
                        timer=new CountDownTimer(60000, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                time--;
                                nCodeTv.setText("重新发送("+time+")");

                            }

                            @Override
                            public void onFinish() {
                                time=60;
                                nCodeTv.setText("发送验证码");

                            }
                        }.start();
                    }else {
                        timer.start();
                    }

                }else
                    ToastInfo(baseBean.getMsg());
                break;

            case "area/selectCity.json":
                cityBean= (SelectCityBean) result;
                if (cityBean.getCode()==SUCCESS){
                    parseJson(cityBean);
                    initOptionPicker();
                } else
                    ToastInfo(cityBean.getMsg());
                break;

            case "sell_car/add.json":
                BaseBean bean= (BaseBean) result;
                if (bean.getCode()==SUCCESS){
                    ToastInfo(bean.getMsg());

                    try {
                        kingData.sendBroadCast("SALE_SUCCESS");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only a successful post closes the screen; if sending the broadcast throws,
                    // the screen still closes.
                    animFinsh();
                }else if (bean.getCode()==TOKEN){
                    // A TOKEN code sends the user to log in and leaves the form as it is.
                    startAnimActivity(LoginActivity.class);
                }else
                    ToastInfo(bean.getMsg());
                break;

        }

    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId){

            case R.id.ay_sale_brand_ll:
                kingData.putData("JUMP_TYPE","0");
                startAnimActivity(BrandChooseActivity.class);
                break;

            case R.id.ay_sale_time_ll:
                // A fresh picker is built on every tap, so it always opens on today's date rather
                // than on the last choice.
                chooseTime();
                checkTime.show();
                break;

            case R.id.ay_sale_city_ll:
                if (pvOptions!=null)
                    pvOptions.show();
                break;

            case R.id.ay_sale_img_ll:
                // The chooser is capped at nine pictures, the same limit that onPicResult and the
                // adapter build on.
                openMutilPicture(9);
                break;

            case R.id.ay_sale_code_tv:

                isLogin(new OnLoginComplete() {
                    @Override
                    public void onFinish() {
                        if (getUserInfo().getMobile()==null||getUserInfo().getMobile().isEmpty()){
                            ToastInfo("手机号为空");
                            return;
                        }

                        // The idle label set in onFinish contains this substring but the countdown
                        // label does not, so a new code is only requested once the countdown is
                        // over.
                        if (KingText(nCodeTv).contains("验证码")){

                            if (timer!=null) {
                                // onFinish is called by hand to reset time to 60 and the label
                                // before cancel, so the restart on success counts down from 60
                                // again.
                                timer.onFinish();
                                timer.cancel();
                            }

                            getCode(getUserInfo().getMobile());}
                        else
                            ToastInfo("验证码正在路上，请稍等");

                    }

                    @Override
                    public void onCancel() {

                    }
                });


                break;

            case R.id.ay_sale_sure_tv:

                if (!isInputError()){

                    // Pictures are checked only after all the text fields have passed.
                    if (mPaths.size()==0){
                        ToastInfo("请先选择至少一张图片");
                        return;
                    }

                    banner=new File[mPaths.size()];
                    for (int i=0;i<mPaths.size();i++){
                        banner[i]=new File(mPaths.get(i));
                    }

                    update();

                }

                break;
        }
    }

    @Override
    protected void onPicResult(ArrayList<String> mPicPaths) {
        super.onPicResult(mPicPaths);

        // With 3 pictures mSize becomes 4, so the fourth cell is the add cell; with 9 it stays 9;
        // with 0 it becomes 1 and the grid is hidden.
        mCurrentImgCount=mPicPaths.size();
        if (mCurrentImgCount<9)
            mSize=mCurrentImgCount+1;
        else
            mSize=mCurrentImgCount;
        mPaths.clear();
        mPaths.addAll(mPicPaths);
        initList(mSize);
    }

    private void initList(int size) {
        // A size above one always means at least one picture, because onPicResult adds the add
        // cell to the count.
        if (size>1){
            nImgLl.setVisibility(View.GONE);
            mGridGv.setVisibility(View.VISIBLE);
        }else {
            nImgLl.setVisibility(View.VISIBLE);
            mGridGv.setVisibility(View.GONE);
        }

        // The adapter is created once with its cell layout; after that only the cell count changes
        // and padData reads mPaths again.
        if (adapter==null){
            adapter=new ImgAdapter(size,R.layout.item_ay_sale_img);
            mGridGv.setAdapter(adapter);
        }else
            adapter.notifyDataSetChanged(size);
    }

    private void initOptionPicker() {

        pvOptions.setPicker(provinceBeanList,cityBeanList,true);
        pvOptions.setCyclic(false);
        pvOptions.setSelectOptions(0,0);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (cityBeanList.get(options1).isEmpty()) return; // a province without cities gives no city
                // option2 is an index into the province's city list, which parseJson built in the
                // same order as getList(), so the name and area id belong to the same city.
                String city = cityBean.getData().get(options1).getList().get(option2).getName();
                city_id = cityBean.getData().get(options1).getList().get(option2).getArea_id();

                mCityTv.setText(city);

            }
        });
    }

    /**
     * Appends to provinceBeanList and cityBeanList without clearing them. A province whose city
     * list is null or empty gets a name entry and an empty city list.
     */
    public void parseJson(SelectCityBean selectCityBean) {

        // Each province adds one entry to both lists, which keeps the two lists aligned with
        // cityBean.getData().
        for (int i = 0; i <selectCityBean.getData().size() ; i++) {

            String provinceName = selectCityBean.getData().get(i).getName();
            provinceBeanList.add(new ProvinceBean( provinceName));
            cities = new ArrayList<>();
            cityBeanList.add(cities);

            // The empty list is already added before this skip, so a province without cities still
            // takes its index in the second column.
            if (selectCityBean.getData().get(i).getList()==null||selectCityBean.getData().get(i).getList().size()==0)
                continue;

            for (int j = 0; j < selectCityBean.getData().get(i).getList().size(); j++) {

                String cityName = selectCityBean.getData().get(i).getList().get(j).getName();
                cities.add( cityName);
            }
        }
    }

    private void chooseTime() {

        checkTime = new TimePickerView(SaleCarActivity.this, TimePickerView.Type.YEAR_MONTH_DAY);

        checkTime.setTime(new Date());
        checkTime.setCyclic(false);
        checkTime.setCancelable(true);

        checkTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                upTime=getTime(date);

                mTimeTv.setText(upTime);

            }
        });

    }

    private String getTime(Date date) {
        // Gives a four-digit year and two-digit month and day joined by hyphens; this string is
        // both shown and posted as upTime.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    private boolean isInputError() {

        // The checks run in form order and stop at the first gap, so only one toast appears per
        // submit.
        if (engineId==null||engineId.isEmpty()){
            ToastInfo("请选择车型");
            return true;
        }

        if (upTime==null||upTime.isEmpty()){
            ToastInfo("请选择首次上牌时间");
            return true;
        }

        if (city_id==null||city_id.isEmpty()){
            ToastInfo("请选择上牌城市");
            return true;
        }

        if (KingText(mTripEt).isEmpty()){
            ToastInfo("请输入行程里数");
            return true;
        }

        if (KingText(mPriceEt).isEmpty()){
            ToastInfo("请输入期望售价");
            return true;
        }

        if (KingText(mCodeEt).isEmpty()){
            ToastInfo("请输入验证码");
            return true;
        }

        if (KingText(mColorEt).isEmpty()){
            ToastInfo("请输入汽车颜色");
            return true;
        }

        if (KingText(mNumEt).isEmpty()){
            ToastInfo("请输入过户次数");
            return true;
        }


        return false;
    }

    private void getProvince() {

        Post("area/selectCity.json",new BaseParam(),SelectCityBean.class);

    }

    private void getCode(String phone) {

        Post("verify/get.json",new VerifyParam(phone,"2"),BaseBean.class);

    }

    private void update() {

        // The mobile number is read again from the user info at submit, so it must match the
        // number the code was sent to for the server to accept the code.
        Post("sell_car/add.json",new SaleCarReleaseParam(engineId,
                banner,KingText(mTripEt),upTime,city_id,KingText(mPriceEt),
                getUserInfo().getMobile(),KingText(mCodeEt),KingText(mColorEt),KingText(mNumEt)),BaseBean.class);

    }

    private class ImgAdapter extends KingAdapter{

        ImgAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int position, Object holder) {

            ImgViewHolder viewHolder= (ImgViewHolder) holder;

            // A single cell means no pictures, so it shows only the add icon and opens the
            // chooser.
            if (mSize==1){

                Glide(R.mipmap.icon_add_pic,viewHolder.mImgIv);
                viewHolder.mImgIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMutilPicture(9);
                    }
                });

            }else {

                // At nine pictures every cell is a picture, and the empty listener replaces any
                // add listener a reused view may still hold.
                if (mCurrentImgCount==9){

                    Glide(mPaths.get(position),viewHolder.mImgIv);

                    viewHolder.mImgIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                }else {

                    // The last cell is the add cell, since mSize is the picture count plus one
                    // here.
                    if (position==mSize-1){

                        Glide(R.mipmap.icon_add_pic,viewHolder.mImgIv);
                        viewHolder.mImgIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openMutilPicture(9);
                            }
                        });
                    }else
                        Glide(mPaths.get(position),viewHolder.mImgIv);

                }
            }

        }

        @Override
        public Object newHolder() {
            return new ImgViewHolder();
        }
    }

    private class ImgViewHolder{

        private ImageView mImgIv;
        private String TAG="sale";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the countdown would go on updating this closed screen
        if (timer != null) timer.cancel();
    }
}
