/*
 * Hosts the rental car list as two top tabs, all listings and the user's own, by returning their
 * fragments from initFragment.
 */
package com.quavovo.wanxiang.activity;

import android.support.v4.app.Fragment;

import com.quavovo.wanxiang.fragment.AllLeaseCarFragment;
import com.quavovo.wanxiang.fragment.MyLeaseCarFragment;
import com.rwq.jack.Android.Base.Tab.TabActivity.VpTopTabActivity;

import java.util.ArrayList;

/**
 * 汽车租赁
 */

public class LeaseCarActivity extends VpTopTabActivity {

    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void init() {
        super.init();

        initTitle("汽车租赁");
    }

    @Override
    public ArrayList<Fragment> initFragment() {
        // Titles and fragments are matched by index, so a new tab must be added to both in the
        // same order.
        mTitles = new String[]{"全部租车", "我发布的"};

        fragments.add(new AllLeaseCarFragment());
        fragments.add(new MyLeaseCarFragment());
        return fragments;
    }

}
