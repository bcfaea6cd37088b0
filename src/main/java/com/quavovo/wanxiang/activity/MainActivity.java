/*
 * Hosts a bottom tab bar whose three titles, icons and fragments depend on the stored "IDENTITY"
 * value: "1" selects one set, and any other value (default "2") selects the other. loadLayout
 * fills the fragment list and the tab titles through initFragment. init then turns those titles
 * into tab entries in addTab, so that order must hold. The static index and lastIndex record the
 * chosen tab across instances, and onResume reselects index. A second back press within one
 * second, or a change to the "EXIT_LOGIN" key, finishes the screen.
 */
package com.quavovo.wanxiang.activity;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.fragment.BusinessIndexFragment;
import com.quavovo.wanxiang.fragment.BusinessInfoFragment;
import com.quavovo.wanxiang.fragment.FindCarFragment;
import com.quavovo.wanxiang.fragment.IndexFragment;
import com.quavovo.wanxiang.fragment.InfoFragment;
import com.quavovo.wanxiang.fragment.KnowAllFragment;
import com.rwq.jack.Android.KingData;
import com.rwq.jack.Widget.FlycoTableLayout.CommonTabLayout;
import com.rwq.jack.Widget.FlycoTableLayout.listener.CustomTabEntity;
import com.rwq.jack.Widget.FlycoTableLayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    private String TAG = "main";
    /**
     * Filled by initFragment in the same order as texts and the icon arrays, one entry per tab.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private CommonTabLayout mTabCtl;
    protected String[] texts;
    /**
     * Single listener, told only after index and lastIndex have been updated for the new tab.
     */
    private OnTabSelector listener;
    /**
     * Static, so the chosen tab survives this activity being recreated; the closing double back
     * press resets it to 0.
     */
    public static int index = 0;
    public static int lastIndex = 0;


    @Override
    protected int loadLayout() {
        NoSlide();
        // Must run before init, because addTab reads both texts and fragments set here.
        fragments = initFragment();
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        super.init();
        addTab();
        //注册监听者 -- 收到退出登录通知时 finish掉
        kingData.registerWatcher("EXIT_LOGIN", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                finish();
            }
        });
    }

    public void setListener(OnTabSelector listener) {
        this.listener = listener;
    }

    public ArrayList<Fragment> initFragment() {
        // Reads IDENTITY with default "2", so with nothing stored the else branch is taken.
        if (kingData.getData("IDENTITY", "2").equals("1")) {
            texts = new String[]{"首页", "寻车", "个人"};
            fragments.add(new BusinessIndexFragment());
            fragments.add(new FindCarFragment());
            fragments.add(new BusinessInfoFragment());
        } else {
            texts = new String[]{"首页", "万象车百通", "个人"};
            fragments.add(new IndexFragment());
            fragments.add(new KnowAllFragment());
            fragments.add(new InfoFragment());
        }
        // Appends to the fragments field and returns that same list.
        return fragments;
    }

    //tab图标 个人和商户区别
    protected int[] pIconsSelect = {R.drawable.tab_icon1_select, R.drawable.tab_icon2_select, R.drawable.tab_icon3_select};
    protected int[] pIcons = {R.drawable.tab_icon1_normal, R.drawable.tab_icon2_normal, R.drawable.tab_icon3_normal};

    /**
     * Used when IDENTITY is "1"; only the middle icon differs from the p arrays.
     */
    protected int[] bIconsSelect = {R.drawable.tab_icon1_select, R.drawable.tab_p_select, R.drawable.tab_icon3_select};
    protected int[] bIcons = {R.drawable.tab_icon1_normal, R.drawable.tab_p_normal, R.drawable.tab_icon3_normal};

    @Override
    protected void onResume() {
        super.onResume();
        if (mTabCtl != null) {
            // Reselects the tab kept in the static index, for example the one chosen before the
            // screen was left.
            mTabCtl.setCurrentTab(index);
        }
    }

    public void setCurrentTab(int index) {
        mTabCtl.setCurrentTab(index);
    }

    private void addTab() {
        for (int i = 0; i < texts.length; i++) {
            final int finalI = i;
            tabs.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return texts[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    // Identity is read again on every call rather than kept in the entry.
                    return kingData.getData("IDENTITY", "2").equals("1") ? bIconsSelect[finalI] : pIconsSelect[finalI];
                }

                @Override
                public int getTabUnselectedIcon() {
                    return kingData.getData("IDENTITY", "2").equals("1") ? bIcons[finalI] : pIcons[finalI];
                }
            });
        }
        // Each tab position maps to the fragment at the same index, shown inside
        // ay_main_content_fl.
        mTabCtl.setTabData(tabs, this, R.id.ay_main_content_fl, fragments);
        mTabCtl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Example: choosing tab 2 while on tab 0 leaves lastIndex 0 and index 2.
                lastIndex = index;
                index = position;
                mTabCtl.setCurrentTab(index);
                if (listener != null) {
                    listener.onTabSelect();
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    //点击退出按钮两次判断
    private long[] mHits = new long[2];

    @Override
    public void onBackPressed() {
        //点击退出按钮
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        // After the shift, mHits[0] holds the previous press time. Example: a press at 5000 gives
        // [0,5000], and 0 < 4000 shows the toast; a press at 5600 gives [5000,5600], and 5000 >=
        // 4600 closes.
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[0] >= (SystemClock.uptimeMillis() - 1000)) {
            //两次点击之间小于一秒 --- 关闭
            kingData.remove("LOGIN_TYPE");
            index = 0;
            finish();
        } else {
            //切换弹出toast
            Toast.makeText(mContext, "再按一次退出", Toast.LENGTH_SHORT).show();
        }
    }

    public interface OnTabSelector {
        void onTabSelect();
    }

}
