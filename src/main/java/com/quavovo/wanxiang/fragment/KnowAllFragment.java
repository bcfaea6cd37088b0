/*
 * Shows two tab labels over a content area and swaps a child fragment into ft_know_content_fl when
 * a label is clicked. Both child fragments are created once with this fragment and reused on each
 * switch. init opens the service tab first, and showTab keeps the label colors and the shown
 * fragment in step.
 */
package com.quavovo.wanxiang.fragment;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseFragment;

/**
 * 万象车百通: two top tabs switching between the service menu and the car-affairs menu.
 */
public class KnowAllFragment extends BaseFragment {
    private String TAG = "know";
    private TextView nServiceTv, nAssociationTv;     // 汽车服务 + 车务办理
    /**
     * Created at field init, so switching tabs back and forth replaces with these same instances
     * rather than new ones.
     */
    private Fragment serviceFragment = new CarServiceFragment();
    private Fragment associationFragment = new CarAssociationFragment();

    @Override
    protected int loadLayout() {
        return R.layout.fragment_know_all;
    }

    @Override
    protected void init() {
        super.init();
        showTab(nServiceTv, serviceFragment);
    }

    @Override
    protected void onClickSet(int id) {
        switch (id) {
            case R.id.ft_know_service_tv:
                showTab(nServiceTv, serviceFragment);
                break;
            case R.id.ft_know_association_tv:
                showTab(nAssociationTv, associationFragment);
                break;
        }
    }

    private void showTab(TextView tab, Fragment fragment) {
        // The active label is opaque white and the other is white at alpha 0x99, about 60 percent.
        nServiceTv.setTextColor(tab == nServiceTv ? 0xFFFFFFFF : 0x99FFFFFF);
        nAssociationTv.setTextColor(tab == nAssociationTv ? 0xFFFFFFFF : 0x99FFFFFF);
        // Clicking the tab that is already shown still runs a replace with the same fragment.
        getChildFragmentManager().beginTransaction().replace(R.id.ft_know_content_fl, fragment).commit();
    }
}
