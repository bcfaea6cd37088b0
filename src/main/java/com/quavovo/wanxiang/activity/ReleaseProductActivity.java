/*
 * A screen for publishing a car product. A brand arrives from BrandChooseActivity through the
 * CAR_INFO watcher, and a model and engine from ModelChooseActivity through the CAR_ENGINE
 * watcher. The car type is picked from the fixed carType list and stored as its index. Photos come
 * from the multi-picture chooser. Submitting validates the fields, builds banner from mPaths, sets
 * the special-price fields from the checkbox, and posts buy_car/add.json. On success it broadcasts
 * ADD_P_SUCCESS and closes.
 */
package com.quavovo.wanxiang.activity;

import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.BaseBean;
import com.quavovo.wanxiang.net.param.BuReleaseCarParam;
import com.rwq.jack.Android.KingAdapter;
import com.rwq.jack.Android.KingData;
import com.rwq.jack.Time.view.TextPickerView;
import com.rwq.jack.Utils.InputFilterUtil;
import com.rwq.jack.Widget.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;

/**
 * 发布产品
 */
public class ReleaseProductActivity extends BaseActivity {

    private String TAG = "release";
    private TextView mBrandTv;
    private LinearLayout nBrandLl;
    private TextView mModelTv;
    private LinearLayout nModelLl;
    private EditText mEngineEt;
    private EditText mColorEt;
    private LinearLayout nColorLl;
    private TextView mStateTv;
    private LinearLayout nStateLl;
    private EditText mPriceEt;
    private LinearLayout nImgLl;
    private NoScrollGridView mGridGv;
    private  CheckBox mCheckCk;
    private EditText mTodayPrice;
    private TextView nSureTv;

    private ImgAdapter adapter;

    /**
     * The order matters, because the chosen entry's index is what gets sent; for example, "SUV" is
     * sent as "3".
     */
    private String[] carType = {"紧凑型车","中型车","中大型车","SUV","MPV","跑车"};
    private String brandId;
    private String engineId;
    private String modelId;
    private String currentType;

    /**
     * mSize counts grid cells: photos plus one add cell while under nine photos, and 1 when there
     * are none.
     */
    private int mCurrentImgCount,mSize = 1;
    private TextPickerView pickView;
    private ArrayList<String> mPaths = new ArrayList<>();
    private File[] banner;

    /**
     * Set just before posting: "1" with the entered special price when the box is checked,
     * otherwise "0" and "0".
     */
    private String isSpecial;
    private String specialPrice;

    @Override
    protected int loadLayout() {
        return R.layout.activity_release_product;
    }

