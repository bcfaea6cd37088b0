/*
 * Drives the personal side of the car app end to end under Robolectric. Each test reaches the
 * personal home through home, seeds listings over HTTP with sell, upload or post, then taps
 * through the screens and checks list rows, toasts and started intents. The helpers below do the
 * repeated work: chooseModel walks the brand, series and trim pickers, confirm sets whichever
 * picker dialog was opened last, and rows and texts read what adapters and views display. token()
 * reads the login saved by signIn, so signIn must come before any seeding that passes token();
 * account instead returns the second user's mobile and token to pass along explicitly.
 */
package com.quavovo.wanxiang;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quavovo.wanxiang.activity.AssessActivity;
import com.quavovo.wanxiang.activity.AssessDetailsActivity;
import com.quavovo.wanxiang.activity.AssessmentPriceActivity;
import com.quavovo.wanxiang.activity.BrandChooseActivity;
import com.quavovo.wanxiang.activity.BuyCarListActivity;
import com.quavovo.wanxiang.activity.CarDetailsActivity;
import com.quavovo.wanxiang.activity.ChooseIdentityActivity;
import com.quavovo.wanxiang.activity.CityActivity;
import com.quavovo.wanxiang.activity.EngineChooseActivity;
import com.quavovo.wanxiang.activity.FinanceActivity;
import com.quavovo.wanxiang.activity.FindCarActivity;
import com.quavovo.wanxiang.activity.LeaseCarActivity;
import com.quavovo.wanxiang.activity.LeaseCarDetailsActivity;
import com.quavovo.wanxiang.activity.LoginActivity;
import com.quavovo.wanxiang.activity.MainActivity;
import com.quavovo.wanxiang.activity.ModelChooseActivity;
import com.quavovo.wanxiang.activity.MyReleaseActivity;
import com.quavovo.wanxiang.activity.ReleaseCarActivity;
import com.quavovo.wanxiang.activity.SaleCarActivity;
import com.quavovo.wanxiang.activity.SignActivity;
import com.quavovo.wanxiang.activity.TodayCarListActivity;
import com.quavovo.wanxiang.activity.UsedCarActivity;
import com.quavovo.wanxiang.activity.UsedCarDetailsActivity;
import com.rwq.jack.Utils.SPrefUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Used cars, valuation, finance, wanted cars and rentals on the personal side. */
public class CarTradeTest extends AppTest {
    /**
     * Full model names exactly as list rows print them; many assertions compare rows against these
     * two constants, so a change in row formatting breaks several tests at once.
     */
    private static final String COROLLA = "卡罗拉 2023款 1.5L 先锋版", BMW = "宝马3系 2023款 320Li M运动套装";

    @Test
    public void usedCarHomeShowsTheCarsOnSaleAndEachEntryOpensTheListFiltered() throws Exception {
        // signIn returns the mobile that sell must reuse, since each sale requests a code for that
        // number and posts it back.
        String mobile = signIn();
        // Two cars in one city, priced 8.5 and 25, so the home count reads two and a 5-10 price
        // band keeps only the cheaper one.
        sell(token(), mobile, "310100", "70101", "8.5", "30000");
        sell(token(), mobile, "310100", "20101", "25", "12000");
        UsedCarActivity used = go(home(1), R.id.ft_index_old_tv, UsedCarActivity.class);
        TextView count = used.findViewById(R.id.ay_used_count_tv);
        waitFor(() -> count.getText().toString().equals("2辆车在售"));
        // The pricier, later-sold car is expected first in the default list order.
        assertEquals(Arrays.asList(BMW, COROLLA), rows(used.findViewById(R.id.ay_used_list_lv), R.id.item_car_name_tv));
        // Row 1 of the price grid is the 5-10 band, which is why the tap at position 1 below
        // leaves only the 8.5 car.
        assertEquals("5-10万", rows(used.findViewById(R.id.ay_used_price_gv), R.id.item_price_text_tv).get(1));
        shot(used, "used_car");

        click(used.findViewById(R.id.ay_used_price_gv), 1);
        BuyCarListActivity list = next(used, BuyCarListActivity.class);
        assertEquals("5-10万", ((TextView) list.findViewById(R.id.ay_buy_price_tv)).getText().toString());
        waitFor(() -> rows(list.findViewById(R.id.ay_buy_list_lv), R.id.item_car_name_tv).equals(Collections.singletonList(COROLLA)));
        // The same used-car screen is reused for the second filter; brand grid row 1 is expected
        // to keep only the 25 car.
        click(used.findViewById(R.id.ay_used_brand_gv), 1);
        BuyCarListActivity bmw = next(used, BuyCarListActivity.class);
        assertEquals("宝马", ((TextView) bmw.findViewById(R.id.ay_buy_brand_tv)).getText().toString());
        waitFor(() -> rows(bmw.findViewById(R.id.ay_buy_list_lv), R.id.item_car_name_tv).equals(Collections.singletonList(BMW)));
    }

