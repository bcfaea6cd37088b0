package com.quavovo.wanxiang;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.quavovo.wanxiang.activity.ChooseIdentityActivity;
import com.quavovo.wanxiang.activity.MainActivity;
import com.quavovo.wanxiang.activity.SplashActivity;
import com.quavovo.wanxiang.fragment.BusinessIndexFragment;
import com.quavovo.wanxiang.fragment.BusinessInfoFragment;
import com.quavovo.wanxiang.fragment.FindCarFragment;
import com.quavovo.wanxiang.fragment.IndexFragment;
import com.quavovo.wanxiang.fragment.InfoFragment;
import com.quavovo.wanxiang.fragment.KnowAllFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {
    @Test
    public void splashThenIdentityGivesEachIdentityItsTabs() throws Exception {
        SplashActivity splash = open(SplashActivity.class);
        ViewPager pager = splash.findViewById(R.id.ay_splash_pager_vp);
        pager.setCurrentItem(2);
        waitFor(() -> pager.getChildCount() == 3);
        pager.getChildAt(2).performClick();
        ChooseIdentityActivity choose = next(splash, ChooseIdentityActivity.class);

        choose.findViewById(R.id.ay_identity_personal_tv).performClick();
        assertEquals(Arrays.asList(IndexFragment.class, KnowAllFragment.class, InfoFragment.class),
                tabsAfterVisitingEach(next(choose, MainActivity.class)));

        choose = open(ChooseIdentityActivity.class);
        choose.findViewById(R.id.ay_identity_business_tv).performClick();
        assertEquals(Arrays.asList(BusinessIndexFragment.class, FindCarFragment.class, BusinessInfoFragment.class),
                tabsAfterVisitingEach(next(choose, MainActivity.class)));
    }

    private static List<Class<?>> tabsAfterVisitingEach(MainActivity main) throws Exception {
        ViewGroup tabs = main.findViewById(R.id.ay_main_tab_ctl);
        assertEquals(3, tabs.getChildCount());
        List<Class<?>> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            tabs.getChildAt(i).performClick();
            waitFor(() -> true);
            for (Fragment fragment : main.getSupportFragmentManager().getFragments())
                if (fragment.isVisible() && !shown.contains(fragment.getClass())) shown.add(fragment.getClass());
        }
        assertTrue(!main.isFinishing());
        return shown;
    }
}
