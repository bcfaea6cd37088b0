/*
 * Supplies the layout for a screen of four entries and sends each tap to another screen. Search
 * and buy both open the same web screen. Each first puts its own WEB_TYPE value into kingData, so
 * the two entries are told apart only by that value.
 */
package com.quavovo.wanxiang.fragment;

import android.widget.LinearLayout;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.activity.EliminateGradeActivity;
import com.quavovo.wanxiang.activity.LimitedActivity;
import com.quavovo.wanxiang.activity.ShowWebActivity;
import com.quavovo.wanxiang.base.BaseFragment;

public class CarAssociationFragment extends BaseFragment {
    private String TAG = "car";
    private LinearLayout nSearchLl;
    private LinearLayout nBuyLl;
    private LinearLayout nCancelLl;
    private LinearLayout nLimitedLl;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_association;
    }

    @Override
    protected void onClickSet(int id) {
        // Ids not listed here match no case and do nothing.
        switch (id) {
            case R.id.ft_car_search_ll:
                // WEB_TYPE is written before the start call, so the value is already in kingData
                // when the web screen is launched. Search uses 5 and buy uses 6.
                kingData.putData("WEB_TYPE", "5");
                startAnimActivity(ShowWebActivity.class);
                break;
            case R.id.ft_car_buy_ll:
                kingData.putData("WEB_TYPE", "6");
                startAnimActivity(ShowWebActivity.class);
                break;
            case R.id.ft_car_cancel_ll:
                startAnimActivity(EliminateGradeActivity.class);
                break;
            case R.id.ft_car_limited_ll:
                startAnimActivity(LimitedActivity.class);
                break;
        }
    }
}