    @Override
    protected void init() {
        super.init();

        initTitle("发布产品");

        InputFilter[] filters = { new InputFilterUtil() };
        mPriceEt.setFilters(filters);
        // Both price fields share one filter array.
        mTodayPrice.setFilters(filters);

        kingData.registerWatcher("CAR_INFO", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                // A new brand arrives here; the model and engine chosen under the previous brand
                // are cleared below.
                brandId = kingData.getData("CAR_BRAND_ID");

                mBrandTv.setText(kingData.getData("CAR_BRAND_NAME"));
                // the model chosen under the previous brand no longer applies
                engineId = modelId = null;
                mModelTv.setText("");

            }
        });

        kingData.registerWatcher("CAR_ENGINE", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                // Both ids come from the same KingData update. The label joins the model name and
                // engine name with no separator.
                engineId = kingData.getData("CAR_ENGINE_ID");
                modelId = kingData.getData("CAR_MODEL_ID");
                mModelTv.setText(kingData.getData("CAR_MODEL_NAME")
                        +kingData.getData("CAR_ENGINE_NAME"));

            }
        });
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_release_brand_ll://选择品牌
                kingData.putData("JUMP_TYPE","10");
                startAnimActivity(BrandChooseActivity.class);
                break;
            case R.id.ay_release_model_ll://选择车型
                // The model screen can only open after a brand is chosen, which the CAR_INFO
                // watcher records in brandId.
                if (brandId == null || brandId.isEmpty()){
                    ToastInfo("请先选择品牌");
                    return;
                }
                // BRAND_TYPE is written before the model screen starts.
                kingData.putData("BRAND_TYPE","1");
                startAnimActivity(ModelChooseActivity.class);
                break;
            case R.id.ay_release_sure_tv:
                if (!isInputError()){
                    if (mPaths.size()==0){
                        ToastInfo("请先选择至少一张图片");
                        return;
                    }
                    banner = new File[mPaths.size()];
                    for (int i=0 ; i<mPaths.size();i++){
                        banner[i] = new File(mPaths.get(i));
                    }

                    // This check comes after banner is built, so a missing special price stops the
                    // submission. The next tap builds banner again from mPaths.
                    if (mCheckCk.isChecked()){
                        isSpecial = "1";
                        if (KingText(mTodayPrice).isEmpty()){
                            ToastInfo("请输入今日特价价格");
                            return;
                        }
                        specialPrice = KingText(mTodayPrice);
                    }else {
                        isSpecial = "0";
                        specialPrice = "0";
                    }

                    addCar();
                }
                break;
            case R.id.ay_release_img_ll:
                openMutilPicture(9);
                break;
            case R.id.ay_release_state_ll://选择汽车类型
                // Builds a new picker on every tap, replacing the previous pickView.
                typeView();
                pickView.show();
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "buy_car/add.json":
                BaseBean bean = (BaseBean) result;
                if (bean.getCode() == SUCCESS) {
                    ToastInfo(bean.getMsg());
                    // Guarded so that a broadcast failure still lets the screen close.
                    try {
                        kingData.sendBroadCast("ADD_P_SUCCESS");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    animFinsh();
                }else if (bean.getCode()==TOKEN){
                    ToastInfo(bean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else {
                    ToastInfo(bean.getMsg());
                }
                break;
        }

    }

    @Override
    protected void onPicResult(ArrayList<String> mPicPaths) {
        super.onPicResult(mPicPaths);

        mCurrentImgCount = mPicPaths.size();
        // With 9 photos there is no add cell; with fewer, one is added. For example, 2 photos give
        // mSize 3.
        if (mCurrentImgCount < 9) {
            mSize = mCurrentImgCount + 1;
        } else {
            mSize = mCurrentImgCount;
        }

        mPaths.clear();
        // Replaces the previous selection with the new result.
        mPaths.addAll(mPicPaths);
        initList(mSize);

    }

    private void initList(int size) {
        // A size of 1 means no photos, so the plain add box is shown and the grid is hidden.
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

    private void typeView() {
        pickView = new TextPickerView(this, carType);
        pickView.setCyclic(false);
        pickView.setCancelable(true);
        pickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
            @Override
            public void onTimeSelect(String text) {
                // Finds the index of the chosen text in carType. If nothing matches, currentType
                // keeps its previous value, but the label still changes.
                for (int i = 0 ; i<carType.length;i++){
                    if (text.equals(carType[i])){
                        currentType = String.valueOf(i);
                        break;
                    }
                }
                mStateTv.setText(text);
            }
        });
    }

    private class ImgViewHolder {
        private String TAG = "sale";

        private ImageView mImgIv;

    }

    private class ImgAdapter extends KingAdapter {

        ImgAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(final int position, Object object) {
            ImgViewHolder viewHolder = (ImgViewHolder) object;

            // Cells are chosen as in the rent screen: a lone add icon when empty, all photos at
            // nine, and otherwise photos followed by a final add cell.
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
     * 判断输入错误
     */
    public boolean isInputError() {
        // Checks run in a fixed order and only the first problem is toasted. Photos and the
        // special price are checked by the caller after this passes.
        boolean isError = true;
        if (brandId==null||brandId.isEmpty()){
            ToastInfo("请选择汽车品牌");
        }else if (engineId ==null||engineId.isEmpty()){
            ToastInfo("请选择汽车型号");
        }else if (KingText(mEngineEt).isEmpty()){
            ToastInfo("请输入发动机型号");
        }else if (KingText(mColorEt).isEmpty()){
            ToastInfo("请输入颜色");
        }else if (currentType==null||currentType.isEmpty()){
            ToastInfo("请选择汽车类型");
        }else if (KingText(mPriceEt).isEmpty()){
            ToastInfo("请输入价格");
        }else {
            isError = false;
        }

        return isError;
    }

    private void addCar(){
        // The argument order is brand, engine, colour, type index, price, special price, special
        // flag, engine text, then the photo files.
        Post("buy_car/add.json",new BuReleaseCarParam(brandId,engineId,KingText(mColorEt)
        ,currentType,KingText(mPriceEt),specialPrice,isSpecial,KingText(mEngineEt),banner),BaseBean.class);
    }

}
