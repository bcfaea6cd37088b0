package com.quavovo.wanxiang;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quavovo.wanxiang.activity.CityActivity;
import com.quavovo.wanxiang.activity.ShowWebActivity;
import com.rwq.jack.Android.KingData;
import com.rwq.jack.Widget.Sortlistview.SideBar;
import com.rwq.jack.Widget.Sortlistview.SortModel;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.quavovo.wanxiang.activity.ChooseIdentityActivity;
import com.quavovo.wanxiang.activity.MainActivity;
import com.quavovo.wanxiang.base.BaseApplication;
import com.rwq.jack.Android.KingApplication;
import com.rwq.jack.Widget.MarqueeView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

import cn.bingoogolapple.bgabanner.BGABanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal home tab and the screens it leads to. */
public class HomeTest extends AppTest {

    /** The app from its identity choice, located in Hefei, as a personal user: the home tab. */
    private static MainActivity home() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Address hefei = new Address(Locale.CHINA);
        hefei.setLocality("合肥市");
        hefei.setAdminArea("安徽省");
        Bundle extras = new Bundle();
        extras.putString("adcode", "340104");
        hefei.setExtras(extras);
        Field geocoder = AMapLocationClient.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        shadowOf((Geocoder) geocoder.get(BaseApplication.getLocClient())).setFromLocation(Collections.singletonList(hefei));
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.86);
        fix.setLongitude(117.28);
        shadowOf(manager).simulateLocation(fix);

        // launcher → identity choice is StartTest's path
        ChooseIdentityActivity choose = open(ChooseIdentityActivity.class);
        waitFor(() -> "340104".equals(KingApplication.getDataManager().getData("CITY_ID")));
        choose.findViewById(R.id.ay_identity_personal_tv).performClick();
        MainActivity main = next(choose, MainActivity.class);
        waitFor(() -> ((ExpandableListView) main.findViewById(R.id.ft_index_list_lv)).getCount() > 0);
        return main;
    }

    private static int accounts;

    /** Posts a multipart form to the stand-in with a small PNG under each of files; returns the reply's JSON. */
    private static String upload(String path, String[] files, String... kv) throws Exception {
        String b = "b7b7";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < kv.length; i += 2)
            out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + kv[i] + "\"\r\n\r\n" + kv[i + 1] + "\r\n").getBytes("UTF-8"));
        for (String f : files)
            out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + f + "\"; filename=\"a.png\"\r\n\r\npng\r\n").getBytes("UTF-8"));
        out.write(("--" + b + "--\r\n").getBytes("UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server.port() + "/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        c.getOutputStream().write(out.toByteArray());
        String reply = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(reply, reply.contains("\"code\":200"));
        return reply;
    }

    /** Registers an account at the stand-in (a business one gets a shop in Hefei first) and logs it in; returns its token. */
    private static String account(String mobile, String shop) throws Exception {
        post("verify/get.json", "mobile", mobile, "type", "0");
        post("user/reg.json", "mobile", mobile, "is_shop", shop == null ? "0" : "1", "password", "secret1", "verify", server.lastSmsCode(mobile));
        if (shop != null)
            upload("user/subShopInfo.json", new String[]{"business_license", "banner"}, "mobile", mobile, "name", "王伟", "identity_card", "340104199001011234",
                    "shop_name", shop, "shop_tel", "0551-62881234", "brand_id", "2", "address", "合肥市蜀山区长江西路100号", "city_id", "340100");
        return data(post("user/login.json", "mobile", mobile, "password", "secret1")).getAsJsonObject().get("token").getAsString();
    }

    private static String mobile() {
        return "137" + String.format("%08d", (System.nanoTime() / 1000 + ++accounts) % 100000000);
    }

    /** A BMW shop in Hefei with a special-price X3 (SUV) and a 3 Series (compact) at its usual price. */
    private static String shop() throws Exception {
        String name = "合肥宝马" + (++accounts) + "店", token = account(mobile(), name);
        upload("buy_car/add.json", new String[]{"facade_images"}, "token", token, "data_id", "20201", "color", "白色", "car_category", "3",
                "price", "42.98万", "engine_number", "B48B20", "is_special", "1", "special_price", "38.98万");
        upload("buy_car/add.json", new String[]{"facade_images"}, "token", token, "data_id", "20101", "color", "黑色", "car_category", "0",
                "price", "32.99万", "engine_number", "B48A20", "is_special", "0");
        return name;
    }

    private static JsonElement data(String reply) {
        return JsonParser.parseString(reply).getAsJsonObject().get("data");
    }

    private static KingData store() {
        return KingApplication.getDataManager();
    }

    /** Lays the activity out on a 1080x1920 screen, as drawing it does. */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Clicks the view and builds what it started. */
    private static <T extends Activity> T tap(Activity from, int id, Class<T> expected) throws Exception {
        from.findViewById(id).performClick();
        return next(from, expected);
    }

    /** Waits for the activity to start another and names it (replies and login checks arrive later). */
    private static String started(Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent.getComponent() == null ? intent.getAction() + " " + intent.getData() : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** Clicks the first row of the list that shows the text. */
    private static void row(AbsListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (text(v, text) != null) {
                list.performItemClick(v, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Rows of a list inside an XRefreshView (its footer row not counted). */
    private static int rows(Activity activity, int id) {
        return ((ListView) activity.findViewById(id)).getCount() - 1;
    }

    /** Scrolls to the list's load-more footer and taps it. */
    private static void more(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        list.setSelection(list.getCount() - 1);
        layout(activity);
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeTabShowsIndexAndItsShortcutsOpenTheirScreens() throws Exception {
        MainActivity main = home();
        shot(main, "home");
        assertEquals("合肥市", shown(main, R.id.ft_index_address_tv));
        assertEquals(3, ((BGABanner) main.findViewById(R.id.ft_index_img_banner)).getItemCount());
        MarqueeView marquee = main.findViewById(R.id.ft_index_title_mv);
        JsonArray news = data(post("index/index.json")).getAsJsonObject().getAsJsonArray("news");
        assertEquals(news.size(), marquee.getChildCount());
        assertEquals(news.get(0).getAsJsonObject().get("title").getAsString(), ((TextView) marquee.getChildAt(0)).getText().toString());
        marquee.getChildAt(1).performClick();
        ShowWebActivity web = next(main, ShowWebActivity.class);
        assertEquals("http://www.carportal.example/api/page/newsDetail/id/" + news.get(1).getAsJsonObject().get("id").getAsString(),
                shadowOf((WebView) web.findViewById(R.id.ay_show_web_wv)).getLastLoadedUrl());

        int[] open = {R.id.ft_index_news_tv, R.id.ft_index_four_tv, R.id.ft_index_price_tv, R.id.ft_index_money_tv, R.id.ft_index_old_tv, R.id.ft_index_speak_tv};
        String[] screens = {"NewsActivity", "FourStoreActivity", "TodaySpecialActivity", "FinanceActivity", "UsedCarActivity", "AssessmentPriceActivity"};
        for (int i = 0; i < open.length; i++) {
            main.findViewById(open[i]).performClick();
            assertEquals(screens[i], started(main));
        }
        // the brand list: A–Z groups, a brand opens its cars
        ExpandableListView brands = main.findViewById(R.id.ft_index_list_lv);
        assertEquals("A", ((TextView) brands.getAdapter().getView(0, null, brands).findViewById(R.id.item_group_name_tv)).getText().toString());
        row(brands, "宝马");
        assertEquals("TodayCarListActivity", started(main));
        assertEquals("2", store().getData("BRAND_ID"));
        assertEquals("2", store().getData("SPECIAL_TYPE"));

        // the three that need a login, once logged in
        signIn();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        int[] login = {R.id.ft_index_message_iv, R.id.ft_index_sign_tv, R.id.ft_index_lease_tv};
        String[] then = {"MessageActivity", "SignActivity", "LeaseCarActivity"};
        for (int i = 0; i < login.length; i++) {
            main.findViewById(login[i]).performClick();
            assertEquals(then[i], started(main));
        }
    }

    @Test
    public void cityPickedFromTheListOrTheHotGridShowsOnTheHomeTab() throws Exception {
        MainActivity main = home();
        CityActivity city = tap(main, R.id.ft_index_address_tv, CityActivity.class);
        ListView list = city.findViewById(R.id.ay_city_list_lv);
        GridView hot = city.findViewById(R.id.ay_city_hot_gv);
        waitFor(() -> list.getCount() > 0 && hot.getCount() > 0);
        waitFor(() -> shown(city, R.id.ay_city_location_tv).equals("当前城市：合肥市"));
        shot(city, "city");
        assertEquals(6, hot.getCount());
        assertEquals(11, list.getCount());
        // the side bar shows the touched letter; the list runs A–Z
        SideBar bar = city.findViewById(R.id.ay_city_sidrbar_sb);
        float letterHeight = bar.getHeight() / 27f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, letterHeight * ('S' - 'A') + 1, 0));
        assertEquals("S", shown(city, R.id.ay_city_dialog_tv));
        String last = "";
        for (int i = 0; i < list.getCount(); i++) {
            String letter = ((SortModel) list.getAdapter().getItem(i)).getSortLetters();
            assertTrue(letter.compareTo(last) >= 0);
            last = letter;
        }

        row(list, "杭州市");
        assertTrue(city.isFinishing());
        assertEquals("330100", store().getData("CITY_ID"));
        assertEquals("杭州市", shown(main, R.id.ft_index_address_tv));

        CityActivity again = tap(main, R.id.ft_index_address_tv, CityActivity.class);
        GridView hotAgain = again.findViewById(R.id.ay_city_hot_gv);
        waitFor(() -> hotAgain.getCount() == 6);
        text(hotAgain.getAdapter().getView(3, null, hotAgain), "深圳市").performClick();
        assertEquals("440300", store().getData("CITY_ID"));
        assertEquals("深圳市", shown(main, R.id.ft_index_address_tv));
    }
}
