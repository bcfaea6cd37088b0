/*
 * Drives the car-services tab of MainActivity under Robolectric: each test taps an entry, checks
 * the validation toasts a form raises in order, then submits and asserts the fields the fake
 * server recorded for that endpoint. knowAll sets the personal identity and switches to tab 1.
 * association also taps the association tab and waits for its views before a test looks them up.
 * fill holds the four checks and the brand choice that the point-clearing and inspection forms
 * share. Every submitting test signs in first and waits for its form to finish before reading the
 * success toast.
 */
package com.quavovo.wanxiang;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.quavovo.wanxiang.activity.BrandChooseActivity;
import com.quavovo.wanxiang.activity.CarRepairActivity;
import com.quavovo.wanxiang.activity.EliminateGradeActivity;
import com.quavovo.wanxiang.activity.LimitedActivity;
import com.quavovo.wanxiang.activity.LoginActivity;
import com.quavovo.wanxiang.activity.MainActivity;
import com.quavovo.wanxiang.activity.MaintainActivity;
import com.quavovo.wanxiang.activity.MyCarActivity;
import com.quavovo.wanxiang.activity.ShowWebActivity;
import com.rwq.jack.Android.KingApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.quavovo.wanxiang.CarsTest.fromHot;
import static com.quavovo.wanxiang.CarsTest.lineAndTrim;
import static com.quavovo.wanxiang.CarsTest.pick;
import static com.quavovo.wanxiang.CarsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 万象车百通 tab: maintenance, repair, point clearing, annual inspection and the two web pages. */
public class KnowAllTest extends AppTest {
    /**
     * All four forms show this success toast. It is read only after waitFor sees the form
     * finishing, so the request has already been sent.
     */
    private static final String DONE = "提交成功，我们会尽快与您联系";

    @Test
    public void violationAndInsuranceOpenTheirPages() throws Exception {
        MainActivity main = association(knowAll());
        // Each pair holds the title the web page must show and the URL its WebView must load last.
        // The first pair belongs to the search entry, the second to the buy entry.
        String[][] pages = {{"查违章", "http://weizhang.58.com/m/view?channelid=22&appsource=22&platform=1&qq-pf-to=pcqq.c2c"},
                {"买车险", "https://u.pingan.com/upingan/insure/insureOfferCustomerV2.html?v=1502160614065&mediasource=sc03-direct-v2-0"}};
        for (String[] page : pages) {
            // The identity test page == pages[0] picks the entry to tap. It works because the loop
            // walks the same array objects.
            main.findViewById(page == pages[0] ? R.id.ft_car_search_ll : R.id.ft_car_buy_ll).performClick();
            ShowWebActivity web = started(main, ShowWebActivity.class);
            assertTrue(text(web.getWindow().getDecorView(), page[0]) != null);
            // Only the first web page is screenshotted.
            if (page == pages[0]) shot(web, "show_web");
            // The last loaded URL must match exactly, query string included.
            assertEquals(page[1], shadowOf((WebView) web.findViewById(R.id.ay_show_web_wv)).getLastLoadedUrl());
        }
    }

    @Test
    public void maintenanceSendsTheTickedItems() throws Exception {
        signIn();
        MainActivity main = knowAll();
        main.findViewById(R.id.ft_car_maintain_ll).performClick();
        MaintainActivity keep = started(main, MaintainActivity.class);
        shot(keep, "maintain");
        keep.findViewById(R.id.ay_maintain_add_tv).performClick();
        // Submitting with no ticked item shows a prompt and sends nothing.
        assertEquals("请选择你要保养的项目", ShadowToast.getTextOfLatestToast());
        ListView list = keep.findViewById(R.id.ay_maintain_list_lv);
        // Rows 0, 4 and 5 are tapped, row 5 twice, so its second tap unticks it. Only rows 0 and 4
        // should reach the server, giving "机油,雨刷" in list order, joined by a comma.
        for (int i : new int[]{0, 4, 5, 5}) list.getChildAt(i).findViewById(R.id.item_maintain_check_ck).performClick();
        // a row reused for another item (as on a short screen) leaves the ticks as they were
        View row = list.getChildAt(0);
        list.getAdapter().getView(1, row, list);
        list.getAdapter().getView(0, row, list);
        keep.findViewById(R.id.ay_maintain_add_tv).performClick();
        // Submission completes later, so the test waits for the activity to finish before checking
        // the toast and the recorded request.
        waitFor(keep::isFinishing);
        assertEquals(DONE, ShadowToast.getTextOfLatestToast());
        assertEquals("机油,雨刷", server.lastRequest("car_know_all/keep.json").get("content"));
    }

