/*
 * Collects a written problem description and up to nine pictures for a car repair request and
 * posts them. Picked paths arrive in onPicResult, which stores them in mPaths and sizes a grid
 * showing each picture, plus an add tile while fewer than nine are chosen. With none chosen, the
 * grid is hidden and a separate add-image area is shown. Submitting checks the text, requires at
 * least one picture, turns the paths into File objects and posts them; a successful reply closes
 * the screen.
 */
package com.quavovo.wanxiang.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.BaseBean;
import com.quavovo.wanxiang.net.param.CarRepairParam;
import com.rwq.jack.Android.KingAdapter;
import com.rwq.jack.Widget.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;

public class CarRepairActivity extends BaseActivity{
    private String TAG = "repair";

    /**
     * Paths of the most recent pick, replaced as a whole on each pick result and never appended
     * to.
     */
    private ArrayList<String> mPaths = new ArrayList<>();
    /**
     * mSize is the grid cell count: the picture count plus one add tile, or exactly nine at the
     * limit, starting at 1 for the empty state. mCurrentImgCount is the plain picture count.
     */
    private int mSize = 1 ,mCurrentImgCount;

    private ImgAdapter adapter;
    /**
     * Built from mPaths just before submitting and read by carRepair.
     */
    private File[] banner;


    private LinearLayout nImgLl;

    private TextView nSureTv;

    private EditText mContentEt;

    private NoScrollGridView mGridGv;

    @Override
    protected int loadLayout() {
        return R.layout.activity_car_repair;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("汽车维修");
    }
    @Override
    public void onSuccess(String url, Object object) {
        switch (url){
            case "car_know_all/weixiu.json":
                BaseBean bean = (BaseBean) object;
                if (bean.getCode() == SUCCESS){
                    ToastInfo(bean.getMsg());
                    animFinsh();

                }else if (bean.getCode() == TOKEN){
                    startAnimActivity(LoginActivity.class);
                }else {
                    ToastInfo(bean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int id) {
        switch (id){
            case R.id.ay_repair_img_ll://发布图片
                // At most nine pictures can be picked, and the result returns through onPicResult.
                openMutilPicture(9);
                break;
            case R.id.ay_repair_sure_tv:
                if (!isInputError()){
                    if (mPaths.size()==0){//没有选择图片，提示
                        ToastInfo("请先选择至少一张图片");
                    }else {//提交
                        // Each path becomes one File in the same order; for example, three paths
                        // give a three-element array.
                        banner = new File[mPaths.size()];
                        for (int i = 0; i < mPaths.size(); i++) {
                            banner[i] = new File(mPaths.get(i));
                        }
                        carRepair();
                    }
                }
                break;
        }
    }

    @Override
    protected void onPicResult(ArrayList<String> mPicPaths) {
        super.onPicResult(mPicPaths);

        // For example, 4 pictures give mSize 5 (four pictures and an add tile), while 9 give mSize
        // 9 with no add tile.
        mCurrentImgCount = mPicPaths.size();

        if (mCurrentImgCount<9){
            mSize = mCurrentImgCount+1;
        }else {
            mSize = mCurrentImgCount;
        }

        // The new pick replaces the old set, so opening the picker again does not add to earlier
        // choices.
        mPaths.clear();
        mPaths.addAll(mPicPaths);

        initList(mSize);

    }

    private void initList(int size){
        // A size of 1 means only the add tile, so the standalone add area is shown in place of the
        // grid.
        if (size>1){
            nImgLl.setVisibility(View.GONE);
            mGridGv.setVisibility(View.VISIBLE);
        }else {
            nImgLl.setVisibility(View.VISIBLE);
            mGridGv.setVisibility(View.GONE);
        }

        // The grid gets its adapter once; later calls only change the adapter's count.
        if (adapter ==null){
            adapter = new ImgAdapter(size,R.layout.item_ay_sale_img);
            mGridGv.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged(size);
        }
    }

    //适配器
    private class ImgAdapter extends KingAdapter{
        ImgAdapter(int size, int resLayout) {
            super(size, resLayout);
        }

        @Override
        public void padData(int i, Object o) {
            ImgViewHolder viewHolder = (ImgViewHolder) o;

            // padData reads mSize and mCurrentImgCount, so onPicResult must update both before
            // calling initList.
            if (mSize == 1) {//没有添加图片，执行下面的点击事件
                Glide(R.mipmap.icon_add_pic, viewHolder.mImgIv);
                viewHolder.mImgIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openMutilPicture(9);
                    }
                });
            } else {//有图片
                // Every cell shows a picture here; the empty listener replaces any picker listener
                // a reused view may still hold.
                if (mCurrentImgCount == 9) {//最大数量下，不给设置点击事件
                    Glide(mPaths.get(i), viewHolder.mImgIv);
                    viewHolder.mImgIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                } else {//未达到最大，给点击事件
                    // The last cell is the add tile; for example, with mSize 5, position 4 opens
                    // the picker and positions 0 to 3 show pictures.
                    if (i == mSize - 1) {//添加按钮
                        Glide(R.mipmap.icon_add_pic, viewHolder.mImgIv);
                        viewHolder.mImgIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openMutilPicture(9);
                            }
                        });
                    } else {
                        Glide(mPaths.get(i), viewHolder.mImgIv);
                    }
                }
            }
        }

        @Override
        public Object newHolder() {
            return new ImgViewHolder();
        }
    }
    private class ImgViewHolder{
        private String TAG = "sale";
        private ImageView mImgIv;
    }
    //判断输入是否有误
    private boolean isInputError(){
        // Returns true after showing the matching message when the description is empty or shorter
        // than 10 characters.
        if (KingText(mContentEt).isEmpty()){
            ToastInfo("请输入问题描述");
            return true;
        }
        if (KingText(mContentEt).length()<10){
            ToastInfo("问题描述的字数在10~255个之间");
            return true;
        }
        return false;
    }
    //汽车维修
    private void carRepair(){
        // Sends the description text with the File array built in onClickSet, so banner must be
        // filled before this call.
        Post("car_know_all/weixiu.json",new CarRepairParam(KingText(mContentEt),banner),BaseBean.class);
    }
}
