/*
 * Exercises the business side of the app against the BackendServer that AppTest starts. Helpers
 * create shop accounts, goods and personal users' car requests directly over HTTP. Activities are
 * then opened and their views tapped, with waitFor letting replies from server threads reach the
 * main looper. session stores a shop token under BU_TOKEN and identity "1" in KingData, so it must
 * run before the screens that read them are opened. The checks cover what screens show, which
 * activities they start, their toasts, and what the server holds after each action.
 */
package com.quavovo.wanxiang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quavovo.wanxiang.activity.BrandChooseActivity;
import com.quavovo.wanxiang.activity.ChooseIdentityActivity;
import com.quavovo.wanxiang.activity.EngineChooseActivity;
import com.quavovo.wanxiang.activity.LoginActivity;
import com.quavovo.wanxiang.activity.MainActivity;
import com.quavovo.wanxiang.activity.ModelChooseActivity;
import com.quavovo.wanxiang.activity.MoreProductActivity;
import com.quavovo.wanxiang.activity.ProductDetailsActivity;
import com.quavovo.wanxiang.activity.ReleaseProductActivity;
import com.quavovo.wanxiang.activity.ShowWebActivity;
import com.quavovo.wanxiang.activity.DataAnalysisActivity;
import com.quavovo.wanxiang.activity.MessageActivity;
import com.quavovo.wanxiang.fragment.BusinessIndexFragment;
import com.rwq.jack.Android.KingApplication;
import com.google.gson.JsonParser;
import com.rwq.jack.Utils.SPrefUtil;

import android.widget.GridView;
import android.widget.ListView;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonObject;
import com.quavovo.wanxiang.activity.BusinessEditInfoActivity;
import com.quavovo.wanxiang.activity.FindCarDetailsActivity;
import com.quavovo.wanxiang.activity.SettingActivity;
import com.quavovo.wanxiang.fragment.BusinessInfoFragment;
import com.quavovo.wanxiang.fragment.FindCarFragment;
import com.rwq.jack.Android.KingData;
import com.rwq.jack.Android.Base.CutActivity;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The business side: shop home, goods, users' wanted-car requests, statistics and the shop profile. */
public class BusinessTest extends AppTest {
    /**
     * Counter shared by shopUser's shop names and wanted's mobiles: it makes each shop name
     * distinct within a run and separates mobiles generated in the same microsecond.
     */
    private static int shops;

    private static String shopUser() throws Exception {
        // Brand "2" and city "110100" by default; the province id is built from the city's first
        // two digits, e.g. "110100" gives "110000".
        return shopUser("2", "110100");
    }

    /** A business user with shop info (brand, city) at the stand-in; returns its mobile. */
    private static String shopUser(String brand, String city) throws Exception {
        // Registered as a business (is_shop "1") with the password that token(mobile) logs in
        // with.
        String mobile = account("1", "secret1");
        // Sent as a multipart form with a license and a banner picture; upload fails the test
        // unless the reply has code 200. The counter makes names such as 北京宝马1店.
        upload("user/subShopInfo.json", new String[]{"mobile", mobile, "name", "王经理", "identity_card", "110101199001011234", "shop_name", "北京宝马" + ++shops + "店",
                "shop_tel", "010-88886666", "brand_id", brand, "address", "朝阳区东四环88号", "province_id", city.substring(0, 2) + "0000", "city_id", city},
                "business_license", png("license"), "banner", png("banner"));
        return mobile;
    }

    /** A shop with a session on the business MainActivity (choosing the identity and logging in are covered by the first test). */
    private static MainActivity shopMain() throws Exception {
        // token logs in over HTTP rather than through LoginActivity, so MainActivity opens with a
        // session already stored.
        session(token(shopUser()));
        return open(MainActivity.class);
    }

    private static String token() {
        // Reads whatever token is stored under BU_TOKEN, whether session() put it there or the app
        // did after a login.
        return (String) SPrefUtil.Function.getData("BU_TOKEN");
    }

