/*
 * Shop profile screen that posts the token to user/myShop.json and, on code 200, caches the
 * profile with saveBuUserInfo. It then shows the shop's poster, name, phone, address and intro,
 * and a grid of banner images. The request is sent again when kingData fires BU_EDIT_INFO or
 * LOGIN_SUCCESS. The settings icon opens SettingActivity directly, while the edit button goes
 * through isLogin first. init also sets up the shared ImageLoader instance.
 */
package com.quavovo.wanxiang.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.activity.BusinessEditInfoActivity;
import com.quavovo.wanxiang.activity.SettingActivity;
import com.quavovo.wanxiang.base.BaseFragment;
import com.quavovo.wanxiang.base.OnLoginComplete;
import com.quavovo.wanxiang.net.bean.BuInfoBean;
import com.quavovo.wanxiang.net.param.TokenParam;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.rwq.jack.Android.KingAdapter;
import com.rwq.jack.Android.KingData;
import com.rwq.jack.Widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class BusinessInfoFragment extends BaseFragment {
    private String TAG = "business";

    private ImageView nSettingIv;
    private TextView nEditTv;

    private ImageView mHeadIv;
    private TextView mNameTv;
    private TextView mCompanyName;
    private TextView mPhoneTv;
    private TextView mAddressTv;
    private TextView mExplainTv;

    private NoScrollGridView mImgGv;

    private ImgAdapter adapter;

    private BuInfoBean infoBean;
    /**
     * Replaced by the banner list on each successful reply; ImgAdapter reads image URLs from it by
     * position.
     */
    private List<String> imgList = new ArrayList<>();

    @Override
    protected int loadLayout() {
        return R.layout.fragment_business_info;
    }

    @Override
    protected void init() {
        super.init();
        // Runs every time init runs and configures the ImageLoader singleton shared by the
        // process.
        initImageLoader();
        getInfo();
        kingData.registerWatcher("BU_EDIT_INFO", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                getInfo();
            }
        });
        kingData.registerWatcher("LOGIN_SUCCESS", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                getInfo();
            }
        });
    }

    @Override
    public void onSuccess(String tag, Object result) {
        switch (tag) {
            case "user/myShop.json":
                infoBean = (BuInfoBean) result;
                if (infoBean.getCode() == SUCCESS) {
                    // The profile is saved before the views are filled, so getBuUserInfo elsewhere
                    // returns this reply's data.
                    saveBuUserInfo(infoBean.getData());
                    GlideCircle(infoBean.getData().getPoster(), mHeadIv);
                    mNameTv.setText(infoBean.getData().getShop_name());
                    // Both the name view and the company view show the shop name.
                    mCompanyName.setText(infoBean.getData().getShop_name());
                    mPhoneTv.setText(infoBean.getData().getShop_tel());
                    mAddressTv.setText(infoBean.getData().getAddress());
                    mExplainTv.setText(infoBean.getData().getIntro());
                    imgList = infoBean.getData().getBanner();
                    initList(imgList.size());
                } else if (infoBean.getCode() != TOKEN) {
                    ToastInfo(infoBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int vId) {
        switch (vId) {
            case R.id.ft_business_setting_iv:
                startAnimActivity(SettingActivity.class);
                break;
            case R.id.ft_business_edit_tv:
                isLogin(new OnLoginComplete() {
                    @Override
                    public void onFinish() {
                        startAnimActivity(BusinessEditInfoActivity.class);
                    }

                    @Override
                    public void onCancel() {

                    }
                });

                break;
        }
    }

    /**
     * size is the banner count; the first call creates the adapter and later calls only update its
     * count.
     */
    private void initList(int size) {
        if (adapter == null) {
            adapter = new ImgAdapter(size, R.layout.item_ft_business_info);

        } else {
            adapter.notifyDataSetChanged(size);
        }
        // The adapter is set again on every call, including when it already exists.
        mImgGv.setAdapter(adapter);
        mImgGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * 初始化 ImageLoader
     */
    public void initImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mAppContext)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }

    private void getInfo() {
        // The reply is handled in onSuccess under the tag "user/myShop.json".
        Post("user/myShop.json", new TokenParam(), BuInfoBean.class);
    }

    /**
     * Adapter
     */
    private class ImgAdapter extends KingAdapter {

        ImgAdapter(int count, int layout) {
            super(count, layout);
        }

        @Override
        public void padData(int position, Object holder) {
            ImgViewHolder viewHolder = (ImgViewHolder) holder;
            // position indexes imgList, so the adapter count passed in initList has to equal
            // imgList.size().
            Glide(imgList.get(position), viewHolder.mImgIv);
        }

        @Override
        public Object newHolder() {
            return new ImgViewHolder();
        }
    }

    /**
     * Item ViewHolder
     */
    private class ImgViewHolder {
        private String TAG = "type";
        private ImageView mImgIv;
    }
}
