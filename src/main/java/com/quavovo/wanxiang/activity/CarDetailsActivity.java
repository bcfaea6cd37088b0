/*
 * Shows one car for sale: init reads the car's name and id from the shared kingData store, then
 * getInfo posts the detail request, and onSuccess fills a banner of facade images, the text
 * fields, the price styling and the collect icon from the reply. The reply's related cars feed a
 * list; tapping a row replaces buy_car_id and requests details again, so the same screen switches
 * to that car. The collect, call and ask clicks all read infoBean, which exists only after a
 * successful detail reply. The collect reply writes its flag back into infoBean, so the call
 * button follows it without a reload.
 */
package com.quavovo.wanxiang.activity;

import android.graphics.Paint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.BuyCarDetailBean;
import com.quavovo.wanxiang.net.bean.CollectBean;
import com.quavovo.wanxiang.net.param.BuyCarDetailParam;
import com.rwq.jack.Android.KingAdapter;
import com.rwq.jack.Widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class CarDetailsActivity extends BaseActivity implements BGABanner.Adapter<ImageView,String>, BGABanner.Delegate<ImageView,String> {

    private String TAG = "car";

    /**
     * Id of the car currently shown; both requests send it, and tapping a related car overwrites
     * it before reloading.
     */
    private String buy_car_id;

    private CarAdapter adapter;
    private BuyCarDetailBean detailBean;

    private TextView nPhoneTv,nSendTv,nReckonTv,mNameTv,mModelTv,mEngineTv,mColorTv,mTypeTv,mOldPrice,mSpecialPrice,mOldText;

    private LinearLayout nCollectLl,mSpecialLl;

    private NoScrollListView mAboutLv;

    private BGABanner mImgBanner;

    /**
     * Set only from a successful detail reply and null until then, which is what onClickSet checks
     * for.
     */
    private BuyCarDetailBean.DataBean.CarInfoBean infoBean;

    /**
     * Related cars from the latest reply; CarAdapter rows and the list click handler both index
     * into it by position, so the adapter count must match its size.
     */
    private List<BuyCarDetailBean.DataBean.CarMoreBean> moreBeanList;

    //收藏
    private ImageView mCollectIv;

    /**
     * Image URLs shown by the banner, one page each; it is cleared and refilled on every detail
     * reply.
     */
    private List<String> imgList = new ArrayList<String>();

    @Override
    protected int loadLayout() {
        return R.layout.activity_car_details;
    }
    @Override
    protected void init() {
        super.init();
        // Stops the non-scrolling list from taking focus when the screen is laid out.
        mAboutLv.setFocusable(false);
        initTitle(kingData.getData("TODAY_CAR_NAME"));
        // The car id comes from the shared store, and it must be set before getInfo posts it.
        buy_car_id = kingData.getData("TODAY_CAR_ID");
        getInfo();
    }

    @Override
    public void onSuccess(String url, Object object) {
        switch (url){
            case "buy_car/detail.json":
                // A successful reply is expected to hold data, car_info, facade_images and
                // car_more, since each is dereferenced directly below.
                detailBean = (BuyCarDetailBean) object;
                if (detailBean.getCode() == SUCCESS){
                    // The banner is rebuilt from this car's facade images; with none it is emptied,
                    // so an earlier car's images do not stay.
                    imgList.clear();
                    if (detailBean.getData().getCar_info().getFacade_images().size()>0){
                        for (int i = 0; i < detailBean.getData().getCar_info().getFacade_images().size(); i++) {
                            imgList.add(detailBean.getData().getCar_info().getFacade_images().get(i));
                        }
                    }
                    initBanner();
                    // From here on the click handlers use this car; it is replaced only after the
                    // banner has been rebuilt.
                    infoBean = detailBean.getData().getCar_info();
                    moreBeanList = detailBean.getData().getCar_more();
                    // Passing the count builds the adapter the first time and only resizes it
                    // afterwards; rows read moreBeanList, which was just replaced.
                    initList(moreBeanList.size());
                    //填充数据
                    mNameTv.setText(infoBean.getCar_type_name());
                    mModelTv.setText(infoBean.getCar_data_name());
                    mEngineTv.setText(infoBean.getEngine_number());
                    mColorTv.setText(infoBean.getColor());
                    mTypeTv.setText(infoBean.getCar_category());
                    mOldPrice.setText(infoBean.getPrice());
                    // is_special is compared as the string "1". Any other value hides the
                    // special-price row and relabels the original price; a related car loaded
                    // later sets both back.
                    if (infoBean.getIs_special().equals("1")){//可使用特价
                        mSpecialLl.setVisibility(View.VISIBLE);
                        mOldText.setText("原价：");
                        mSpecialPrice.setText(infoBean.getSpecial_price());
                        // Adds the strike-through flag to the paint's other flags.
                        mOldPrice.setPaintFlags(mOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }else {//不可使用特价
                        mSpecialLl.setVisibility(View.GONE);
                        mOldText.setText("价格：");
                        // Clears only the strike-through bit and keeps the other paint flags,
                        // because the same TextView may still be struck from an earlier
                        // special-price car.
                        mOldPrice.setPaintFlags(mOldPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    }

                    // The icon shows the loaded car's is_collect, and the call button checks the
                    // same field.
                    if (infoBean.getIs_collect().equals("1")){
                        mCollectIv.setImageResource(R.mipmap.icon_car_collect);
                    }else {
                        mCollectIv.setImageResource(R.mipmap.icon_car_not_collect);
                    }

                }else if(detailBean.getCode() == TOKEN){
                    // A TOKEN code opens the login screen; any other failure code shows the
                    // server's message.
                    startAnimActivity(LoginActivity.class);
                }else {
                    ToastInfo(detailBean.getMsg());
                }
                break;
            case "buy_car/collect.json":
                CollectBean collectBean = (CollectBean) object;
                if (collectBean.getCode() == SUCCESS){
                    // The reply's is_collect, not a local flip, sets the new state, and it is
                    // copied into infoBean so the phone button sees it without reloading.
                    if (collectBean.getData().getIs_collect().equals("1")){
                        infoBean.setIs_collect("1");
                        mCollectIv.setImageResource(R.mipmap.icon_car_collect);
                    }else {
                        infoBean.setIs_collect("0");
                        mCollectIv.setImageResource(R.mipmap.icon_car_not_collect);
                    }
                    ToastInfo(collectBean.getMsg());
                }else if(collectBean.getCode()==TOKEN){
                    startAnimActivity(LoginActivity.class);
                }else {
                    ToastInfo(collectBean.getMsg());
                }
                break;
        }

    }

    @Override
    protected void onClickSet(int id) {
        // Calling, asking and collecting need the car's details, so they wait for them to arrive.
        if (infoBean == null && id != R.id.ay_car_reckon_tv) return;
        switch (id){
            case R.id.ay_car_collect_ll://收藏
                collect();
                break;
            case R.id.ay_car_phone_tv://电话
                // Dialing is allowed only for a collected car; for example, an is_collect of "0"
                // shows a toast instead.
                if (infoBean.getIs_collect().equals("1")){
                    callPhone(infoBean.getShop_tel(),this);
                }else {
                    ToastInfo("请先收藏这辆车");
                }
                break;
            case R.id.ay_car_send_tv://发要求

                // The car's ids and type name go into the shared store before FindCarActivity
                // opens, so that screen can read them.
                kingData.putData("BUY_TYPE","1");
                kingData.putData("BUY_CAR_ID",infoBean.getBuy_car_id());
                kingData.putData("BUY_DATE_ID",infoBean.getData_id());
                kingData.putData("BUY_DATE_NAME",infoBean.getCar_type_name());
                startAnimActivity(FindCarActivity.class);

                break;
            case R.id.ay_car_reckon_tv://计算
                // ShowWebActivity reads WEB_TYPE; this case needs no car data, which is why the
                // check at the top lets it through.
                kingData.putData("WEB_TYPE","4");
                startAnimActivity(ShowWebActivity.class);
                break;
        }
    }

    private void initBanner(){
        // The banner gets the URLs with no tips, and each page is drawn by fillBannerItem because
        // this activity is its adapter.
        mImgBanner.setData(imgList,null);
        mImgBanner.setAdapter(this);
        mImgBanner.setDelegate(this);
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        // Loads each URL centre-cropped, showing the default image while loading and on failure;
        // dontAnimate turns off Glide's crossfade.
        Glide.with(this).load(model).placeholder(R.drawable.default_image).error(R.drawable.default_image).dontAnimate().centerCrop().into(itemView);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {

    }


    /**
     * Every detail reply calls this, so the adapter and listener are set again each time; the
     * listener reads moreBeanList when clicked, so it always uses the latest related cars.
     */
    private void initList(int size){
        if (adapter==null){
            adapter = new CarAdapter(size, R.layout.item_ay_details_list);
        }else {
            adapter.notifyDataSetChanged(size);
        }

        mAboutLv.setAdapter(adapter);

        mAboutLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position maps straight to moreBeanList; for example, tapping the third
                // row loads car_more[2]'s buy_car_id.
                buy_car_id = moreBeanList.get(i).getBuy_car_id();
                getInfo();
            }
        });
    }

    //内部类，adapter
    private class CarAdapter extends KingAdapter{
        CarAdapter(int size, int resLayout) {
            super(size, resLayout);
        }
        @Override
        public void padData(int position, Object o) {
            CarViewHolder viewHolder = (CarViewHolder) o;

            // The position indexes moreBeanList, so the size passed from initList must not exceed
            // its length.
            BuyCarDetailBean.DataBean.CarMoreBean carMoreBean = moreBeanList.get(position);

            Glide(carMoreBean.getPoster(),viewHolder.mImgIv);
            viewHolder.mNameTv.setText(carMoreBean.getShop_name());
            viewHolder.mPhoneTv.setText("免费电话："+carMoreBean.getShop_tel());
            viewHolder.mPriceTv.setText(carMoreBean.getPrice());
            viewHolder.mAddressTv.setText("地       址："+carMoreBean.getAddress());
        }

        @Override
        public Object newHolder() {
            return new CarViewHolder();
        }

    }
    private class CarViewHolder{
        private String TAG = "car";
        private ImageView mImgIv;
        private TextView mNameTv,mPhoneTv,mAddressTv,mPriceTv;
    }

    //获取车辆详情
    private void getInfo(){
        // The reply comes back through onSuccess under this same path string, which selects the
        // branch there.
        Post("buy_car/detail.json",new BuyCarDetailParam(buy_car_id),BuyCarDetailBean.class);
    }
    //收藏
    private void collect(){
        // Sends only the car id; onSuccess then sets the icon and infoBean from the reply.
        Post("buy_car/collect.json",new BuyCarDetailParam(buy_car_id),CollectBean.class);
    }
}