    @Test
    public void saleCarPostsTheCarWhichThenShowsInTheUsedCarList() throws Exception {
        // Nothing is seeded here, so the count of one further down can only come from this form's
        // own post.
        String mobile = signIn();
        UsedCarActivity used = go(home(5), R.id.ft_index_old_tv, UsedCarActivity.class);
        SaleCarActivity sale = go(used, R.id.ay_used_sale_ll, SaleCarActivity.class);
        // Hot brand 4, then its first series and first trim; the row shows series and trim joined
        // without the brand.
        chooseModel(sale, R.id.ay_sale_brand_ll, 4);
        assertEquals("卡罗拉1.5L 先锋版", ((TextView) sale.findViewById(R.id.ay_sale_brand_tv)).getText().toString());
        sale.findViewById(R.id.ay_sale_time_ll).performClick();
        // confirm takes a one-based month and shifts it for DatePicker.
        confirm(2020, 5, 1);
        // The province walk runs before the real city pick, so the choice made just below is the
        // one left on the row.
        citiesFollowTheirProvince(sale, R.id.ay_sale_city_ll);
        sale.findViewById(R.id.ay_sale_city_ll).performClick();
        // Province wheel row 4 with its first city; the city text asserted below follows from this
        // pair.
        confirm(4, 0);
        type(sale, R.id.ay_sale_trip_et, "30000", R.id.ay_sale_price_et, "8.5", R.id.ay_sale_color_et, "白色", R.id.ay_sale_num_et, "1");
        // The code field can only be filled once smsCode has asked for a code and the countdown
        // has started.
        type(sale, R.id.ay_sale_code_et, smsCode(sale, R.id.ay_sale_code_tv, mobile));
        sale.findViewById(R.id.ay_sale_img_ll).performClick();
        pickPictures(sale, png("photo"));
        // The grid counts 2 after a single picture, one cell more than the pictures picked.
        assertEquals(2, ((AdapterView<?>) sale.findViewById(R.id.ay_sale_grid_gv)).getCount());
        assertEquals("合肥市", ((TextView) sale.findViewById(R.id.ay_sale_city_tv)).getText().toString());
        shot(sale, "sale_car");
        sale.findViewById(R.id.ay_sale_sure_tv).performClick();
        // The form finishing is the sign the post went through; only then is its toast read.
        waitFor(sale::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // The used-car screen left open behind the form updates its count without being reopened.
        TextView count = used.findViewById(R.id.ay_used_count_tv);
        waitFor(() -> count.getText().toString().equals("1辆车在售"));
        BuyCarListActivity list = go(used, R.id.ay_used_buy_ll, BuyCarListActivity.class);
        // The engine row joins the picked plate date and the typed mileage.
        waitFor(() -> rows(list.findViewById(R.id.ay_buy_list_lv), R.id.item_car_engine_tv).equals(Collections.singletonList("2020-05-01上牌 / 30000km")));
    }

    @Test
    public void usedCarListSortsFiltersPagesAndOpensACarWhoseOwnerCanBeCalled() throws Exception {
        String mobile = signIn();
        // Ten cars priced 15 down to 6, with mileage 20000 up to 29000, plus one at 25 with 5000
        // km: eleven in all, one more than the first page shows.
        for (int i = 0; i < 10; i++) sell(token(), mobile, "330100", "70101", String.valueOf(15 - i), String.valueOf(20000 + 1000 * i));
        sell(token(), mobile, "330100", "20101", "25", "5000");
        UsedCarActivity used = go(home(4), R.id.ft_index_old_tv, UsedCarActivity.class);
        BuyCarListActivity list = go(used, R.id.ay_used_more_ll, BuyCarListActivity.class);
        AdapterView<?> cars = list.findViewById(R.id.ay_buy_list_lv);
        // Only ten rows arrive at first; the eleventh needs the paging tap below.
        waitFor(() -> rows(cars, R.id.item_car_name_tv).size() == 10);
        assertEquals(BMW, rows(cars, R.id.item_car_name_tv).get(0));
        shot(list, "buy_car_list");
        // The last row's view is built through the adapter and clicked, which loads the next page.
        cars.getAdapter().getView(cars.getCount() - 1, null, cars).performClick();
        waitFor(() -> rows(cars, R.id.item_car_name_tv).size() == 11);

        list.findViewById(R.id.ay_buy_sort_out).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.ay_buy_sort_rl).getVisibility());
        shot(list, "buy_car_sort");
        click(list.findViewById(R.id.ay_buy_sort_lv), 1);
        // Sort row 1 puts the lowest prices first: of 6 through 15 and 25, the first three are 6,
        // 7 and 8.
        waitFor(() -> rows(cars, R.id.item_car_price_tv).subList(0, 3).equals(Arrays.asList("6", "7", "8")));
        // Choosing a sort closes the sort panel again.
        assertEquals(View.GONE, list.findViewById(R.id.ay_buy_sort_rl).getVisibility());
        list.findViewById(R.id.ay_buy_sort_out).performClick();
        click(list.findViewById(R.id.ay_buy_sort_lv), 2);
        // Sort row 2 brings the 5000 km car to the top, below every seeded mileage of 20000 or
        // more.
        waitFor(() -> rows(cars, R.id.item_car_engine_tv).get(0).equals("2020-05-01上牌 / 5000km"));

