/*
 * Entry screen that routes by the ISFIRST preference. On later launches it shows a welcome layout,
 * and a delayed handler message opens MainActivity when an identity is stored, or
 * ChooseIdentityActivity otherwise. On the first launch it pages through three guide images, and a
 * tap on the last one clears ISFIRST and opens ChooseIdentityActivity. onResume requests
 * permissions through mPermission, and a kingData watcher sets isOk.
 */
package com.quavovo.wanxiang.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.rwq.jack.Android.KingData;
import com.rwq.jack.Utils.SPrefUtil;

import java.util.ArrayList;

public class SplashActivity extends BaseActivity {

    private String TAG = "splash";
    private boolean isOk;
    private int[] icons = new int[]{R.mipmap.bg_splash_one, R.mipmap.bg_splash_two, R.mipmap.bg_splash_three};
    private ArrayList<View> views;
    private ViewPager mPagerVp;
    private ImageView mImageIv;
    /**
     * The route is decided when the message is handled, not when it is sent, so an IDENTITY stored
     * during the delay is taken into account.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A null or empty IDENTITY both mean no identity was chosen; SettingActivity's logout
            // writes the empty string.
            if (kingData.getData("IDENTITY") != null && !kingData.getData("IDENTITY").isEmpty())
                intent = new Intent(SplashActivity.this, MainActivity.class);
            else
                intent = new Intent(SplashActivity.this, ChooseIdentityActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            finish();
        }
    };
    private Intent intent;

    @Override
    protected void onResume() {
        super.onResume();
        mPermission(2, TAG);
    }

    @Override
    protected int loadLayout() {
        NoSlide();
        return R.layout.activity_splash;
    }

    @Override
    protected void init() {
        super.init();
        // The watcher key is built from the same 2 and TAG that onResume passes to mPermission,
        // plus permissionId. Its callback only sets isOk.
        kingData.registerWatcher("2" + TAG + permissionId, new KingData.KingCallBack() {
            @Override
            public void onChange() {
                isOk = true;
            }
        });

        if (!SPrefUtil.Function.getData(SPrefUtil.Key.ISFIRST, true)) {
            //不是第一次进应用
            View view = View.inflate(mContext, R.layout.activity_welcome, null);
            // The welcome layout replaces the one returned by loadLayout, so mImageIv is looked up
            // from it here.
            setContentView(view);
            mImageIv = FindViewById(R.id.ay_splash_image_iv);
            // The message uses what 0, matching the removeMessages(0) call in onDestroy.
            handler.sendEmptyMessageDelayed(0, 2000);
        } else {
            //是第一次进应用
            views = new ArrayList<>();
            for (int i = 0; i < icons.length; i++) {
                ImageView imageView = new ImageView(mContext);
                imageView.setBackgroundResource(icons[i]);
                // 当滚动到最后一个图片的时候
                if (i == icons.length - 1) {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ISFIRST is set false before leaving, so the next launch takes the
                            // welcome path.
                            SPrefUtil.Function.putData(SPrefUtil.Key.ISFIRST, false);
                            Intent intent = new Intent(SplashActivity.this, ChooseIdentityActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.in_from_right,
                                    R.anim.out_to_left);
                            finish();
                        }
                    });
                }
                views.add(imageView);
            }

            mPagerVp.setAdapter(new PagerAdapter() {

                @Override
                public int getCount() {
                    return icons.length;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // Each position has one fixed view, added on instantiate and removed on
                    // destroy. The view is also returned as the page's key, so isViewFromObject
                    // can compare by identity.
                    container.addView(views.get(position));
                    return views.get(position);
                }

                @Override
                public void destroyItem(ViewGroup container, int position,
                                        Object object) {
                    container.removeView(views.get(position));
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // leaving during the welcome page opens nothing afterwards
        handler.removeMessages(0);
    }
}
