/*
 * Second registration step for a shop account. It collects legal-person name, ID number, company
 * name and phone, detailed address, a brand, a province and city, up to 9 display images and a
 * business-licence image. The brand comes back from BrandChooseActivity through the "CAR_INFO"
 * watcher. The province and city picker is filled from the "area/selectCity.json" response. isNine
 * routes each image-picker result either to the image grid or to the licence view. Submitting
 * posts everything together with the phone stored by RegisterActivity, and a success broadcasts
 * "UPDATE_SUCCESS" and closes the screen.
 */
package com.quavovo.wanxiang.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.BaseBean;
import com.quavovo.wanxiang.net.bean.ProvinceBean;
import com.quavovo.wanxiang.net.bean.SelectCityBean;
import com.quavovo.wanxiang.net.param.BaseParam;
import com.quavovo.wanxiang.net.param.UpdateInfoParam;
import com.rwq.jack.Android.KingAdapter;
import com.rwq.jack.Android.KingData;
import com.rwq.jack.Utils.CheckUtil;
import com.rwq.jack.Widget.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;

public class RegisterNextActivity extends BaseActivity {
    private String TAG = "next";
    private OptionsPickerView pvOptions;
    private EditText mNameEt;
    private EditText mCardEt;
    private EditText mCompanyEt;
    private EditText mPhoneEt;
    private TextView mBrandTv;
    private TextView mCityTv;
    private String brandId;
    private EditText mAddressEt;
    private LinearLayout nImgLl;
    private LinearLayout nAddressLl;
    private LinearLayout nBrandLl;
    /**
     * Province names for the picker. cityBeanList holds the matching city-name list at the same
     * index, and both must stay aligned with cityBean.getData(), because the picker listener uses
     * the selected indexes on all three.
     */
    private ArrayList<ProvinceBean> provinceBeanList = new ArrayList<>();//省
    private ArrayList<ArrayList<String>> cityBeanList = new ArrayList<>();//市
    private ArrayList<String> cities;
    private ImgAdapter adapter;
    /**
     * Number of grid cells: the picked images plus one add cell while fewer than 9 are picked. It
     * starts at 1, meaning only the add cell.
     */
    private int mSize = 1;
    private String city_id;
    private TextView nSureTv;
    private SelectCityBean cityBean;
    private File[] banner;
    private File[] business_license;
    private NoScrollGridView mGridGv;
    private ImageView nLicenseIv;
    /**
     * Set just before a picker is opened, so onPicResult knows whether the result is display
     * images (true) or the licence (false).
     */
    private boolean isNine;
    private String province_id;
    private ArrayList<String> mPaths = new ArrayList<>();
    private ArrayList<String> mLicenses = new ArrayList<>();
    private int mCurrentImgCount;