        list.findViewById(R.id.ay_buy_price_out).performClick();
        AdapterView<?> prices = list.findViewById(R.id.ay_buy_price_lv);
        // The price bands load on demand, so the list is clicked only after all six are present;
        // band 4 leaves just the 25 car.
        waitFor(() -> prices.getCount() == 6);
        click(prices, 4);
        waitFor(() -> rows(cars, R.id.item_car_name_tv).equals(Collections.singletonList(BMW)));
        click(cars, 0);
        UsedCarDetailsActivity details = next(list, UsedCarDetailsActivity.class);
        TextView owner = details.findViewById(R.id.ay_details_tel_tv);
        // The owner's number is filled asynchronously and must match the seller's mobile.
        waitFor(() -> owner.getText().toString().equals(mobile));
        assertEquals("浙江省杭州市 2023款 320Li M运动套装 25 5000km 2020-05-01 白色 400-800-8888", texts(details, R.id.ay_details_address_tv,
                R.id.ay_details_remark_tv, R.id.ay_details_price_tv, R.id.ay_details_mileage_tv, R.id.ay_details_first_tv, R.id.ay_details_color_tv, R.id.ay_details_phone_tv));
        shot(details, "used_car_details");
        details.findViewById(R.id.ay_details_owner_ll).performClick();
        // Tapping the owner row dials through a tel: intent that carries the seller's mobile.
        assertEquals("tel:" + mobile, shadowOf(details).getNextStartedActivity().getDataString());
        // without its details the page has no number to call
        offlineTapsStartNothing(UsedCarDetailsActivity.class, R.id.ay_details_owner_ll);

