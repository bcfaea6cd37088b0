/*
 * Exercises the personal home tab and the screens it opens, under Robolectric. home() places the
 * user in Hefei, picks the personal identity and waits for the brand list. shop() creates a
 * business account with a shop and two cars through uploads, so the store, special and car screens
 * have data. Each test clicks real views, then compares what they show with the JSON that post
 * returns for the same query, read through data(String). started() uses up the intent it reads and
 * clear() drops any left over, so each check only sees the starts made since the one before.
 */
package com.quavovo.wanxiang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavovo.wanxiang.activity.CarDetailsActivity;
import com.quavovo.wanxiang.activity.ChooseIdentityActivity;
import com.quavovo.wanxiang.activity.CityActivity;
import com.quavovo.wanxiang.activity.CollectActivity;
import com.quavovo.wanxiang.activity.FourStoreActivity;
import com.quavovo.wanxiang.activity.MainActivity;
import com.quavovo.wanxiang.activity.NewsActivity;
import com.quavovo.wanxiang.activity.SearchActivity;
import com.quavovo.wanxiang.activity.SearchListActivity;
import com.quavovo.wanxiang.activity.ShowWebActivity;
import com.quavovo.wanxiang.activity.StoreDetailsActivity;
import com.quavovo.wanxiang.activity.TodayCarListActivity;
import com.quavovo.wanxiang.activity.TodaySpecialActivity;
import com.rwq.jack.Android.KingApplication;
import com.rwq.jack.Utils.SPrefUtil;
import com.rwq.jack.Widget.Gradationscroll.GradationScrollView;
import com.rwq.jack.Widget.MarqueeView;
import com.rwq.jack.Widget.Sortlistview.SideBarNotAll;
import com.rwq.jack.Widget.Tag.FlowTagLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.bgabanner.BGABanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal home tab and the screens it leads to. */
public class HomeTest extends AppTest {