    /** Goods of the logged-in shop stored at the stand-in as the app's form sends them. */
    private static void addGoods(String token, String dataId, String price, String special) throws Exception {
        // is_special is "0" only when special is "0"; any other value, e.g. "29.8万", sends
        // is_special "1".
        upload("buy_car/add.json", new String[]{"token", token, "brand_id", "2", "data_id", dataId, "color", "白色", "car_category", "1", "price", price,
                "special_price", special, "is_special", special.equals("0") ? "0" : "1", "engine_number", "B48"}, "facade_images", png("goods"));
    }

    /** Lays the view out on a phone screen, then taps the row or view that shows the text. */
    private static void tap(View root, String text) throws Exception {
        // Waits until the text appears (shows lays the view out each round), then climbs from the
        // matching TextView to the nearest ancestor with a click listener, or to a direct child of
        // an AdapterView.
        waitFor(() -> shows(root, text));
        View v = text(root, text);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        // A list row has no listener of its own, so the tap goes through performItemClick with the
        // row's position and id, as the list itself would report them.
        if (!v.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int p = list.getPositionForView(v);
            list.performItemClick(v, p, list.getItemIdAtPosition(p));
        } else v.performClick();
    }

    /** Whether the view, laid out on a phone screen, shows the text. */
    private static boolean shows(View root, String text) {
        // Measuring and laying out at 1080x1920 first makes lists and recycler views create their
        // rows, so the search also finds text that exists only in laid-out rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return text(root, text) != null;
    }

