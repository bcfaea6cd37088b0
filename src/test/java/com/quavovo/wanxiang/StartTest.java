/*
 * Drives the app's start flow under Robolectric in three phases that must run in order, since
 * later phases rely on the values stored through data() by earlier ones. Each phase opens
 * SplashActivity, follows it with next to the activity it should lead to, and checks the stored
 * location and identity values and the latest toast. Each identity choice is checked against the
 * tab fragments MainActivity shows, which tabsAfterVisitingEach gathers.
 */
package com.quavovo.wanxiang;

import android.os.Looper;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {
    @Test
    public void firstStartGuidesToIdentityLaterStartGoesByIdentityAndEachGetsItsTabs() throws Exception {
        // The city and code set here are what the identity page is later expected to store under
        // LOCATION_CITY and CITY_ID.
        locateIn("合肥市", "安徽省", "340104");
        SplashActivity splash = open(SplashActivity.class);
        ViewPager pager = splash.findViewById(R.id.ay_splash_pager_vp);
        assertEquals(3, pager.getAdapter().getCount());
        shot(splash, "splash_guide");
        pager.setCurrentItem(2);
        // Waits until the pager has three child views, so that getChildAt(2) below is not null.
        waitFor(() -> pager.getChildCount() == 3);
        pager.getChildAt(2).performClick();
        ChooseIdentityActivity choose = next(splash, ChooseIdentityActivity.class);
        // The location result comes in later, so the test waits for CITY_ID before checking the
        // city and the toast.
        waitFor(() -> "340104".equals(data().getData("CITY_ID")));
        assertEquals("合肥市", data().getData("LOCATION_CITY"));
        assertEquals("定位成功", ShadowToast.getTextOfLatestToast());
        shot(choose, "identity");
        choose.findViewById(R.id.ay_identity_personal_tv).performClick();
        // Personal stores identity 2; the business choice further down stores 1.
        assertEquals("2", data().getData("IDENTITY"));
        assertEquals(Arrays.asList(IndexFragment.class, KnowAllFragment.class, InfoFragment.class),
                tabsAfterVisitingEach(next(choose, MainActivity.class)));

        // a later start shows the welcome page, then goes by the stored identity
        splash = open(SplashActivity.class);
        assertTrue(splash.findViewById(R.id.ay_splash_image_iv) != null);
        shot(splash, "splash_welcome");
        // Advances the main looper by two seconds before next looks for MainActivity, so that any
        // delayed move from the welcome page has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(splash, MainActivity.class);

        // no identity stored: identity again; no address for the fix: 定位失败
        locateIn(null, null, null);
        data().remove("CITY_ID");
        data().remove("IDENTITY");
        splash = open(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        choose = next(splash, ChooseIdentityActivity.class);
        waitFor(() -> "定位失败".equals(data().getData("LOCATION_CITY")));
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        choose.findViewById(R.id.ay_identity_business_tv).performClick();
        assertEquals("1", data().getData("IDENTITY"));
        assertEquals(Arrays.asList(BusinessIndexFragment.class, FindCarFragment.class, BusinessInfoFragment.class),
                tabsAfterVisitingEach(next(choose, MainActivity.class)));
    }

    /**
     * Clicks the three tabs in turn and, after each click, adds the class of every visible
     * fragment not yet listed, so each class appears once, in first-seen order.
     */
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