    @Override
    protected int loadLayout() {
        return R.layout.activity_register_next;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("完善信息");
        pvOptions = new OptionsPickerView(this);
        // The picker object already exists here, but it gets its data only later, in
        // initOptionPicker, once the city response arrives.
        getProvince();
        // BrandChooseActivity's result arrives here: the brand id and name stored in kingData are
        // copied into brandId and the brand label.
        kingData.registerWatcher("CAR_INFO", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                brandId = kingData.getData("CAR_BRAND_ID");
                mBrandTv.setText(kingData.getData("CAR_BRAND_NAME"));
            }
        });
        // With mSize 1 the screen starts with the single add box and the grid hidden.
        initList(mSize);
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "user/subShopInfo.json":
                BaseBean bean = (BaseBean) result;
                if (bean.getCode() == SUCCESS) {
                    ToastInfo(bean.getMsg());
                    try {
                        kingData.sendBroadCast("UPDATE_SUCCESS");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    animFinsh();
                } else {
                    ToastInfo(bean.getMsg());
                }
                break;

            case "area/selectCity.json":
                cityBean = (SelectCityBean) result;
                if (cityBean.getCode() == SUCCESS) {
                    // parseJson must fill the province and city lists before initOptionPicker
                    // hands them to the picker.
                    parseJson(cityBean);
                    initOptionPicker();
                } else {
                    ToastInfo(cityBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int resId) {
        switch (resId) {
            case R.id.ay_next_brand_ll:
                // "JUMP_TYPE" is stored before opening the brand chooser. The chosen brand returns
                // through the "CAR_INFO" watcher registered in init.
                kingData.putData("JUMP_TYPE", "9");
                startAnimActivity(BrandChooseActivity.class);
                break;
            case R.id.ay_next_img_ll:
                isNine = true;
                openMutilPicture(9);
                break;
            case R.id.ay_next_license_iv:
                isNine = false;
                openSinglePicture();
                break;
            case R.id.ay_next_address_ll:
                if (pvOptions != null) {
                    pvOptions.show();
                }
                break;
            case R.id.ay_next_sure_tv:
                if (!isInputError()) {
                    upDate();
                }
                break;
        }
    }

    @Override
    protected void onPicResult(ArrayList<String> mPicPaths) {
        super.onPicResult(mPicPaths);
        // Each multi-pick replaces the previous images instead of appending to them. For example,
        // 4 picked gives mSize 5 (four images plus the add cell), while 9 picked gives mSize 9
        // with no add cell.
        if (isNine) {
            mCurrentImgCount = mPicPaths.size();
            if (mCurrentImgCount < 9) {
                mSize = mCurrentImgCount + 1;
            } else {
                mSize = mCurrentImgCount;
            }
            mPaths.clear();
            mPaths.addAll(mPicPaths);
            initList(mSize);
        } else {
            // All licence paths are kept, but only the first is shown in the licence view.
            mLicenses.clear();
            mLicenses.addAll(mPicPaths);
            Glide(mPicPaths.get(0), nLicenseIv);
        }

    }

    /**
     * Any size above 1 means at least one image is picked, so the grid replaces the plain add box.
     * The adapter is created once, and later calls only pass it the new cell count.
     */
    private void initList(int size) {
        if (size > 1) {
            nImgLl.setVisibility(View.GONE);
            mGridGv.setVisibility(View.VISIBLE);
        } else {
            nImgLl.setVisibility(View.VISIBLE);
            mGridGv.setVisibility(View.GONE);
        }

        if (adapter == null) {
            adapter = new ImgAdapter(size, R.layout.item_ay_sale_img);
            mGridGv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(size);
        }
    }

    /**
     * The listener reads the city name, city id and province id from cityBean using the picker's
     * indexes, which relies on parseJson having kept the same order. The default selection is the
     * first province and its first city.
     */
    private void initOptionPicker() {
        //省市二级联动
        pvOptions.setPicker(provinceBeanList, cityBeanList, true);
        pvOptions.setCyclic(false);
        //设置默认选中项
        pvOptions.setSelectOptions(0, 0);
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (cityBeanList.get(options1).isEmpty()) return; // a province without cities gives no city
                //返回的分别是三个级别的选中位置
                String city = cityBean.getData().get(options1).getList().get(option2).getName();
                //id
                city_id = cityBean.getData().get(options1).getList().get(option2).getArea_id();
                // province_id is saved together with city_id, and both are sent in registerNext.
                province_id = cityBean.getData().get(options1).getArea_id();

                mCityTv.setText(city);
            }
        });

    }

    /**
     * 解析省市数据
     */
    public void parseJson(SelectCityBean cityData) {
        // Each call appends to provinceBeanList and cityBeanList. cities is added to cityBeanList
        // before it is filled, and the later adds still show up because it is the same list
        // object.
        for (int i = 0; i < cityData.getData().size(); i++) {
            String provinceName = cityData.getData().get(i).getName();
            provinceBeanList.add(new ProvinceBean(provinceName));
            cities = new ArrayList<String>();
            // A province with a null or empty city list gets an empty entry in cityBeanList.
            cityBeanList.add(cities);
            if (cityData.getData().get(i).getList() != null && cityData.getData().get(i).getList().size() != 0) {
                for (int j = 0; j < cityData.getData().get(i).getList().size(); j++) {
                    String cityName = cityData.getData().get(i).getList().get(j).getName();
                    cities.add(cityName);
                }
            }

        }
    }

    /**
     * Returns true when the input is rejected, stopping at the first failed check in this order.
     * brandId and city_id stay null until the brand chooser and the city picker have returned a
     * value.
     */
    private boolean isInputError() {
        if (KingText(mNameEt).isEmpty()) {
            ToastInfo("法人名字不能为空");
        } else if (!CheckUtil.isIdCard(KingText(mCardEt))) {

        } else if (KingText(mCompanyEt).isEmpty()) {
            ToastInfo("公司名称不能为空");
        } else if (KingText(mPhoneEt).isEmpty()) {
            ToastInfo("公司电话不能为空");
        } else if (KingText(mAddressEt).isEmpty()) {
            ToastInfo("请输入详细地址");
        } else if (brandId == null || brandId.isEmpty()) {
            ToastInfo("请选择经营品牌");
        } else if (city_id == null || city_id.isEmpty()) {
            ToastInfo("请选择所在地区");
        } else {
            return false;
        }
        return true;
    }

    /**
     * The image array is built only when at least one display image was picked; otherwise banner
     * keeps its previous value, null at first. The licence is required: without it a toast is
     * shown and no request is sent.
     */
    private void upDate() {
        if (mPaths.size() > 0) {
            banner = new File[mPaths.size()];
            for (int i = 0; i < mPaths.size(); i++) {
                banner[i] = new File(mPaths.get(i));
            }
        }

        if (mLicenses.size() > 0) {
            business_license = new File[mLicenses.size()];
            for (int i = 0; i < mLicenses.size(); i++) {
                business_license[i] = new File(mLicenses.get(i));
            }
            registerNext();
        } else {
            ToastInfo("请上传公司营业执照");
        }
    }

    private void getProvince() {
        Post("area/selectCity.json", new BaseParam(), SelectCityBean.class);
    }

    private void registerNext() {
        // The account phone comes from "REGISTER_PHONE", which RegisterActivity stores after the
        // first registration step succeeds.
        Post("user/subShopInfo.json", new UpdateInfoParam(kingData.getData("REGISTER_PHONE"), KingText(mNameEt),
                KingText(mCardEt), KingText(mCompanyEt), KingText(mPhoneEt), brandId, province_id,
                city_id, KingText(mAddressEt), banner, business_license), BaseBean.class);
    }

    /**
     * Fills the image grid in three ways. With mSize 1 the only cell is the add cell. With 9
     * images picked, every cell shows an image and a tap only sets isNine. Otherwise the last
     * position, mSize - 1, is the add cell; for example, 3 images give cells 0 to 2 as images and
     * cell 3 as the add cell.
     */
    private class ImgAdapter extends KingAdapter {
        ImgAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(final int position, Object holder) {
            ImgViewHolder viewHolder = (ImgViewHolder) holder;
            if (mSize == 1) {
                Glide(R.mipmap.icon_add_pic, viewHolder.mImgIv);
                viewHolder.mImgIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        isNine = true;
                        openMutilPicture(9);
                    }
                });
            } else if (mCurrentImgCount == 9) {
                // With a full grid a tap opens no picker, so no more images can be added.
                Glide(mPaths.get(position), viewHolder.mImgIv);

                viewHolder.mImgIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        isNine = true;
                    }
                });
            } else {
                if (position == mSize - 1) {
                    Glide(R.mipmap.icon_add_pic, viewHolder.mImgIv);
                    viewHolder.mImgIv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            isNine = true;
                            openMutilPicture(9);
                        }
                    });
                } else {
                    Glide(mPaths.get(position), viewHolder.mImgIv);
                }

            }
        }

        @Override
        public Object newHolder() {
            return new ImgViewHolder();
        }
    }

    private class ImgViewHolder {
        private String TAG = "sale";
        private ImageView mImgIv;
    }

}