    @Test
    public void repairSendsTheDescriptionAndPhotos() throws Exception {
        signIn();
        MainActivity main = knowAll();
        main.findViewById(R.id.ft_car_repair_ll).performClick();
        CarRepairActivity repair = started(main, CarRepairActivity.class);
        EditText content = repair.findViewById(R.id.ay_repair_content_et);
        String problem = "刹车时方向盘抖动，低速有异响";
        // Each pair is the typed description and the toast it must raise. The steps are empty
        // text, then four characters (below the 10 the message names), then a 14-character
        // description that still lacks a photo.
        for (String[] c : new String[][]{{"", "请输入问题描述"}, {"刹车异响", "问题描述的字数在10~255个之间"}, {problem, "请先选择至少一张图片"}}) {
            content.setText(c[0]);
            repair.findViewById(R.id.ay_repair_sure_tv).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        repair.findViewById(R.id.ay_repair_img_ll).performClick();
        // Picking two pictures must show the grid and hide the add-picture button.
        pickPictures(repair, png("front"), png("back"));
        GridView grid = repair.findViewById(R.id.ay_repair_grid_gv);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, repair.findViewById(R.id.ay_repair_img_ll).getVisibility());
        // The grid holds one cell more than the two pictures picked.
        assertEquals(3, grid.getCount());
        // Waits for the second cell's picture so the screenshot shows it.
        waitFor(() -> ((ImageView) grid.getChildAt(1).findViewById(R.id.item_sale_img_iv)).getDrawable() != null);
        shot(repair, "repair");
        repair.findViewById(R.id.ay_repair_sure_tv).performClick();
        waitFor(repair::isFinishing);
        assertEquals(DONE, ShadowToast.getTextOfLatestToast());
        Map<String, Object> stored = server.lastRequest("car_know_all/weixiu.json");
        assertEquals(problem, stored.get("content"));
        // The banner list carries one entry for each picked picture.
        assertEquals(2, ((List<?>) stored.get("banner")).size());
    }

    @Test
    public void pointClearingChecksEachFieldThenSends() throws Exception {
        signIn();
        MainActivity main = association(knowAll());
        main.findViewById(R.id.ft_car_cancel_ll).performClick();
        EliminateGradeActivity grade = started(main, EliminateGradeActivity.class);
        shot(grade, "eliminate_grade");
        // After fill, the chosen model must appear as the brand text asserted next.
        fill(grade, R.id.ay_grade_sure_tv, R.id.ay_grade_type_ll, R.id.ay_grade_num_et, R.id.ay_grade_brand_ll);
        assertEquals("奔驰C级C 260 L 皓夜运动版", shown(grade, R.id.ay_grade_brand_tv));
        grade.findViewById(R.id.ay_grade_sure_tv).performClick();
        // Every field before the score is valid now, so the score is the first one reported
        // missing.
        assertEquals("请输入分数", ShadowToast.getTextOfLatestToast());
        ((EditText) grade.findViewById(R.id.ay_grade_count_et)).setText("6");
        // The picked province becomes the plate prefix, giving 苏A12345.
        grade.findViewById(R.id.ay_grade_province_tv).performClick();
        pick("苏");
        grade.findViewById(R.id.ay_grade_sure_tv).performClick();
        waitFor(grade::isFinishing);
        assertEquals(DONE, ShadowToast.getTextOfLatestToast());
        Map<String, Object> stored = server.lastRequest("car_know_all/xiaofen.json");
        // The four fields are joined with spaces so one assertion covers them all. The inspection
        // test expects the same data_id, and both tests pick their model through fill.
        assertEquals("苏A12345 SUV 6 30101", stored.get("plate_number") + " " + stored.get("number_category") + " " + stored.get("grade_count") + " " + stored.get("data_id"));
    }

