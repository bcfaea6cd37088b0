/*
 * Drives a full app start under Robolectric. It opens the splash screen and pages or waits past
 * it, then follows whatever the splash starts. When that is the identity chooser, it picks an
 * identity and follows on to MainActivity. After each screen it lets server replies arrive and, on
 * a pictured run, saves a numbered PNG through shot.
 */
package com.quavovo.wanxiang;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.quavovo.wanxiang.activity.ChooseIdentityActivity;
import com.quavovo.wanxiang.activity.MainActivity;
import com.quavovo.wanxiang.activity.SplashActivity;

import org.junit.Test;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as its host does (README): splash, identity, main screen; a PNG of each. */
public class AppStart extends AppTest {
    @Test
    public void start() throws Exception {
        // Boolean.getBoolean is false when the property is unset, so by default only the pictured
        // launch runs.
        boolean again = Boolean.getBoolean("start.again");
        if (again) launch(false);
        launch(true);
    }

    private void launch(boolean show) throws Exception {
        Activity splash = open(SplashActivity.class);
        reached(splash, show);
        ViewPager pager = splash.findViewById(R.id.ay_splash_pager_vp);
        if (pager != null && pager.getAdapter() != null) {
            // The pager is moved to item 2 and settled before its last child is clicked to leave
            // the splash.
            pager.setCurrentItem(2);
            shadowOf(Looper.getMainLooper()).idle();
            reached(splash, show);
            pager.getChildAt(pager.getChildCount() - 1).performClick();
        } else {
            // Without a usable guide pager, the splash gets two seconds of looper time to start
            // its next screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        Activity next = next(splash, Activity.class);
        reached(next, show);
        if (next instanceof ChooseIdentityActivity) {
            // Only "1" taps the business choice; any other value, including the default "2", taps
            // personal.
            String identity = System.getProperty("identity", "2");
            next.findViewById("1".equals(identity) ? R.id.ay_identity_business_tv : R.id.ay_identity_personal_tv).performClick();
            reached(next(next, MainActivity.class), show);
        }
    }

    /**
     * Numbers the screenshots in order, e.g. 1-SplashActivity; only pictured launches increment
     * it.
     */
    private static int count;

    private static void reached(Activity activity, boolean show) throws Exception {
        // Forty rounds of 25 ms looper time plus 25 ms real sleep give about a second for replies
        // posted from other threads.
        for (int i = 0; i < 40; i++) { // replies arrive from the server's threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        if (!show) return;
        String name = activity.getClass().getSimpleName();
        System.out.println(name);
        shot(activity, ++count + "-" + name);
    }
}
