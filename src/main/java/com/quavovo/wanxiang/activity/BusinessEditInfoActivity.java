/*
 * Lets a merchant edit their profile: the avatar, an introduction text and up to nine banner
 * pictures. init fills the avatar and text from the stored merchant info and installs a crop
 * callback; each cropped avatar is uploaded at once, on its own. The confirm button uploads the
 * text with the picked pictures. Both uploads use the same request key, so onSuccess handles them
 * alike: it stores the returned data and broadcasts "BU_EDIT_INFO", or opens login on the TOKEN
 * code. onPicResult keeps mPaths, mSize and mCurrentImgCount, which the grid adapter reads to
 * place the add-picture tile.
 */
package com.quavovo.wanxiang.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.BuInfoBean;
import com.quavovo.wanxiang.net.param.ModifyBuInfoParam;
import com.rwq.jack.Android.Base.CutActivity;
import com.rwq.jack.Android.KingAdapter;
import com.rwq.jack.Widget.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;

/**
 * 商家编辑信息
 **/
public class BusinessEditInfoActivity extends BaseActivity {
    private String TAG = "edit";
    private LinearLayout nHeaderLl;
    private ImageView mHeaderIv;
    private LinearLayout nImgLl;
    private NoScrollGridView mGridGv;
    private EditText mExplainEt;
    private int mSize = 1, mCurrentImgCount;
    private ArrayList<String> mPaths = new ArrayList<>();
    private ImgAdapter adapter;
    private BuInfoBean bean;
    private TextView nSureTv;
    private File imageFile;
    private String intro;
    private File[] banner;
    private BuInfoBean.DataBean infoBean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_business_edit_info;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("编辑");
        // Without stored merchant info the avatar and text stay empty and intro stays null until
        // the user types one.
        infoBean = getBuUserInfo();
        if (getBuUserInfo() != null) {
            GlideCircle(infoBean.getPoster(),mHeaderIv);
            intro = infoBean.getIntro();
            mExplainEt.setText(infoBean.getIntro());
        }
        // The crop screen holds a single static callback, so this replaces any earlier one. Each
        // result closes the crop screen, shows the new avatar and uploads it right away, apart
        // from the confirm button.
        CutActivity.setCallback(new CutActivity.OnPostFile() {
            @Override
            public void onPost(File file, Activity activity) {
                activity.finish();
                imageFile = file;
                GlideCircle(imageFile, mHeaderIv);
                modifyIcon(imageFile);
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "user/editShopInfo.json":
                bean = (BuInfoBean) result;
                if (bean.getCode() == SUCCESS) {
                    // The returned data replaces the stored merchant info, so the next
                    // getBuUserInfo call sees the change.
                    saveBuUserInfo(bean.getData());
                    // A failed broadcast is only printed, so the toast below still shows.
                    try {
                        kingData.sendBroadCast("BU_EDIT_INFO");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ToastInfo(bean.getMsg());
                } else if (bean.getCode() == TOKEN) {
                    startAnimActivity(LoginActivity.class);
                    ToastInfo(bean.getMsg());
                } else {
                    ToastInfo(bean.getMsg());
                }
                break;
        }
    }


    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_edit_header_ll:
                openSingleCutPic(mContext);
                break;
            case R.id.ay_edit_img_ll:
                openMutilPicture(9);
                break;
            case R.id.ay_edit_sure_tv:
                // Upload is blocked while the text is empty. With no pictures picked, banner is
                // null and only the text goes with the request.
                if (!KingText(mExplainEt).isEmpty()) {
                    intro = KingText(mExplainEt);
                    if (mPaths.size() == 0) {
                        banner = null;
                    } else {
                        banner = new File[mPaths.size()];
                        for (int i = 0; i < mPaths.size(); i++) {
                            banner[i] = new File(mPaths.get(i));
                        }
                    }
                    modifyInfo();
                }else {
                    ToastInfo("请输入公司简介");
                }
                break;
        }
    }

    /**
     * 多图选择
     **/
    @Override
    protected void onPicResult(ArrayList<String> mPicPaths) {
        super.onPicResult(mPicPaths);
        // mSize counts the pictures plus one add tile while fewer than nine are picked. For
        // example, 3 pictures give mSize 4, 9 give 9 with no add tile, and 0 give 1, the empty
        // state.
        mCurrentImgCount = mPicPaths.size();
        if (mCurrentImgCount < 9) {
            mSize = mCurrentImgCount + 1;
        } else {
            mSize = mCurrentImgCount;
        }
        mPaths.clear();
        mPaths.addAll(mPicPaths);
        initList(mSize);
    }

    private void initList(int size) {
        // More than one cell means at least one picture, so the grid replaces the empty-state
        // layout.
        if (size > 1) {
            nImgLl.setVisibility(View.GONE);
            mGridGv.setVisibility(View.VISIBLE);
        } else {
            nImgLl.setVisibility(View.VISIBLE);
            mGridGv.setVisibility(View.GONE);
        }
        // The adapter is built once; later picks only change its cell count.
        if (adapter == null) {
            adapter = new ImgAdapter(size, R.layout.item_ay_sale_img);
            mGridGv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(size);
        }
    }

    /**
     * 图片适配器
     **/
    private class ImgAdapter extends KingAdapter {
        ImgAdapter(int count, int itemId) {
            super(count, itemId);
        }

        @Override
        public void padData(final int i, Object object) {
            ImgViewHolder holder = (ImgViewHolder) object;
            // Chooses each cell. With mSize 1 there is only the add tile. With nine pictures every
            // cell is a picture. Otherwise the last cell, i == mSize - 1, is the add tile and the
            // rest show mPaths[i]. With 3 pictures, cells 0 to 2 show pictures and cell 3 adds
            // more.
            if (mSize == 1) {
                Glide(R.mipmap.icon_add_pic, holder.mImgIv);
                holder.mImgIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMutilPicture(9);
                    }
                });
            } else if (mCurrentImgCount == 9) {
                Glide(mPaths.get(i), holder.mImgIv);
                holder.mImgIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else if (i == (mSize - 1)) {
                Glide(R.mipmap.icon_add_pic, holder.mImgIv);
                holder.mImgIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMutilPicture(9);
                    }
                });
            } else {
                Glide(mPaths.get(i), holder.mImgIv);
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

    private void modifyIcon(File file) {
        // Sends only the avatar file; banner and intro go as null.
        Post("user/editShopInfo.json", new ModifyBuInfoParam(file, null, null), BuInfoBean.class);
    }

    private void modifyInfo() {
        // Sends banner and intro with no avatar file. The reply arrives under the same key as the
        // avatar upload.
        Post("user/editShopInfo.json", new ModifyBuInfoParam(null, banner, intro), BuInfoBean.class);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the crop screen keeps its callback statically; a closed screen takes no more results
        CutActivity.setCallback(null);
    }
}