    @Test
    public void annualInspectionChecksEachFieldThenSendsTheIdCard() throws Exception {
        signIn();
        MainActivity main = association(knowAll());
        main.findViewById(R.id.ft_car_limited_ll).performClick();
        LimitedActivity limited = started(main, LimitedActivity.class);
        fill(limited, R.id.ay_limited_limited_tv, R.id.ay_limited_type_ll, R.id.ay_limited_num_et, R.id.ay_limited_brand_ll);
        // Name first, then the ID-card photo: each pair is the typed name and the toast expected.
        for (String[] c : new String[][]{{"", "请输入姓名"}, {"张三", "请上传身份证正面照"}}) {
            ((EditText) limited.findViewById(R.id.ay_limited_name_et)).setText(c[0]);
            limited.findViewById(R.id.ay_limited_limited_tv).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        limited.findViewById(R.id.ay_limited_card_iv).performClick();
        pickPictures(limited, png("card"));
        shot(limited, "limited");
        limited.findViewById(R.id.ay_limited_limited_tv).performClick();
        waitFor(limited::isFinishing);
        assertEquals(DONE, ShadowToast.getTextOfLatestToast());
        Map<String, Object> stored = server.lastRequest("car_know_all/yearcheck.json");
        // No province is picked here, so the plate carries the form's default prefix 皖.
        assertEquals("皖A12345 SUV 张三 30101", stored.get("plate_number") + " " + stored.get("number_category") + " " + stored.get("nick_name") + " " + stored.get("data_id"));
        // There is one identification entry for the single card picture.
        assertEquals(1, ((List<?>) stored.get("identification")).size());
    }

    @Test
    public void withoutLoginTheCarScreensLeadToLogin() throws Exception {
        // Only the identity is set, with no sign-in, so the car screens meet a visitor.
        data().putData("IDENTITY", "2");
        MyCarActivity cars = open(MyCarActivity.class);
        // My-car sends a visitor straight to login.
        started(cars, LoginActivity.class);
        MaintainActivity keep = open(MaintainActivity.class);
        shot(keep, "maintain_logged_out");
        ((ListView) keep.findViewById(R.id.ay_maintain_list_lv)).getChildAt(1).findViewById(R.id.item_maintain_check_ck).performClick();
        keep.findViewById(R.id.ay_maintain_add_tv).performClick();
        started(keep, LoginActivity.class);
        // Login opens on top, and the maintenance screen stays open beneath it.
        assertFalse(keep.isFinishing());
    }

    /** The main screen of a personal user on the 万象车百通 tab. */
    private static MainActivity knowAll() throws Exception {
        // Written before MainActivity is opened, so the identity is in place when the screen is
        // built.
        KingApplication.getDataManager().putData("IDENTITY", "2");
        MainActivity main = tab(open(MainActivity.class), 1);
        // The tab's views appear after the switch, so callers get the activity only once the
        // maintenance entry exists.
        waitFor(() -> main.findViewById(R.id.ft_car_maintain_ll) != null);
        return main;
    }

    private static MainActivity association(MainActivity main) throws Exception {
        main.findViewById(R.id.ft_know_association_tv).performClick();
        // The search entry is a view of the association section and must exist before tests click
        // it.
        waitFor(() -> main.findViewById(R.id.ft_car_search_ll) != null);
        return main;
    }

    /** Type, plate and model of the point-clearing and inspection forms, each missing one showing its message. */
    private static void fill(Activity form, int sure, int type, int number, int brand) throws Exception {
        // Each step is an input followed by the toast expected after submitting. "type" is a
        // marker that opens the type picker and chooses SUV. A123 is rejected as a plate, while
        // A12345 passes, leaving the brand as the next missing field.
        String[][] steps = {{"", "请选择号码类型"}, {"type", "车牌号不能为空"}, {"A123", "请输入正确的车牌号"}, {"A12345", "请选择品牌类型"}};
        for (String[] s : steps) {
            if (s[0].equals("type")) {
                form.findViewById(type).performClick();
                pick("SUV");
            } else if (!s[0].isEmpty()) ((EditText) form.findViewById(number)).setText(s[0]);
            form.findViewById(sure).performClick();
            assertEquals(s[1], ShadowToast.getTextOfLatestToast());
        }
        form.findViewById(brand).performClick();
        // The brand entry must open the chooser. A popular brand is picked there, then a line and
        // trim, which fill the form's brand text.
        BrandChooseActivity brands = started(form, BrandChooseActivity.class);
        fromHot(brands, "奔驰");
        lineAndTrim(brands);
    }
}
