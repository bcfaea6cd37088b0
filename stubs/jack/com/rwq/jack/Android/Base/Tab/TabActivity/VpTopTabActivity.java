// Replacement of the helper library com.rwq.jack, written from the app's callers.
package com.rwq.jack.Android.Base.Tab.TabActivity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rwq.jack.Android.KingActivity;
import com.rwq.jack.Utils.PixelUtil;

import java.util.ArrayList;

/**
 * 顶部标签 + ViewPager 的页面：标签文字取自 mTitles，页面取自 initFragment()
 */
public abstract class VpTopTabActivity extends KingActivity {
    protected String[] mTitles;

    public abstract ArrayList<Fragment> initFragment();

    // 视图在 createLayout 里生成
    @Override
    protected int loadLayout() {
        return 0;
    }

    @Override
    protected View createLayout(int layoutId, ViewGroup parent) {
        final ArrayList<Fragment> fragments = initFragment();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final LinearLayout tabs = new LinearLayout(this);
        final ViewPager pager = new ViewPager(this);
        pager.setId(ViewCompat.generateViewId());
        for (int i = 0; i < mTitles.length; i++) {
            final int index = i;
            TextView tab = new TextView(this);
            tab.setText(mTitles[i]);
            tab.setTextSize(15);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, PixelUtil.dp2px(44), 1));
        }
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markTab(tabs, position);
            }
        });
        markTab(tabs, 0);
        root.addView(tabs);
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    // 选中的标签用另一种颜色
    private void markTab(LinearLayout tabs, int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? 0xFF3F7FFF : 0xFF333333);
        }
    }
}