    /** The app from its identity choice, located in Hefei, as a personal user: the home tab. */
    private static MainActivity home() throws Exception {
        // Set before the identity screen opens, because the wait below expects this city id in the
        // data manager.
        locateIn("合肥市", "安徽省", "340104");

        // launcher → identity choice is StartTest's path
        ChooseIdentityActivity choose = open(ChooseIdentityActivity.class);
        // The home tab's city comes from this stored id, so choosing an identity before it arrives
        // would locate the wrong city.
        waitFor(() -> "340104".equals(KingApplication.getDataManager().getData("CITY_ID")));
        choose.findViewById(R.id.ay_identity_personal_tv).performClick();
        MainActivity main = next(choose, MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.ay_main_tab_ctl)).getChildAt(0).performClick();
        // A non-empty brand list shows that the home data has loaded before any test looks at it.
        waitFor(() -> ((ExpandableListView) main.findViewById(R.id.ft_index_list_lv)).getCount() > 0);
        // Drops the starts made on the way here, so a test's first started() sees only its own
        // tap.
        clear(main);
        return main;
    }

    /**
     * Counts shops across the whole run, giving each shop() call a unique name such as "合肥宝马1店",
     * then "合肥宝马2店".
     */
    private static int accounts;

    /** A session of a business account at the stand-in with its shop in Hefei. */
    private static String shopToken(String shop) throws Exception {
        // The new account's mobile is used both to register the shop and to get the session token
        // returned below.
        String mobile = account("1", "secret1");
        upload("user/subShopInfo.json", new String[]{"mobile", mobile, "name", "王伟", "identity_card", "340104199001011234", "shop_name", shop,
                "shop_tel", "0551-62881234", "brand_id", "2", "address", "合肥市蜀山区长江西路100号", "city_id", "340100"},
                "business_license", png("license"), "banner", png("banner"));
        return token(mobile);
    }

    /** A BMW shop in Hefei with a special-price X3 (SUV) and a 3 Series (compact) at its usual price. */
    private static String shop() throws Exception {
        // With accounts at 0, the first call names the shop "合肥宝马1店" and registers it through
        // shopToken.
        String name = "合肥宝马" + (++accounts) + "店", token = shopToken(name);
        // The special car: list price 42.98万, special price 38.98万, body category "3". Later tests
        // expect that category to read as SUV.
        upload("buy_car/add.json", new String[]{"token", token, "data_id", "20201", "color", "白色", "car_category", "3",
                "price", "42.98万", "engine_number", "B48B20", "is_special", "1", "special_price", "38.98万"}, "facade_images", png("car"));
        // The second car has is_special "0" and no special price, so it shows only its usual
        // price.
        upload("buy_car/add.json", new String[]{"token", token, "data_id", "20101", "color", "黑色", "car_category", "0",
                "price", "32.99万", "engine_number", "B48A20", "is_special", "0"}, "facade_images", png("car"));
        return name;
    }

    /**
     * Takes the "data" member of a reply. This one-argument data is not the inherited no-argument
     * data() used for stored values.
     */
    private static JsonElement data(String reply) {
        return JsonParser.parseString(reply).getAsJsonObject().get("data");
    }

    /** Clicks the view and builds what it started. */
    private static <T extends Activity> T tap(Activity from, int id, Class<T> expected) throws Exception {
        from.findViewById(id).performClick();
        // next builds the activity the click started, checked against the expected class.
        return next(from, expected);
    }

    /** Forgets what the activity started so far. */
    private static void clear(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) ;
    }

    /** Waits for the activity to start another and names it (replies and login checks arrive later). */
    private static String started(Activity from) throws Exception {
        // peek does not use up the intent, so the wait can poll it. The get below then takes it
        // off the queue.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // An intent without a component, such as a dial intent, is named as action and data, e.g.
        // "android.intent.action.DIAL tel:0551-62881234". Otherwise the greedy regex cuts
        // everything up to the last dot, leaving e.g. "LoginActivity".
        return intent.getComponent() == null ? intent.getAction() + " " + intent.getData() : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** Clicks the first row of the list that shows the text. */
    private static void row(AbsListView list, String text) {
        // Builds every row through the adapter, not from laid-out children, so rows off screen can
        // be found too. The first match is clicked.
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
        // With only the footer present this gives 0, so waiting for a value above 0 means real
        // rows have arrived.
        return ((ListView) activity.findViewById(id)).getCount() - 1;
    }

    /** Scrolls to the list's load-more footer and taps it. */
    private static void more(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        // Selects the last position, the footer, and lays the screen out again so the footer row
        // is attached before the tap.
        list.setSelection(list.getCount() - 1);
        layout(activity, 1920);
        footer(activity, id).performClick();
    }

    private static TextView footer(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        // The footer is the adapter's last position and is assumed to be a TextView. Tests read
        // its text to see when no pages are left.
        return (TextView) list.getAdapter().getView(list.getCount() - 1, null, list);
    }

    /** Home → 4S stores → the shop's page, its goods loaded. */
    private static StoreDetailsActivity storeOf(MainActivity main, String shop) throws Exception {
        FourStoreActivity four = tap(main, R.id.ft_index_four_tv, FourStoreActivity.class);
        // Waits for at least one shop row beyond the footer before looking for the shop by name.
        waitFor(() -> rows(four, R.id.ay_four_list_lv) > 0);
        row(four.findViewById(R.id.ay_four_list_lv), shop);
        StoreDetailsActivity store = next(four, StoreDetailsActivity.class);
        // Waits for exactly the two cars shop() uploads, so the grid is fully loaded before a car
        // is picked.
        waitFor(() -> ((GridView) store.findViewById(R.id.ay_store_product_gv)).getCount() == 2);
        return store;
    }

    /** The shop's X3 from its page. */
    private static CarDetailsActivity x3(StoreDetailsActivity store) throws Exception {
        row(store.findViewById(R.id.ay_store_product_gv), "宝马X3");
        CarDetailsActivity car = next(store, CarDetailsActivity.class);
        // Details arrive after the screen opens. A non-empty model label marks the reply as shown.
        waitFor(() -> !shown(car, R.id.ay_car_model_tv).isEmpty());
        return car;
    }

    /** Signed in, from home through 4S stores to a new shop's X3. */
    private static CarDetailsActivity signedInAtX3(MainActivity main) throws Exception {
        // The shop is set up before signIn, so the app is signed in by the time the X3 page opens.
        String shop = shop();
        signIn();
        return x3(storeOf(main, shop));
    }

    /** Taps 收藏 on the car's page and waits for its icon. */
    private static void collect(CarDetailsActivity car, int icon) throws Exception {
        car.findViewById(R.id.ay_car_collect_ll).performClick();
        // Collect toggles, so the caller passes the icon it expects. The wait compares drawable
        // resource ids because the icon updates after the reply.
        waitFor(() -> icon(car, R.id.ay_car_collect_iv) == icon);
    }

    private static int icon(Activity activity, int id) {
        // Uses the Robolectric shadow to recover which resource the drawable was made from, for
        // comparing with R.mipmap ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Checks what the home tab shows and where each shortcut leads, first signed out and then
     * signed in.
     */
    @Test
    public void homeTabShowsIndexAndItsShortcutsOpenTheirScreens() throws Exception {
        MainActivity main = home();
        shot(main, "home");
        assertEquals("合肥市", shown(main, R.id.ft_index_address_tv));
        assertEquals(3, ((BGABanner) main.findViewById(R.id.ft_index_img_banner)).getItemCount());
        MarqueeView marquee = main.findViewById(R.id.ft_index_title_mv);
        // Reads the news straight from index/index.json, so the marquee is checked against the
        // same list the app got.
        JsonArray news = data(post("index/index.json")).getAsJsonObject().getAsJsonArray("news");
        assertEquals(news.size(), marquee.getChildCount());
        assertEquals(news.get(0).getAsJsonObject().get("title").getAsString(), ((TextView) marquee.getChildAt(0)).getText().toString());
        // The second entry is tapped so the article URL is built from a different id than the
        // first title checked above.
        marquee.getChildAt(1).performClick();
        ShowWebActivity web = next(main, ShowWebActivity.class);
        assertEquals("http://www.carportal.example/api/page/newsDetail/id/" + news.get(1).getAsJsonObject().get("id").getAsString(),
                shadowOf((WebView) web.findViewById(R.id.ay_show_web_wv)).getLastLoadedUrl());

        // The two arrays line up: tapping open[i] must start screens[i]. Each started() uses up
        // its intent, so the next pass starts clean.
        int[] open = {R.id.ft_index_news_tv, R.id.ft_index_four_tv, R.id.ft_index_price_tv, R.id.ft_index_money_tv, R.id.ft_index_old_tv, R.id.ft_index_speak_tv};
        String[] screens = {"NewsActivity", "FourStoreActivity", "TodaySpecialActivity", "FinanceActivity", "UsedCarActivity", "AssessmentPriceActivity"};
        for (int i = 0; i < open.length; i++) {
            main.findViewById(open[i]).performClick();
            assertEquals(screens[i], started(main));
        }
        // the brand list: A–Z groups; on a short screen the letter bar shows once the header is scrolled away
        layout(main, 900);
        GradationScrollView scroll = main.findViewById(R.id.ft_index_scroll_sv);
        SideBarNotAll bar = main.findViewById(R.id.ft_index_bar_sb);
        assertEquals(View.GONE, bar.getVisibility());
        scroll.scrollTo(0, 400);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Laid out again after the bar appears, so it has a real height for the touch below.
        layout(main, 900);
        // The bar is treated as 26 equal bands. 'F' - 'A' is 5, so y = height / 26 * 5 + 1 falls
        // just inside the sixth band. For a 520 px bar that is 20 * 5 + 1 = 101.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, bar.getHeight() / 26f * ('F' - 'A') + 1, 0));
        // Touching F scrolls past the old position of 400, down to the F group.
        assertTrue(scroll.getScrollY() > 400);
        ExpandableListView brands = main.findViewById(R.id.ft_index_list_lv);
        assertEquals("A", ((TextView) brands.getAdapter().getView(0, null, brands).findViewById(R.id.item_group_name_tv)).getText().toString());

        // the three that need a login, once logged in
        signIn();
        clear(main);
        // Each gated shortcut in login must start the screen at the same index in then.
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
        // Waits for the label that shows the located city.
        waitFor(() -> shown(city, R.id.ay_city_location_tv).equals("当前城市：合肥市"));
        shot(city, "city");
        // The 6 hot cities and 11 list rows are the counts the API returns for this list.
        assertEquals(6, hot.getCount());
        assertEquals(11, list.getCount());

        // Picking a list city closes the screen, stores its id and updates the home label.
        row(list, "杭州市");
        assertTrue(city.isFinishing());
        assertEquals("330100", data().getData("CITY_ID"));
        assertEquals("杭州市", shown(main, R.id.ft_index_address_tv));

        CityActivity again = tap(main, R.id.ft_index_address_tv, CityActivity.class);
        GridView hotAgain = again.findViewById(R.id.ay_city_hot_gv);
        waitFor(() -> hotAgain.getCount() == 6);
        // Hot cell 3 is expected to be 深圳市. The text view inside the cell is clicked directly, not
        // through the grid's item click.
        text(hotAgain.getAdapter().getView(3, null, hotAgain), "深圳市").performClick();
        assertEquals("440300", data().getData("CITY_ID"));
        assertEquals("深圳市", shown(main, R.id.ft_index_address_tv));

        // the letter bar before the cities have come does nothing
        CityActivity unloaded = offline(CityActivity.class);
        layout(unloaded, 1920);
        // A touch near the top of the city letter bar, with no cities loaded, must leave the list
        // without an adapter.
        unloaded.findViewById(R.id.ay_city_sidrbar_sb).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertNull(((ListView) unloaded.findViewById(R.id.ay_city_list_lv)).getAdapter());
    }

    @Test
    public void searchTakesAKeywordOrAHotBrandAndListsTheMatchingUsedCars() throws Exception {
        // Creates a seller and asks for an SMS code. The upload below sends the code last issued
        // for that mobile as its verify value.
        String seller = account("0", "secret1"), token = token(seller);
        post("verify/get.json", "mobile", seller, "type", "2");
        upload("sell_car/add.json", new String[]{"token", token, "data_id", "20101", "km", "36000", "plate_date", "2021-05",
                "price", "21.5万", "mobile", seller, "color", "白色", "guohu", "0", "city_id", "340100", "verify", server.lastSmsCode(seller)}, "facade_images", png("car"));
        MainActivity main = home();
        SearchActivity search = tap(main, R.id.ft_index_search_ll, SearchActivity.class);
        FlowTagLayout tags = search.findViewById(R.id.ay_search_hot_rv);
        waitFor(() -> tags.getChildCount() > 0);
        shot(search, "search");
        assertEquals(6, tags.getChildCount());
        assertEquals("宝马", ((TextView) tags.getChildAt(1)).getText().toString());
        // An empty keyword gives a toast and starts nothing.
        search.findViewById(R.id.ay_search_sure_tv).performClick();
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.ay_search_search_et)).setText("宝马3系");
        SearchListActivity list = tap(search, R.id.ay_search_sure_tv, SearchListActivity.class);
        waitFor(() -> rows(list, R.id.ay_search_list_lv) > 0);
        shot(list, "search_list");
        assertEquals(1, rows(list, R.id.ay_search_list_lv));
        // Asking for more after the only match must end with the no-more footer, not another row.
        more(list, R.id.ay_search_list_lv);
        waitFor(() -> footer(list, R.id.ay_search_list_lv).getText().toString().equals("没有更多了"));
        row(list.findViewById(R.id.ay_search_list_lv), "宝马3系 2023款 320Li M运动套装");
        assertEquals("UsedCarDetailsActivity", started(list));
        // Runs the same search, first page, located city, to get the id the app should have stored
        // for the tapped car.
        JsonArray found = data(post("sell_car/infoList.json", "search_name", "宝马3系", "city_id", "340104", "page", "0")).getAsJsonArray();
        assertEquals(found.get(0).getAsJsonObject().get("sell_car_id").getAsString(), data().getData("USED_CAR_ID"));

        // Tapping a hot tag stores it as the keyword and opens the results at once, without the
        // search button.
        tags.getChildAt(1).performClick();
        assertEquals("宝马", data().getData("KEY_WORDS"));
        assertEquals("SearchListActivity", started(search));
    }

    @Test
    public void newsListsPageByPageAndOpensTheArticle() throws Exception {
        MainActivity main = home();
        NewsActivity news = tap(main, R.id.ft_index_news_tv, NewsActivity.class);
        waitFor(() -> rows(news, R.id.ay_news_news_lv) > 0);
        shot(news, "news");
        assertEquals(3, ((BGABanner) news.findViewById(R.id.ay_news_img_banner)).getItemCount());
        // The first page holds 10 rows. One more page brings the total to 12, and the next request
        // shows the end footer.
        assertEquals(10, rows(news, R.id.ay_news_news_lv));
        more(news, R.id.ay_news_news_lv);
        waitFor(() -> rows(news, R.id.ay_news_news_lv) == 12);
        more(news, R.id.ay_news_news_lv);
        waitFor(() -> footer(news, R.id.ay_news_news_lv).getText().toString().equals("没有更多了"));
        // Page "1" is the second page, counted from "0". Its second item is the last row in the
        // list.
        JsonArray second = data(post("news/index.json", "page", "1")).getAsJsonObject().getAsJsonArray("list");
        JsonObject last = second.get(1).getAsJsonObject();
        row(news.findViewById(R.id.ay_news_news_lv), last.get("title").getAsString());
        ShowWebActivity web = next(news, ShowWebActivity.class);
        shot(web, "news_page");
        assertEquals("http://www.carportal.example/api/page/newsDetail/id/" + last.get("id").getAsString(),
                shadowOf((WebView) web.findViewById(R.id.ay_show_web_wv)).getLastLoadedUrl());
    }

    /**
     * The city's shops list and page to the end. Opening the new shop shows its details and both
     * of its cars.
     */
    @Test
    public void fourStoresListTheCityShopsAndAShopShowsItsCars() throws Exception {
        String shop = shop();
        MainActivity main = home();
        FourStoreActivity four = tap(main, R.id.ft_index_four_tv, FourStoreActivity.class);
        waitFor(() -> rows(four, R.id.ay_four_list_lv) > 0);
        shot(four, "four_store");
        JsonArray shops = data(post("shop/shops.json", "city_id", "340104", "page", "0")).getAsJsonArray();
        // The row count must equal the shops returned for the same city's first page.
        assertEquals(shops.size(), rows(four, R.id.ay_four_list_lv));
        more(four, R.id.ay_four_list_lv);
        waitFor(() -> footer(four, R.id.ay_four_list_lv).getText().toString().equals("没有更多了"));

        StoreDetailsActivity store = storeOf(main, shop);
        shot(store, "store");
        assertEquals(shop, shown(store, R.id.ay_store_name_tv));
        assertEquals("合肥市", shown(store, R.id.ay_store_area_tv));
        assertEquals("合肥市蜀山区长江西路100号", shown(store, R.id.ay_store_address_tv));
        assertEquals("宝马", shown(store, R.id.ay_store_brand_tv));
        assertEquals("0551-62881234", shown(store, R.id.ay_store_phone_tv));
        assertEquals(1, ((BGABanner) store.findViewById(R.id.ay_store_img_banner)).getItemCount());
        GridView goods = store.findViewById(R.id.ay_store_product_gv);
        // Position 0 is the 3 Series and 1 the X3, the reverse of the order shop() uploads them
        // in.
        View x3 = goods.getAdapter().getView(1, null, goods), bmw3 = goods.getAdapter().getView(0, null, goods);
        assertEquals("38.98万", ((TextView) x3.findViewById(R.id.item_type_new_price)).getText().toString());
        // Only a special car shows the new-price block. The usual-price row keeps it INVISIBLE, so
        // its space stays in the cell.
        assertEquals(View.VISIBLE, x3.findViewById(R.id.item_type_new_ll).getVisibility());
        assertEquals("价格：", ((TextView) bmw3.findViewById(R.id.item_type_old_text)).getText().toString());
        assertEquals(View.INVISIBLE, bmw3.findViewById(R.id.item_type_new_ll).getVisibility());
        CarDetailsActivity car = x3(store);
        assertEquals("宝马X3", shown(car, R.id.ay_car_name_tv));
    }

    @Test
    public void todaySpecialsFilterByBodyTypeAndBrandAndAHomeBrandListsItsCars() throws Exception {
        shop();
        MainActivity main = home();
        TodaySpecialActivity special = tap(main, R.id.ft_index_price_tv, TodaySpecialActivity.class);
        ExpandableListView brands = special.findViewById(R.id.ay_today_list_lv);
        waitFor(() -> brands.getCount() > 0);
        GridView types = special.findViewById(R.id.ay_today_type_gv);
        assertEquals(6, types.getCount());
        row(types, "SUV");
        shot(special, "today_special");
        // Looks only at brand rows that are laid out and ticks the checkbox in the row showing 宝马.
        for (int i = 0; i < brands.getChildCount(); i++)
            if (text(brands.getChildAt(i), "宝马") != null) brands.getChildAt(i).findViewById(R.id.item_today_check_ck).performClick();
        TodayCarListActivity list = tap(special, R.id.ay_today_sure_tv, TodayCarListActivity.class);
        // The filters are stored for the list screen before it opens: SUV gives category "3", as
        // uploaded for the X3, and the ticked brand gives "2".
        assertEquals("3", data().getData("CAR_CATEGORY"));
        assertEquals("2", data().getData("BRAND_ID"));
        waitFor(() -> rows(list, R.id.ay_today_list_lv) > 0);
        shot(list, "today_list");
        // The same query the list made, so the counts and the stored car id can be compared with
        // the server.
        JsonArray cars = data(post("buy_car/index.json", "brand_id", "2", "car_category", "3", "is_special", "1", "city_id", "340104", "page", "0")).getAsJsonArray();
        assertEquals(cars.size(), rows(list, R.id.ay_today_list_lv));
        row(list.findViewById(R.id.ay_today_list_lv), "宝马X3 2023款 xDrive25i 豪华套装");
        assertEquals("CarDetailsActivity", started(list));
        assertEquals(cars.get(0).getAsJsonObject().get("buy_car_id").getAsString(), data().getData("TODAY_CAR_ID"));

        // a brand on the home tab: all its cars in the city, special or not
        row(main.findViewById(R.id.ft_index_list_lv), "宝马");
        TodayCarListActivity brand = next(main, TodayCarListActivity.class);
        waitFor(() -> rows(brand, R.id.ay_today_list_lv) > 0);
        // Counts the brand's cars with is_special "0", the query the home-tab brand entry is
        // expected to make.
        assertEquals(data(post("buy_car/index.json", "brand_id", "2", "is_special", "0", "city_id", "340104", "page", "0")).getAsJsonArray().size(),
                rows(brand, R.id.ay_today_list_lv));
        row(brand.findViewById(R.id.ay_today_list_lv), "宝马3系 2023款 320Li M运动套装");
        assertEquals("CarDetailsActivity", started(brand));

        // before the brands have come the body type alone is searched
        TodaySpecialActivity unloaded = offline(TodaySpecialActivity.class);
        unloaded.findViewById(R.id.ay_today_sure_tv).performClick();
        assertEquals("TodayCarListActivity", started(unloaded));
        // No brand could be ticked, so BRAND_ID is stored as an empty string.
        assertEquals("", data().getData("BRAND_ID"));
    }

    @Test
    public void carDetailsShowTheCarAndCollectingItLetsTheUserCallTheShop() throws Exception {
        MainActivity main = home();
        CarDetailsActivity car = signedInAtX3(main);
        shot(car, "car_details");
        // Reads the car id the app stored for the opened car, then fetches the same details from
        // the server.
        String id = data().getData("TODAY_CAR_ID");
        JsonObject detail = data(post("buy_car/detail.json", "buy_car_id", id)).getAsJsonObject();
        assertEquals(1, ((BGABanner) car.findViewById(R.id.ay_car_img_banner)).getItemCount());
        assertEquals("2023款 xDrive25i 豪华套装", shown(car, R.id.ay_car_model_tv));
        assertEquals("B48B20", shown(car, R.id.ay_car_engine_tv));
        assertEquals("白色", shown(car, R.id.ay_car_color_tv));
        assertEquals("SUV", shown(car, R.id.ay_car_type_tv));
        assertEquals("42.98万", shown(car, R.id.ay_car_old_price));
        assertEquals("38.98万", shown(car, R.id.ay_car_special_price));
        // One related row is shown for each entry in the detail reply's car_more.
        assertEquals(detail.getAsJsonArray("car_more").size(), ((ListView) car.findViewById(R.id.ay_car_about_lv)).getCount());
        assertEquals(R.mipmap.icon_car_not_collect, icon(car, R.id.ay_car_collect_iv));

        car.findViewById(R.id.ay_car_phone_tv).performClick();
        // Calling the shop is refused until the car is collected.
        assertEquals("请先收藏这辆车", ShadowToast.getTextOfLatestToast());
        String token = SPrefUtil.Function.getData("TOKEN", "");
        collect(car, R.mipmap.icon_car_collect);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The server's collect list must now hold this car's id.
        assertTrue(post("user/myCollect.json", "token", token).contains("\"buy_car_id\":\"" + id + "\""));
        car.findViewById(R.id.ay_car_phone_tv).performClick();
        // Once collected, the phone button dials the shop number given when the shop was
        // registered.
        assertEquals("android.intent.action.DIAL tel:0551-62881234", started(car));
        car.findViewById(R.id.ay_car_send_tv).performClick();
        assertEquals("FindCarActivity", started(car));
        // Sending opens FindCarActivity with this car's id and name stored for it.
        assertEquals(id, data().getData("BUY_CAR_ID"));
        assertEquals("宝马X3", data().getData("BUY_DATE_NAME"));
        car.findViewById(R.id.ay_car_reckon_tv).performClick();
        assertEquals("ShowWebActivity", started(car));
        assertEquals("4", data().getData("WEB_TYPE"));

        // A second tap removes the collection, and the icon returns to its plain form.
        collect(car, R.mipmap.icon_car_not_collect);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(post("user/myCollect.json", "token", token).contains(id));
    }

    @Test
    public void aRelatedCarTakesThePageWithItsOwnPricesAndTheButtonsWaitForTheDetails() throws Exception {
        MainActivity main = home();
        String shop = shop();
        // A second shop sells the same line at a special price, so the related list holds one
        // special car and one at its usual price.
        upload("buy_car/add.json", new String[]{"token", shopToken("合肥宝马特价店"), "data_id", "20101", "color", "蓝色", "car_category", "0",
                "price", "33.5万", "engine_number", "B48A20", "is_special", "1", "special_price", "30.5万"}, "facade_images", png("car"));
        StoreDetailsActivity store = storeOf(main, shop);
        row(store.findViewById(R.id.ay_store_product_gv), "宝马3系");
        CarDetailsActivity car = next(store, CarDetailsActivity.class);
        View special = car.findViewById(R.id.ay_car_special_ll);
        TextView old = car.findViewById(R.id.ay_car_old_price);
        // The first page opened has no special price, so the special block is gone.
        waitFor(() -> shown(car, R.id.ay_car_old_price).equals("32.99万"));
        assertEquals(View.GONE, special.getVisibility());
        assertEquals("价格：", shown(car, R.id.ay_car_old_text));

        ListView related = car.findViewById(R.id.ay_car_about_lv);
        row(related, "合肥宝马特价店");
        waitFor(() -> shown(car, R.id.ay_car_special_price).equals("30.5万"));
        assertEquals(View.VISIBLE, special.getVisibility());
        assertEquals("原价：33.5万", shown(car, R.id.ay_car_old_text) + shown(car, R.id.ay_car_old_price));
        // Masks both flags, so the check passes only when the old price is struck through and
        // still anti-aliased.
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG, old.getPaintFlags() & (Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG));
        // Tapping the first shop again brings back the usual-price layout. This shows the page
        // resets its state for each related car.
        row(related, shop);
        waitFor(() -> special.getVisibility() == View.GONE);
        assertEquals("价格：32.99万", shown(car, R.id.ay_car_old_text) + shown(car, R.id.ay_car_old_price));
        assertEquals(0, old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);

        // With no details loaded, tapping phone, send or collect starts nothing.
        offlineTapsStartNothing(CarDetailsActivity.class, R.id.ay_car_phone_tv, R.id.ay_car_send_tv, R.id.ay_car_collect_ll);
    }

    @Test
    public void collectionsOnTheMeTabListTheCollectedCars() throws Exception {
        MainActivity main = home();
        CarDetailsActivity car = signedInAtX3(main);
        // Collects the X3 so the me tab's list has exactly one car.
        collect(car, R.mipmap.icon_car_collect);

        ((ViewGroup) main.findViewById(R.id.ay_main_tab_ctl)).getChildAt(2).performClick();
        main.findViewById(R.id.ft_info_collect_ll).performClick();
        // The collect entry starts its screen only after a later check, so the test waits before
        // building it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        CollectActivity collect = next(main, CollectActivity.class);
        ListView list = collect.findViewById(R.id.ay_collect_list_lv);
        waitFor(() -> list.getCount() > 0);
        shot(collect, "collect");
        assertEquals(1, list.getCount());
        // The row shows the guide price of 42.98万, not the special price.
        assertNotNull(text(list.getAdapter().getView(0, null, list), "厂商指导价：42.98万"));
        row(list, "宝马X3 2023款 xDrive25i 豪华套装");
        CarDetailsActivity again = next(collect, CarDetailsActivity.class);
        waitFor(() -> icon(again, R.id.ay_car_collect_iv) == R.mipmap.icon_car_collect);
        assertEquals("宝马X3", shown(again, R.id.ay_car_name_tv));
    }

    @Test
    public void loggedOutTheGatedPartsLeadToLoginAndEmptyResultsSaySo() throws Exception {
        String shop = shop();
        MainActivity main = home();
        main.findViewById(R.id.ft_index_message_iv).performClick();
        // Signed out, the message icon leads to login.
        assertEquals("LoginActivity", started(main));
        // a car shows without a login; collecting it answers 2001
        CarDetailsActivity car = x3(storeOf(main, shop));
        // The car page loads without a login, but collecting goes to login and the icon stays
        // uncollected.
        car.findViewById(R.id.ay_car_collect_ll).performClick();
        assertEquals("LoginActivity", started(car));
        assertEquals(R.mipmap.icon_car_not_collect, icon(car, R.id.ay_car_collect_iv));

        SearchActivity search = tap(main, R.id.ft_index_search_ll, SearchActivity.class);
        ((EditText) search.findViewById(R.id.ay_search_search_et)).setText("拖拉机");
        SearchListActivity none = tap(search, R.id.ay_search_sure_tv, SearchListActivity.class);
        // A keyword that matches nothing ends with the empty-state text, not an empty list.
        waitFor(() -> text(none.getWindow().getDecorView(), "没有数据") != null);
        TodaySpecialActivity special = tap(main, R.id.ft_index_price_tv, TodaySpecialActivity.class);
        waitFor(() -> ((ExpandableListView) special.findViewById(R.id.ay_today_list_lv)).getCount() > 0);
        // Picks MPV with no brand ticked. No uploaded car has that body type, so the list shows
        // its empty text.
        row(special.findViewById(R.id.ay_today_type_gv), "MPV");
        TodayCarListActivity mpv = tap(special, R.id.ay_today_sure_tv, TodayCarListActivity.class);
        waitFor(() -> text(mpv.getWindow().getDecorView(), "没有数据") != null);
        assertEquals("", data().getData("BRAND_ID"));
    }
}
