/*
 * Supplies the layout for a screen of two entries, maintenance and repair, and opens a matching
 * screen for each tap.
 */
package com.quavovo.wanxiang.fragment;

import android.widget.LinearLayout;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.activity.CarRepairActivity;
import com.quavovo.wanxiang.activity.MaintainActivity;
import com.quavovo.wanxiang.base.BaseFragment;

public class CarServiceFragment extends BaseFragment {
    private String TAG = "car";
    private LinearLayout nMaintainLl;
    private LinearLayout nRepairLl;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_searvice;
    }

    @Override
    protected void onClickSet(int id) {
        // Each known id starts one screen. Any other id falls through the switch without effect.
        switch (id) {
            case R.id.ft_car_maintain_ll:
                startAnimActivity(MaintainActivity.class);
                break;
            case R.id.ft_car_repair_ll:
                startAnimActivity(CarRepairActivity.class);
                break;
        }
    }
}