        // From the list's brand filter a hot brand returns straight to the list, with no series or
        // trim steps as in chooseModel.
        BrandChooseActivity brands = go(list, R.id.ay_buy_brand_out, BrandChooseActivity.class);
        AdapterView<?> hot = brands.findViewById(R.id.ay_brand_grid_gv);
        waitFor(() -> hot.getCount() > 0);
        click(hot, 4);
        assertTrue(brands.isFinishing());
        assertEquals("丰田", ((TextView) list.findViewById(R.id.ay_buy_brand_tv)).getText().toString());
        // Neither seeded model belongs to the chosen brand, so the empty view appears instead of
        // rows.
        waitFor(() -> list.findViewById(R.id.ay_buy_no_date).getVisibility() == View.VISIBLE);
        shot(list, "buy_car_none");
    }

    @Test
    public void myPostsOnTheMeTabListOnlyTheUsersOwnCars() throws Exception {
        // Another user's car in the same city must stay out of this user's posts.
        String[] other = account(false);
        sell(other[1], other[0], "510100", "20101", "25", "5000");
        String mobile = signIn();
        sell(token(), mobile, "510100", "70101", "8.5", "30000");
        MainActivity main = meTab(home(5));
        shot(main, "me_tab");
        MyReleaseActivity mine = go(main, R.id.ft_info_release_ll, MyReleaseActivity.class);
        AdapterView<?> list = mine.findViewById(R.id.ay_release_list_lv);
        // Only the signed-in user's 8.5 car is listed.
        waitFor(() -> rows(list, R.id.item_car_name_tv).equals(Collections.singletonList(COROLLA)));
        assertEquals("8.5", rows(list, R.id.item_car_price_tv).get(0));
        shot(mine, "my_release");
        click(list, 0);
        TextView price = next(mine, UsedCarDetailsActivity.class).findViewById(R.id.ay_details_price_tv);
        waitFor(() -> price.getText().toString().equals("8.5"));
    }

    @Test
    public void valuationFromTheHomeTabIsListedUnderMyValuationsWithItsDetails() throws Exception {
        signIn();
        MainActivity main = home(5);
        // Hot brand 4, 30000 km, province row 4 and a date; the date is passed straight to
        // confirm.
        AssessmentPriceActivity form = valuation(main, 4, "30000", 4, 2020, 5, 1);
        citiesFollowTheirProvince(form, R.id.ay_price_city_ll);
        shot(form, "assessment_price");
        form.findViewById(R.id.ay_price_sure_tv).performClick();
        waitFor(form::isFinishing);
        String said = ShadowToast.getTextOfLatestToast();
        // The reference price follows a ten-character prefix, so for a toast ending in 12.3万,
        // substring(10) gives 12.3万, the exact text the list and details must repeat.
        assertTrue(said, said.matches("估价完成，参考价格：[0-9.]+万"));

        AssessActivity mine = go(meTab(main), R.id.ft_info_assess_ll, AssessActivity.class);
        AdapterView<?> list = mine.findViewById(R.id.ay_assess_list_lv);
        // My valuations lists the same price the toast announced.
        waitFor(() -> rows(list, R.id.item_assess_price_tv).equals(Collections.singletonList(said.substring(10))));
        // Name and brand rows of the first valuation, joined by a space.
        assertEquals(COROLLA + " 2020-05-01上牌 / 30000km", texts(list.getAdapter().getView(0, null, list), R.id.item_assess_name_tv, R.id.item_assess_brand_tv));
        shot(mine, "assess");
        // Run while the list is loaded; the row tap that follows still has to open the details.
        refusedRefresh(mine, list.getRootView(), "TOKEN");
        click(list, 0);
        AssessDetailsActivity details = next(mine, AssessDetailsActivity.class);
        TextView km = details.findViewById(R.id.ay_assess_kilo_tv);
        waitFor(() -> km.getText().toString().equals("30000"));
        // The details repeat the chosen model, the announced price and the picked date.
        assertEquals("丰田 卡罗拉 " + said.substring(10) + " 1.5L 2023款 2020-05-01", texts(details, R.id.ay_assess_name_tv, R.id.ay_assess_brand_tv,
                R.id.ay_assess_price_tv, R.id.ay_assess_displacement_tv, R.id.ay_assess_year_tv, R.id.ay_assess_time_tv));
        shot(details, "assess_details");
    }

    @Test
    public void financeFromTheHomeTabAsksForTheSignatureThenSendsTheApplication() throws Exception {
        String mobile = signIn();
        // Finance opens from the home tab on the hot city picked by home(5).
        FinanceActivity form = go(home(5), R.id.ft_index_money_tv, FinanceActivity.class);
        type(form, R.id.ay_finance_name_et, "张三", R.id.ay_finance_phone_et, mobile);
        chooseModel(form, R.id.ay_finance_car_info, 4);
        citiesFollowTheirProvince(form, R.id.ay_finance_area_ll);
        form.findViewById(R.id.ay_finance_area_ll).performClick();
        confirm(4, 0);
        // Each of the six option rows opens a one-wheel dialog, and row 1 is chosen in each; the
        // assertion lists the six labels that result.
        for (int row : new int[]{R.id.ay_finance_vocation_ll, R.id.ay_finance_credit_ll, R.id.ay_finance_housing_ll, R.id.ay_finance_social_ll,
                R.id.ay_finance_common_ll, R.id.ay_finance_money_ll}) {
            form.findViewById(row).performClick();
            confirm(1);
        }
        assertEquals("企业主 少数逾期 自由贷款 无社保 无公积金 3000-5000", texts(form, R.id.ay_finance_vocation_tv, R.id.ay_finance_credit_tv,
                R.id.ay_finance_housing_tv, R.id.ay_finance_social_tv, R.id.ay_finance_common_tv, R.id.ay_finance_money_tv));
        form.findViewById(R.id.ay_finance_apply_tv).performClick();
        // Apply checks run in a fixed order, so with the fields filled the ID photo is asked for
        // first and the signature after it.
        assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.ay_finance_card_iv).performClick();
        pickPictures(form, png("photo"));
        form.findViewById(R.id.ay_finance_apply_tv).performClick();
        assertEquals("请录入签名", ShadowToast.getTextOfLatestToast());
        shot(form, "finance");

        SignActivity sign = go(form, R.id.ay_finance_sign_tv, SignActivity.class);
        shot(sign, "sign");
        // The drawing view is the first child of the pad frame.
        View pad = ((ViewGroup) sign.findViewById(R.id.ay_sign_pad_fl)).getChildAt(0);
        // A down followed by a move gives the pad one stroke before 确定 is tapped.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 60, 0));
        sign.findViewById(R.id.ay_sign_sure_tv).performClick();
        waitFor(sign::isFinishing);
        // With the signature saved and the sign screen finished, the same apply button now
        // submits.
        form.findViewById(R.id.ay_finance_apply_tv).performClick();
        waitFor(form::isFinishing);
        assertEquals("提交成功，我们会尽快与您联系", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wantedCarsFromMyNeedsAndFromACarsDetailsReachTheShop() throws Exception {
        String[] shop = account(true);
        // The shop lists a car under data id 70201; the home brand list and car details later
        // reach it.
        upload("buy_car/add.json", new String[]{"token", shop[1], "data_id", "70201", "color", "黑色", "car_category", "1", "price", "19.98", "engine_number", "E123"},
                "facade_images", png("photo"));
        signIn();
        MainActivity main = home(5);
        FindCarActivity form = go(meTab(main), R.id.ft_info_need_ll, FindCarActivity.class);
        chooseModel(form, R.id.ay_find_brand_ll, 4);
        citiesFollowTheirProvince(form, R.id.ay_find_city_ll);
        // The model stays with the caller because from car details it arrives already chosen.
        fillWantedCar(form, "12", "白色");
        shot(form, "find_car");
        form.findViewById(R.id.ay_find_sure_tv).performClick();
        waitFor(form::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        ((ViewGroup) main.findViewById(R.id.ay_main_tab_ctl)).getChildAt(0).performClick();
        ExpandableListView brands = main.findViewById(R.id.ft_index_list_lv);
        waitFor(() -> rows(brands, R.id.item_child_name_tv).contains("丰田"));
        // Positions of an ExpandableListView count group rows as well, so the row whose view shows
        // the brand is found by text and clicked by position.
        for (int p = 0; p < brands.getCount(); p++)
            if (text(brands.getAdapter().getView(p, null, brands), "丰田") != null) brands.performItemClick(null, p, 0);
        TodayCarListActivity cars = next(main, TodayCarListActivity.class);
        AdapterView<?> list = cars.findViewById(R.id.ay_today_list_lv);
        waitFor(() -> rows(list, R.id.item_today_name_tv).size() == 1);
        click(list, 0);
        CarDetailsActivity car = next(cars, CarDetailsActivity.class);
        // The details name is filled asynchronously, so the test waits for it before moving on.
        waitFor(() -> texts(car, R.id.ay_car_name_tv).equals("凯美瑞"));
        // A wanted-car form opened from car details arrives with the car's model filled in.
        form = go(car, R.id.ay_car_send_tv, FindCarActivity.class);
        assertEquals("凯美瑞", texts(form, R.id.ay_find_brand_tv));
        form.findViewById(R.id.ay_find_brand_ll).performClick();
        // There the model row is locked: tapping it starts no picker.
        assertEquals(null, shadowOf(form).getNextStartedActivity());
        fillWantedCar(form, "18", "黑色");
        form.findViewById(R.id.ay_find_sure_tv).performClick();
        waitFor(form::isFinishing);
        // The shop's view of user searches must carry both wanted cars, priced 12 and 18, under
        // their trim names.
        String seen = post("shop/userSearchs.json", "token", shop[1], "page", "0");
        assertTrue(seen, seen.contains("\"car_data_name\":\"2023款 1.5L 先锋版\"") && seen.contains("\"price\":\"12\"")
                && seen.contains("\"car_data_name\":\"2023款 2.0G 豪华版\"") && seen.contains("\"price\":\"18\""));
    }

    @Test
    public void rentalPublishedFromMyRentalsShowsInBothTabsWithItsDetails() throws Exception {
        String mobile = signIn();
        MainActivity main = home(2);
        LeaseCarActivity lease = go(main, R.id.ft_index_lease_tv, LeaseCarActivity.class);
        // The tab is found by its label; idling one second lets the switch settle before the
        // screenshot.
        text(lease.getWindow().getDecorView(), "我发布的").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shot(lease, "my_lease_car");
        ReleaseCarActivity form = go(lease, R.id.ft_lease_release_tv, ReleaseCarActivity.class);
        citiesFollowTheirProvince(form, R.id.ay_release_area_ll);
        form.findViewById(R.id.ay_release_area_ll).performClick();
        // Province row 2 with its first city; the details address below follows from it.
        confirm(2, 0);
        chooseModel(form, R.id.ay_release_brand_ll, 4);
        type(form, R.id.ay_release_price_et, "200", R.id.ay_release_name_et, "张先生");
        type(form, R.id.ay_release_code_et, smsCode(form, R.id.ay_release_code_tv, mobile));
        form.findViewById(R.id.ay_release_img_ll).performClick();
        pickPictures(form, png("photo"));
        shot(form, "release_car");
        form.findViewById(R.id.ay_release_release_tv).performClick();
        waitFor(form::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // Closing this screen lets a fresh one load the new post into both tabs.
        lease.onBackPressed();
        LeaseCarActivity again = go(main, R.id.ft_index_lease_tv, LeaseCarActivity.class);
        // The all-rentals tab and the user's own tab each show the single post.
        waitFor(() -> rows(again.findViewById(R.id.ft_all_list_lv), R.id.item_all_name_tv).equals(Collections.singletonList("卡罗拉"))
                && rows(again.findViewById(R.id.ft_lease_list_lv), R.id.item_my_name_tv).equals(Collections.singletonList("卡罗拉")));
        shot(again, "lease_car");
        click(again.findViewById(R.id.ft_lease_list_lv), 0);
        LeaseCarDetailsActivity details = next(again, LeaseCarDetailsActivity.class);
        TextView phone = details.findViewById(R.id.ay_lease_phone_tv);
        waitFor(() -> phone.getText().toString().equals(mobile));
        assertEquals("广东省广州市 2023款 1.5L 先锋版 200 张先生", texts(details, R.id.ay_lease_address_tv, R.id.ay_lease_engine_tv, R.id.ay_lease_price_tv, R.id.ay_lease_owner_tv));
        shot(details, "lease_car_details");
        details.findViewById(R.id.ay_lease_phone_ll).performClick();
        // The phone row dials the poster's mobile through a tel: intent.
        assertEquals("tel:" + mobile, shadowOf(details).getNextStartedActivity().getDataString());
        offlineTapsStartNothing(LeaseCarDetailsActivity.class, R.id.ay_lease_tel_ll);

        // ten more: each tab loads its next page and keeps its place
        for (int i = 0; i < 10; i++) {
            // Each rental needs a fresh code of type 4, read right after it is requested and
            // before the next request replaces it.
            post("verify/get.json", "mobile", mobile, "type", "4");
            upload("rent_car/add.json", new String[]{"token", token(), "nick_name", "张先生", "mobile", mobile, "data_id", "70101", "price", "300",
                    "verify", server.lastSmsCode(mobile), "city_id", "440100"}, "banner", png("photo"));
        }
        LeaseCarActivity full = go(main, R.id.ft_index_lease_tv, LeaseCarActivity.class);
        for (int id : new int[]{R.id.ft_all_list_lv, R.id.ft_lease_list_lv}) {
            ListView list = full.findViewById(id);
            // The earlier rental plus these ten gives 11 per tab; both lists are checked the same
            // way.
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
            nextPageKeepsItsPlace(list, 10);
        }
        ListView mine = full.findViewById(R.id.ft_lease_list_lv);
        // Run on the user's own tab after paging; the row tap after it still has to open the
        // details.
        refusedRefresh(full, (View) mine.getParent(), "TOKEN");
        click(mine, 0);
        next(full, LeaseCarDetailsActivity.class);
    }

    @Test
    public void formsNameTheFirstMissingFieldInTurn() throws Exception {
        signIn();
        MainActivity main = home(0);
        UsedCarActivity used = go(main, R.id.ft_index_old_tv, UsedCarActivity.class);
        AssessmentPriceActivity price = go(used, R.id.ay_used_assessment_ll, AssessmentPriceActivity.class);
        // Each tap reports only the first missing field, so fields are filled one at a time and
        // the message moves on.
        said(price, R.id.ay_price_sure_tv, "请输入行程里数");
        type(price, R.id.ay_price_kilometre_et, "30000");
        said(price, R.id.ay_price_sure_tv, "请选择车型");
        // Each of these screens is checked only for its first message, with nothing filled.
        said(go(main, R.id.ft_index_money_tv, FinanceActivity.class), R.id.ay_finance_apply_tv, "请输入姓名");
        said(go(meTab(main), R.id.ft_info_need_ll, FindCarActivity.class), R.id.ay_find_sure_tv, "请选择车型");
        said(open(ReleaseCarActivity.class), R.id.ay_release_release_tv, "请选择地区");

        SaleCarActivity sale = go(used, R.id.ay_used_sale_ll, SaleCarActivity.class);
        said(sale, R.id.ay_sale_sure_tv, "请选择车型");
        // Hot brand 0 here, since any model gets the form past its first check.
        chooseModel(sale, R.id.ay_sale_brand_ll, 0);
        said(sale, R.id.ay_sale_sure_tv, "请选择首次上牌时间");
        sale.findViewById(R.id.ay_sale_time_ll).performClick();
        confirm(2019, 3, 15);
        said(sale, R.id.ay_sale_sure_tv, "请选择上牌城市");
        sale.findViewById(R.id.ay_sale_city_ll).performClick();
        confirm(0, 0);
        // Code, price and mileage only need content; the checks stop at the transfer count and
        // then at pictures.
        type(sale, R.id.ay_sale_trip_et, "50000", R.id.ay_sale_price_et, "20", R.id.ay_sale_code_et, "000000", R.id.ay_sale_color_et, "黑色");
        said(sale, R.id.ay_sale_sure_tv, "请输入过户次数");
        type(sale, R.id.ay_sale_num_et, "0");
        // With every field filled, pictures are the last check.
        said(sale, R.id.ay_sale_sure_tv, "请先选择至少一张图片");
    }

    @Test
    public void withoutAValidLoginTheListsAndFormsLeadToTheLoginScreen() throws Exception {
        MainActivity main = home(5);
        // Before signing in, the finance form still checks its fields first, so the name message
        // shows rather than the login screen.
        said(go(main, R.id.ft_index_money_tv, FinanceActivity.class), R.id.ay_finance_apply_tv, "请输入姓名");
        signIn();
        // Overwriting the saved token makes every server-backed screen below redirect to login.
        SPrefUtil.Function.putData("TOKEN", "expired");
        for (Class<? extends Activity> list : Arrays.asList(MyReleaseActivity.class, AssessActivity.class, LeaseCarActivity.class)) {
            Activity screen = open(list);
            // Each list is given time to start its next screen, which must then be the login
            // screen.
            waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
            next(screen, LoginActivity.class);
        }
        // The valuation form redirects only on submit, once the whole form is filled.
        go(valuation(main, 1, "8000", 0, 2022, 1, 10), R.id.ay_price_sure_tv, LoginActivity.class);
    }

    // ---- helpers ----

    /** The identity screen, 会员, then a hot city (0 北京 … 5 合肥) from the home tab's city picker: the personal home. */
    private static MainActivity home(int hotCity) throws Exception {
        // The personal button on the identity screen leads to MainActivity.
        MainActivity main = go(open(ChooseIdentityActivity.class), R.id.ay_identity_personal_tv, MainActivity.class);
        CityActivity city = go(main, R.id.ft_index_address_tv, CityActivity.class);
        AdapterView<?> hot = city.findViewById(R.id.ay_city_hot_gv);
        // The six hot cities load asynchronously, so hotCity is indexed only once all are there.
        waitFor(() -> hot.getCount() == 6);
        // The tap goes to the first TextView inside the grid cell, not to the cell itself.
        all(hot.getAdapter().getView(hotCity, null, hot), TextView.class).get(0).performClick();
        // Choosing a city closes the picker at once.
        assertTrue(city.isFinishing());
        while (shadowOf(main).getNextStartedActivity() != null) ; // the identity screen's location permission request
        // Started activities still queued have been drained, so a later next() sees only what the
        // test itself starts.
        return main;
    }

    /** The valuation form from the home tab, filled: a hot brand, the mileage, a province's first city, the date. */
    private static AssessmentPriceActivity valuation(MainActivity main, int hotBrand, String km, int province, int... date) throws Exception {
        AssessmentPriceActivity form = go(main, R.id.ft_index_speak_tv, AssessmentPriceActivity.class);
        chooseModel(form, R.id.ay_price_type_ll, hotBrand);
        type(form, R.id.ay_price_kilometre_et, km);
        form.findViewById(R.id.ay_price_city_ll).performClick();
        confirm(province, 0);
        form.findViewById(R.id.ay_price_time_ll).performClick();
        confirm(date);
        return form;
    }

    /**
     * Fills city (province row 4, first city), date, price and colour; the model is chosen by the
     * caller.
     */
    private static void fillWantedCar(FindCarActivity form, String price, String colour) throws Exception {
        form.findViewById(R.id.ay_find_city_ll).performClick();
        confirm(4, 0);
        form.findViewById(R.id.ay_find_time_ll).performClick();
        // The date lies well ahead, presumably for a wanted-by date the form accepts.
        confirm(2030, 12, 31);
        type(form, R.id.ay_find_price_et, price, R.id.ay_find_color_et, colour);
    }

    /** Taps the button and checks the message the screen shows. */
    private static void said(Activity a, int buttonId, String message) {
        a.findViewById(buttonId).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static MainActivity meTab(MainActivity main) throws Exception {
        ((ViewGroup) main.findViewById(R.id.ay_main_tab_ctl)).getChildAt(2).performClick();
        // Tab index 2 is the me tab; its need row appears once that tab's content is attached.
        waitFor(() -> main.findViewById(R.id.ft_info_need_ll) != null);
        return main;
    }

    /** The texts of these views under root, joined by spaces. */
    private static String texts(Object root, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            // root must be an Activity or a View; any other object fails the cast.
            View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
            // The separator goes before every item but the first; an id that is not a TextView
            // fails the cast.
            b.append(b.length() == 0 ? "" : " ").append(((TextView) v).getText());
        }
        return b.toString();
    }

    /** Another user registered and logged in at the stand-in, a shop of 丰田 in 合肥 if asked: {mobile, token}. */
    private static String[] account(boolean shop) throws Exception {
        // The two-argument account gets "1" for a shop and "0" otherwise.
        String m = account(shop ? "1" : "0", "secret1");
        // A shop also sends its shop details with a license image before its token is fetched.
        if (shop) upload("user/subShopInfo.json", new String[]{"mobile", m, "name", "王店长", "identity_card", "340104199001011234",
                "shop_name", "合肥丰田二店", "shop_tel", "0551-66668888", "brand_id", "7", "address", "合肥市蜀山区", "city_id", "340100"},
                "business_license", png("license"));
        // Order matters to callers: index 0 is the mobile, index 1 the token.
        return new String[]{m, token(m)};
    }

    private static void click(AdapterView<?> list, int position) {
        // The row view is built through the adapter, so the row need not be laid out on screen;
        // the id passed is 0.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /** What the view with this id shows in each row, as the list's adapter fills it. */
    private static List<String> rows(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        // A null adapter gives an empty list; rows lacking the view are skipped, so the result can
        // be shorter than the adapter's count.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Views are built fresh with no recycled view, so the text reflects the adapter's data
            // rather than what is on screen.
            TextView t = adapter.getView(i, null, list).findViewById(id);
            if (t != null) texts.add(t.getText().toString());
        }
        return texts;
    }

    private static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Depth first in child order; a matching view's own children are not searched.
        if (type.isInstance(root)) found.add(type.cast(root));
        else if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(all(((ViewGroup) root).getChildAt(i), type));
        return found;
    }

    /** Sets the open picker (a date as year, month, day, or each wheel's row) once it has rows, then taps 确定. */
    private static void confirm(int... values) throws Exception {
        // Works on the most recent dialog only, so each picker must be opened just before its
        // confirm.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<DatePicker> dates = all(root, DatePicker.class);
        List<NumberPicker> wheels = all(root, NumberPicker.class);
        // DatePicker months count from zero, so a month of 5 is passed as 4; a date needs three
        // values.
        if (!dates.isEmpty()) dates.get(0).updateDate(values[0], values[1] - 1, values[2]);
        else {
            // Wheels fill asynchronously; only the first is waited on, and the rest are set
            // straight away in value order.
            waitFor(() -> wheels.get(0).getMaxValue() > 0);
            // More values than wheels throws on the missing wheel.
            for (int i = 0; i < values.length; i++) wheels.get(i).setValue(values[i]);
        }
        // The confirm button is found by its label.
        text(root, "确定").performClick();
    }

    /** 品牌 → 车系 → 车款 from the form's model row: that hot brand, its first series and first trim. */
    private static void chooseModel(Activity form, int rowId, int hotBrand) throws Exception {
        BrandChooseActivity brands = go(form, rowId, BrandChooseActivity.class);
        AdapterView<?> hot = brands.findViewById(R.id.ay_brand_grid_gv);
        waitFor(() -> hot.getCount() > 0);
        // hotBrand indexes the hot grid, which must have loaded that many entries.
        click(hot, hotBrand);
        ModelChooseActivity models = next(brands, ModelChooseActivity.class);
        ExpandableListView lines = models.findViewById(R.id.ay_model_list_lv);
        waitFor(() -> lines.getExpandableListAdapter() != null);
        // Child 0 of group 0 is the first series; its own view takes the click.
        lines.getExpandableListAdapter().getChildView(0, 0, true, null, lines).performClick();
        EngineChooseActivity engines = next(models, EngineChooseActivity.class);
        ExpandableListView trims = engines.findViewById(R.id.ay_engine_list_lv);
        waitFor(() -> trims.getExpandableListAdapter() != null);
        // In the trim list the click goes to the inner background layout, not to the child view.
        trims.getExpandableListAdapter().getChildView(0, 0, true, null, trims).findViewById(R.id.item_engine_bg_rl).performClick();
        // All three pickers close together, returning to the form with the model set.
        assertTrue(brands.isFinishing() && models.isFinishing() && engines.isFinishing());
    }

    /** Taps the form's code button and returns the code the stand-in texted once the countdown runs. */
    private static String smsCode(Activity form, int buttonId, String mobile) throws Exception {
        TextView button = form.findViewById(buttonId);
        button.performClick();
        // The label turning to the resend text marks the request as sent, after which the texted
        // code can be read.
        waitFor(() -> button.getText().toString().startsWith("重新发送"));
        return server.lastSmsCode(mobile);
    }

    private static String token() {
        // Returns whatever signIn last saved under TOKEN, including the unusable value one test
        // writes.
        return (String) SPrefUtil.Function.getData("TOKEN");
    }

    /** A car put on sale at the stand-in, sent as SaleCarActivity sends it. */
    private static void sell(String token, String mobile, String city, String dataId, String price, String km) throws Exception {
        // A type-2 code is requested first and posted back with the car in the same call.
        post("verify/get.json", "mobile", mobile, "type", "2");
        // Plate date, white colour and zero transfers are fixed, so list rows and details read the
        // same for every seeded car; one photo goes under facade_images.
        upload("sell_car/add.json", new String[]{"token", token, "mobile", mobile, "verify", server.lastSmsCode(mobile), "data_id", dataId,
                "km", km, "plate_date", "2020-05-01", "price", price, "color", "白色", "guohu", "0", "city_id", city}, "facade_images", png("photo"));
    }
}