    private static void tap(Activity a, String text) throws Exception {
        tap(a.getWindow().getDecorView(), text);
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // Returns the first attached fragment of the type in the support manager's list, failing
        // the test when none matches.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void shopHomeShowsNewsAndGoodsAndOpensItsScreens() throws Exception {
        // The goods exist before login; with 32.5万 and special 29.8万, the home card is expected to
        // show 29.8万.
        String mobile = shopUser();
        addGoods(token(mobile), "20101", "32.5万", "29.8万");
        ChooseIdentityActivity choose = open(ChooseIdentityActivity.class);
        choose.findViewById(R.id.ay_identity_business_tv).performClick();
        MainActivity main = next(choose, MainActivity.class);
        // no session yet: the home's request answers 2001 and the login screen opens
        LoginActivity login = started(main, LoginActivity.class);
        logIn(login, mobile, "secret1");
        waitFor(login::isFinishing);
        BusinessIndexFragment home = fragment(main, BusinessIndexFragment.class);
        View root = home.getView();
        RecyclerView grid = root.findViewById(R.id.ft_index_recycler_rv);
        waitFor(() -> text(root, "新能源车下乡活动启动") != null);
        // Drops the intents started so far, so started() below sees only what the tap on the goods
        // starts.
        shadowOf(main).clearNextStartedActivities();
        tap(root, "宝马3系");
        // Only the one goods added above appears in the home grid.
        assertEquals(1, grid.getAdapter().getItemCount());
        waitFor(() -> loaded(root.findViewById(R.id.item_product_img_iv)));
        shot(main, "business_home");
        assertEquals("原价：", ((TextView) root.findViewById(R.id.item_product_price_name)).getText().toString());
        assertEquals("29.8万", ((TextView) root.findViewById(R.id.item_product_new_price)).getText().toString());
        assertNotNull(started(main, ProductDetailsActivity.class));

        tap(root, "新能源车下乡活动启动");
        assertNotNull(started(main, ShowWebActivity.class));
        // Tapping the news stores its id in KingData before ShowWebActivity opens.
        assertEquals("12", KingApplication.getDataManager().getData("NEWS_ID"));
        Object[][] entries = {{R.id.ft_index_release_ll, ReleaseProductActivity.class}, {R.id.ft_index_data_ll, DataAnalysisActivity.class},
                {R.id.ft_index_more_ll, MoreProductActivity.class}, {R.id.ft_index_message_iv, MessageActivity.class}};
        // Each entry view must start exactly the listed activity. Peeking inside waitFor leaves
        // the intent in place; the getNextStartedActivity call then consumes it before the next
        // click.
        for (Object[] e : entries) {
            root.findViewById((Integer) e[0]).performClick();
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            assertEquals(((Class<?>) e[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void publishedGoodsShowAtHomeInAllGoodsAndOnThePersonalSide() throws Exception {
        MainActivity main = shopMain();
        View home = fragment(main, BusinessIndexFragment.class).getView();
        home.findViewById(R.id.ft_index_release_ll).performClick();
        // started waits for the release screen, which opens only once the app's login check has
        // answered.
        ReleaseProductActivity release = started(main, ReleaseProductActivity.class);
        release.findViewById(R.id.ay_release_brand_ll).performClick();
        BrandChooseActivity brands = next(release, BrandChooseActivity.class);
        // Choosing the brand finishes BrandChooseActivity and passes the choice back to the
        // release form.
        tap(brands, "宝马");
        assertTrue(brands.isFinishing());
        release.findViewById(R.id.ay_release_model_ll).performClick();
        ModelChooseActivity models = next(release, ModelChooseActivity.class);
        tap(models, "宝马3系");
        EngineChooseActivity engines = next(models, EngineChooseActivity.class);
        tap(engines, "325i M运动套装");
        // Choosing an engine closes both the engine and the model choosers, and the model field
        // joins series and engine.
        assertTrue(engines.isFinishing() && models.isFinishing());
        assertEquals("宝马", ((TextView) release.findViewById(R.id.ay_release_brand_tv)).getText().toString());
        assertEquals("宝马3系325i M运动套装", ((TextView) release.findViewById(R.id.ay_release_model_tv)).getText().toString());
        ((EditText) release.findViewById(R.id.ay_release_engine_et)).setText("B48B20");
        ((EditText) release.findViewById(R.id.ay_release_color_et)).setText("矿石白");
        release.findViewById(R.id.ay_release_state_ll).performClick();
        // Picker item 3 must give SUV, which the server is also checked to store below.
        chooseInPicker(3);
        assertEquals("SUV", ((TextView) release.findViewById(R.id.ay_release_state_tv)).getText().toString());
        ((EditText) release.findViewById(R.id.ay_release_price_et)).setText("35.8");
        // Checking the box makes today's special price part of the form, here 33.6.
        release.findViewById(R.id.ay_release_check_ck).performClick();
        ((EditText) release.findViewById(R.id.ay_release_today_price)).setText("33.6");
        release.findViewById(R.id.ay_release_img_ll).performClick();
        pickPictures(release, png("front"), png("side"));
        ViewGroup grid = release.findViewById(R.id.ay_release_grid_gv);
        // Three grid children: the two picked pictures plus one more. Child 1 must hold a loaded
        // bitmap before the shot.
        waitFor(() -> grid.getChildCount() == 3 && loaded(grid.getChildAt(1).findViewById(R.id.item_sale_img_iv)));
        shot(release, "release_product");
        release.findViewById(R.id.ay_release_sure_tv).performClick();
        waitFor(release::isFinishing);
        assertEquals("发布成功", toast());
        // the home reloads on its own; the grid shows the new goods
        waitFor(() -> shows(home, "2022款 325i M运动套装"));
        // The shop id comes from myShop. Both the shop detail and the city's specials list must
        // carry the new goods with special price 33.6 and category SUV.
        String shop = new JsonParser().parse(post("user/myShop.json", "token", token())).getAsJsonObject().getAsJsonObject("data").get("shop_id").getAsString();
        String detail = post("shop/detail.json", "shop_id", shop), specials = post("buy_car/index.json", "is_special", "1", "city_id", "110100", "page", "0");
        for (String reply : new String[]{detail, specials})
            assertTrue(reply, reply.contains("\"special_price\":\"33.6\"") && reply.contains("\"car_category\":\"SUV\"") && reply.contains("325i"));
        // Both picked pictures were uploaded as facade images of the first goods in the shop
        // detail.
        assertEquals(2, new JsonParser().parse(detail).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("goods").get(0).getAsJsonObject().getAsJsonArray("facade_images").size());
    }

    /** Turns the latest picker dialog to the item and taps 确定. */
    private static void chooseInPicker(int item) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        NumberPicker picker = find(root, NumberPicker.class);
        picker.setValue(item);
        text(root, "确定").performClick();
        assertFalse(dialog.isShowing());
    }

    /** Whether a picture (not a placeholder) has arrived in the image view. */
    private static boolean loaded(View image) {
        // A GlideBitmapDrawable is only present once a fetched picture has been set; a placeholder
        // or an empty view gives false.
        return image instanceof ImageView && ((ImageView) image).getDrawable() instanceof GlideBitmapDrawable;
    }

    /** A personal user who asked for n cars of this model in this city; returns the user's mobile. */
    private static String wanted(int n, String dataId, String city) throws Exception {
        // The 137 prefix keeps these apart from AppTest's 139 mobiles. The eight digits are
        // microseconds plus the counter, modulo 10^8, e.g. 1234567890123 + 1 gives 67890124, so
        // 13767890124.
        String mobile = "137" + String.format("%08d", (System.nanoTime() / 1000 + ++shops) % 100000000);
        post("verify/get.json", "mobile", mobile, "type", "0");
        post("user/reg.json", "mobile", mobile, "is_shop", "0", "password", "secret1", "verify", server.lastSmsCode(mobile));
        String token = token(mobile);
        // Prices count up from 20万, so n = 11 gives 20万 through 30万, and 30万 names the last
        // request.
        for (int i = 0; i < n; i++)
            post("buy_car/search.json", "token", token, "data_id", dataId, "end_time", "2099-12-31", "color", "黑色", "price", (20 + i) + "万", "city_id", city);
        return mobile;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void allGoodsOpenTheirDetailsWhoseButtonRemovesThem() throws Exception {
        MainActivity main = shopMain();
        addGoods(token(), "20101", "32.5万", "29.8万");
        // Special "0" makes this goods a non-special one, which the details screen below shows
        // without its special row.
        addGoods(token(), "20201", "41.2万", "0");
        View home = fragment(main, BusinessIndexFragment.class).getView();
        home.findViewById(R.id.ft_index_more_ll).performClick();
        MoreProductActivity more = started(main, MoreProductActivity.class);
        RecyclerView grid = more.findViewById(R.id.ay_more_recycler_rv);
        waitFor(() -> grid.getAdapter().getItemCount() == 3 && shows(more.getWindow().getDecorView(), "宝马X3"));
        waitFor(() -> loaded(more.findViewById(R.id.item_product_img_iv)));
        shot(more, "more_product");
        tap(more, "宝马X3");
        ProductDetailsActivity details = started(more, ProductDetailsActivity.class);
        // The details fill in after their reply, so the name is awaited before the other fields
        // are read.
        waitFor(() -> text(details, R.id.ay_details_name_tv).equals("宝马X3"));
        assertEquals("2023款 xDrive25i 豪华套装", text(details, R.id.ay_details_model_tv));
        assertEquals("41.2万", text(details, R.id.ay_details_old_price));
        assertEquals("中型车", text(details, R.id.ay_details_type_tv));
        assertEquals(View.GONE, details.findViewById(R.id.ay_details_special_ll).getVisibility());
        waitFor(() -> loaded(find(details.findViewById(R.id.ay_details_img_banner), ImageView.class)));
        shot(details, "product_details");
        // 取消 only closes the question; 确定 deletes
        details.findViewById(R.id.ay_details_edit_tv).performClick();
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();
        // After 取消 the dialog is closed and the details stay open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || details.isFinishing());
        details.findViewById(R.id.ay_details_edit_tv).performClick();
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitFor(details::isFinishing);
        assertEquals("删除成功", toast());
        // both lists reload without it; the stand-in keeps the other one only
        waitFor(() -> grid.getAdapter().getItemCount() == 2 && ((RecyclerView) home.findViewById(R.id.ft_index_recycler_rv)).getAdapter().getItemCount() == 1);
        assertTrue(shows(more.getWindow().getDecorView(), "宝马3系"));
        // The server's own list of the shop's goods confirms the deletion.
        String left = post("shop/goods.json", "token", token(), "page", "0");
        assertTrue(left, left.contains("宝马3系") && !left.contains("宝马X3"));

        // a refresh refused for a stale session keeps the goods that are shown
        refusedRefresh(more, grid.getRootView(), "BU_TOKEN");
        tap(more, "宝马3系");
        started(more, ProductDetailsActivity.class);
        // Tapping the goods stores its name in KingData on the way to the details.
        assertEquals("宝马3系", data().getData("PRODUCT_NAME"));
    }

    @Test
    public void wantedCarRequestsPageAndOpenTheRequestWithACall() throws Exception {
        // Eleven requests, so one page of ten cannot hold them all and the footer has a second
        // page to load.
        String user = wanted(11, "20102", "110100");
        MainActivity main = shopMain();
        ViewGroup tabs = main.findViewById(R.id.ay_main_tab_ctl);
        // Tab 1 holds the find-car list.
        tabs.getChildAt(1).performClick();
        View root = fragment(main, FindCarFragment.class).getView();
        ListView list = root.findViewById(R.id.ft_find_list_lv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
        // The requester appears as 用户 followed by the mobile's last four digits (substring(7) of
        // an 11-digit mobile).
        assertTrue(shows(root, "寻车人：用户" + user.substring(7)));
        shot(main, "find_car");
        // the footer loads the next page, the list keeping its place, then says there is no more
        nextPageKeepsItsPlace(list, 10);
        // A second footer tap, after all eleven rows have loaded, turns the footer's text into
        // 没有更多了.
        tapFooter(list);
        waitFor(() -> ((TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getText().toString().equals("没有更多了"));
        // 30万 is the eleventh request, present only after the second page has loaded.
        tap(root, "30万");
        FindCarDetailsActivity details = started(main, FindCarDetailsActivity.class);
        waitFor(() -> text(details, R.id.ay_find_tel_tv).equals(user));
        assertEquals("30万", text(details, R.id.ay_find_want_price));
        assertEquals("黑色", text(details, R.id.ay_find_color_tv));
        assertEquals("宝马3系", text(details, R.id.ay_find_name_tv));
        shot(details, "find_car_details");
        details.findViewById(R.id.ay_find_tel_ll).performClick();
        // The phone row starts a dial intent for the requester's own mobile.
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + user, call.getDataString());
        // After a refused refresh that opens login, the rows already shown stay tappable.
        refusedRefresh(main, root, "BU_TOKEN");
        tap(root, "30万");
        started(main, FindCarDetailsActivity.class);
        // Offline, the details screen never gets its reply, so the phone row starts nothing.
        offlineTapsStartNothing(FindCarDetailsActivity.class, R.id.ay_find_tel_ll);
    }

    private static void tapFooter(ListView list) {
        // A 60000 px tall layout makes the list create every row, so its last child is the footer.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 60000);
        list.getChildAt(list.getChildCount() - 1).performClick();
    }

    @Test
    public void statisticsChartCountsRequestsByDayAndByMonth() throws Exception {
        // Three requests in city 310100 are made before a brand "3" shop in that city opens its
        // statistics.
        wanted(3, "30101", "310100");
        session(token(shopUser("3", "310100")));
        MainActivity main = open(MainActivity.class);
        fragment(main, BusinessIndexFragment.class).getView().findViewById(R.id.ft_index_data_ll).performClick();
        DataAnalysisActivity data = started(main, DataAnalysisActivity.class);
        LineChartView chart = data.findViewById(R.id.ay_data_line_num);
        // These formats match the chart's x-axis labels: MM-dd for days, yyyy-MM for months.
        String today = new SimpleDateFormat("MM-dd").format(new Date()), month = new SimpleDateFormat("yyyy-MM").format(new Date());
        waitFor(() -> points(chart).size() == 7);
        // The seven day points end with today: the three requests made now fall on point 6, and
        // point 0 has none.
        assertEquals(3f, points(chart).get(6).getY(), 0);
        assertEquals(0f, points(chart).get(0).getY(), 0);
        assertEquals(today, new String(chart.getLineChartData().getAxisXBottom().getValues().get(6).getLabelAsChars()));
        shot(data, "data_day");
        data.findViewById(R.id.ay_data_count_month).performClick();
        // The month view has six points, with the current month last, holding the same three
        // requests.
        waitFor(() -> points(chart).size() == 6);
        assertEquals(3f, points(chart).get(5).getY(), 0);
        assertEquals(month, new String(chart.getLineChartData().getAxisXBottom().getValues().get(5).getLabelAsChars()));
        shot(data, "data_month");
        data.findViewById(R.id.ay_data_count_day).performClick();
        waitFor(() -> points(chart).size() == 7);
    }

    private static List<PointValue> points(LineChartView chart) {
        // Before the chart's reply there are no lines, and an empty list lets waitFor compare
        // sizes without failing.
        return chart.getLineChartData().getLines().isEmpty() ? new ArrayList<PointValue>() : chart.getLineChartData().getLines().get(0).getValues();
    }

    @Test
    public void shopProfileShowsTheShopAndItsEditsAvatarBannerAndIntro() throws Exception {
        MainActivity main = shopMain();
        ViewGroup tabs = main.findViewById(R.id.ay_main_tab_ctl);
        // Tab 2 holds the shop profile.
        tabs.getChildAt(2).performClick();
        View root = fragment(main, BusinessInfoFragment.class).getView();
        waitFor(() -> text(root, "朝阳区东四环88号") != null);
        assertEquals("010-88886666", ((TextView) root.findViewById(R.id.ft_business_phone_tv)).getText().toString());
        GridView banners = root.findViewById(R.id.ft_business_img_gv);
        // The shop was registered with one banner picture.
        assertEquals(1, banners.getAdapter().getCount());
        root.findViewById(R.id.ft_business_edit_tv).performClick();
        BusinessEditInfoActivity edit = started(main, BusinessEditInfoActivity.class);
        // the avatar: a picture, cropped, uploaded at once
        edit.findViewById(R.id.ay_edit_header_ll).performClick();
        pickPictures(edit, png("avatar"));
        // Picking starts a crop. CutActivity is built from that intent and confirmed, which
        // finishes it, and the avatar is then uploaded at once.
        Intent crop = shadowOf(edit).getNextStartedActivity();
        CutActivity cut = Robolectric.buildActivity(CutActivity.class, crop).setup().get();
        text(cut.getWindow().getDecorView(), "确定").performClick();
        assertTrue(cut.isFinishing());
        waitFor(() -> "修改成功".equals(toast()));
        // The server keeps the avatar as the shop's poster, checked again after the banners are
        // saved.
        String poster = shop().get("poster").getAsString();
        assertTrue(poster, poster.endsWith(".jpg"));
        // two banner pictures and a new intro
        edit.findViewById(R.id.ay_edit_img_ll).performClick();
        pickPictures(edit, png("hall"), png("cars"));
        ((EditText) edit.findViewById(R.id.ay_edit_explain_et)).setText("宝马授权经销商，欢迎到店试驾");
        // Clears the toast from the avatar upload, so the wait below needs a new 修改成功.
        ShadowToast.reset();
        edit.findViewById(R.id.ay_edit_sure_tv).performClick();
        waitFor(() -> "修改成功".equals(toast()));
        shot(edit, "business_edit");
        assertEquals(2, shop().getAsJsonArray("banner").size());
        // Saving banners and intro leaves the poster from the avatar unchanged.
        assertEquals(poster, shop().get("poster").getAsString());
        // the profile has reloaded with them
        waitFor(() -> shows(root, "宝马授权经销商，欢迎到店试驾") && banners.getAdapter().getCount() == 2);
        edit.finish();
        shot(main, "business_info");
        root.findViewById(R.id.ft_business_setting_iv).performClick();
        assertNotNull(started(main, SettingActivity.class));
    }

    /** A shop with a session, identity 1, as the app keeps them after logging in. */
    private static void session(String token) {
        // BU_TOKEN goes to shared preferences and IDENTITY to KingData, where the business screens
        // read them.
        SPrefUtil.Function.putData("BU_TOKEN", token);
        KingApplication.getDataManager().putData("IDENTITY", "1");
    }

    private static void says(Activity a, int id, String message) {
        // Checks the latest toast, so each call tests the message its own click produced.
        a.findViewById(id).performClick();
        assertEquals(message, toast());
    }

    @Test
    public void formsNameTheFirstMissingFieldAndSendNothing() throws Exception {
        session(token(shopUser()));
        ReleaseProductActivity r = open(ReleaseProductActivity.class);
        says(r, R.id.ay_release_sure_tv, "请选择汽车品牌");
        // Without a brand the model row shows its message and starts no chooser.
        says(r, R.id.ay_release_model_ll, "请先选择品牌");
        assertNull(shadowOf(r).getNextStartedActivity());
        KingData data = KingApplication.getDataManager();
        // the choosers' answers (their path is covered above)
        data.putData("CAR_BRAND_ID", "2");
        // The broadcasts play the choosers' answers: CAR_INFO after a brand id, CAR_ENGINE after
        // an engine id.
        data.sendBroadCast("CAR_INFO");
        says(r, R.id.ay_release_sure_tv, "请选择汽车型号");
        data.putData("CAR_ENGINE_ID", "20101");
        data.sendBroadCast("CAR_ENGINE");
        says(r, R.id.ay_release_sure_tv, "请输入发动机型号");
        ((EditText) r.findViewById(R.id.ay_release_engine_et)).setText("B48");
        says(r, R.id.ay_release_sure_tv, "请输入颜色");
        ((EditText) r.findViewById(R.id.ay_release_color_et)).setText("白色");
        says(r, R.id.ay_release_sure_tv, "请选择汽车类型");
        r.findViewById(R.id.ay_release_state_ll).performClick();
        chooseInPicker(0);
        says(r, R.id.ay_release_sure_tv, "请输入价格");
        ((EditText) r.findViewById(R.id.ay_release_price_et)).setText("20");
        says(r, R.id.ay_release_sure_tv, "请先选择至少一张图片");
        r.findViewById(R.id.ay_release_img_ll).performClick();
        pickPictures(r, png("front"));
        r.findViewById(R.id.ay_release_check_ck).performClick();
        // With the special box checked, the form also requires today's special price.
        says(r, R.id.ay_release_sure_tv, "请输入今日特价价格");
        // a new brand drops the model chosen under the one before
        data.sendBroadCast("CAR_INFO");
        says(r, R.id.ay_release_sure_tv, "请选择汽车型号");
        BusinessEditInfoActivity edit = open(BusinessEditInfoActivity.class);
        says(edit, R.id.ay_edit_sure_tv, "请输入公司简介");
        waitFor(() -> true);
        assertFalse(r.isFinishing());
        // No form was sent: the shop still has no goods at the server.
        assertTrue(post("shop/goods.json", "token", token(), "page", "0").contains("\"data\":[]"));
    }

    @Test
    public void aStaleSessionLeadsToLogin() throws Exception {
        // "stale" is a token the server never issued, so its requests are refused as not logged
        // in.
        session("stale");
        MainActivity main = open(MainActivity.class);
        started(main, LoginActivity.class);
        // Opening MainActivity with it starts LoginActivity and shows 请先登录.
        assertEquals("请先登录", toast());
        shadowOf(main).clearNextStartedActivities();
        // an entry asks the server first and goes to login instead of its screen
        fragment(main, BusinessIndexFragment.class).getView().findViewById(R.id.ft_index_data_ll).performClick();
        started(main, LoginActivity.class);
        // Each of these screens, opened directly, also ends at login.
        for (Class<? extends Activity> screen : Arrays.asList(DataAnalysisActivity.class, MoreProductActivity.class))
            started(open(screen), LoginActivity.class);
        BusinessEditInfoActivity edit = open(BusinessEditInfoActivity.class);
        ((EditText) edit.findViewById(R.id.ay_edit_explain_et)).setText("简介");
        edit.findViewById(R.id.ay_edit_sure_tv).performClick();
        // Saving the edit sends its request, and the refusal leads to login.
        started(edit, LoginActivity.class);
    }

    @Test
    public void emptyListsShowTheirNoDataLayer() throws Exception {
        // A shop of brand "12" whose find-car list and all-goods screen are expected to come back
        // empty.
        session(token(shopUser("12", "110100")));
        View find = fragment(open(MainActivity.class), FindCarFragment.class).getView();
        View more = open(MoreProductActivity.class).getWindow().getDecorView();
        // Each root must show 没有消息 with its parent layer visible, not merely present in the
        // layout.
        for (View root : Arrays.asList(find, more))
            waitFor(() -> text(root, "没有消息") != null && ((View) text(root, "没有消息").getParent()).getVisibility() == View.VISIBLE);
    }

    private static JsonObject shop() throws Exception {
        // Reads the shop's current data from myShop on each call, so checks see the state after
        // each edit.
        return new JsonParser().parse(post("user/myShop.json", "token", token())).getAsJsonObject().getAsJsonObject("data");
    }
}
