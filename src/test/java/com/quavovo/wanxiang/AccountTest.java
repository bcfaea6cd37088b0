/*
 * Drives the account screens end to end under Robolectric. Each test opens an activity, types into
 * its fields, clicks through, waits for the asynchronous replies, and then checks the toast shown,
 * the next activity started and the stored preferences, often confirming the result with a direct
 * post to the server. Tests choose the side by putting IDENTITY into data() before a screen opens:
 * "2" for the personal side and "1" for the business side. The package-private static helpers
 * bundle the repeated click, wait and check steps, and other tests in the package can reach them.
 */
package com.quavovo.wanxiang;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quavovo.wanxiang.activity.BrandChooseActivity;
import com.quavovo.wanxiang.activity.ChooseIdentityActivity;
import com.quavovo.wanxiang.activity.ForgetPwdActivity;
import com.quavovo.wanxiang.activity.LoginActivity;
import com.quavovo.wanxiang.activity.MainActivity;
import com.quavovo.wanxiang.activity.ModifyPwdActivity;
import com.quavovo.wanxiang.activity.RegisterActivity;
import com.quavovo.wanxiang.activity.RegisterNextActivity;
import com.quavovo.wanxiang.activity.SettingActivity;
import com.quavovo.wanxiang.activity.ShowWebActivity;
import com.rwq.jack.Utils.SPrefUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account: register, login, passwords, settings. */
public class AccountTest extends AppTest {
    /**
     * Registers one mobile twice. On the personal side success finishes the form at once; on the
     * business side the same button leads to the shop form, and only submitting that form finishes
     * both screens.
     */
    @Test
    public void registerPersonalThenBusinessWithShopInfo() throws Exception {
        // Set before any screen opens; "2" is the value this test pairs with the one-step
        // registration that ends in 注册成功.
        data().putData("IDENTITY", "2");
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.ay_login_register_tv).performClick();
        RegisterActivity reg = next(login, RegisterActivity.class);
        // The same number is used again below for the business registration.
        String mobile = mobile();
        fillRegister(reg, mobile, "secret1");
        shot(reg, "register");
        reg.findViewById(R.id.ay_register_next_tv).performClick();
        // The reply comes back asynchronously; waiting for the activity to finish keeps the check
        // from reading the toast before it is shown.
        waitFor(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Checks the server itself, not only the toast: a login with the new password must answer
        // code 200.
        assertTrue(post("user/login.json", "mobile", mobile, "password", "secret1").contains("\"code\":200"));

        // Switching to "1" before reopening turns the same form into a business registration,
        // whose button reads 下一步 as asserted next.
        data().putData("IDENTITY", "1");
        reg = open(RegisterActivity.class);
        assertEquals("下一步", ((TextView) reg.findViewById(R.id.ay_register_next_tv)).getText().toString());
        // Same mobile with a different password; the later login with shop123 works, so the
        // business registration is accepted for a number that is already registered.
        fillRegister(reg, mobile, "shop123");
        reg.findViewById(R.id.ay_register_next_tv).performClick();
        // A final copy for the lambda, because reg is reassigned above and so cannot be captured.
        RegisterActivity r = reg;
        // On this side success starts the shop form instead of finishing the screen.
        waitFor(() -> shadowOf(r).peekNextStartedActivity() != null);
        RegisterNextActivity shop = next(reg, RegisterNextActivity.class);
        fillShop(shop);
        citiesFollowTheirProvince(shop, R.id.ay_next_address_ll);
        ImageView licence = shop.findViewById(R.id.ay_next_license_iv);
        GridView grid = shop.findViewById(R.id.ay_next_grid_gv);
        // The pictures load asynchronously, so the screenshot waits until the licence has a
        // drawable, the grid has exactly two children, and the first item_sale_img_iv found has a
        // drawable.
        waitFor(() -> licence.getDrawable() != null && grid.getChildCount() == 2 && ((ImageView) grid.findViewById(R.id.item_sale_img_iv)).getDrawable() != null);
        shot(shop, "register_next");
        shop.findViewById(R.id.ay_next_sure_tv).performClick();
        waitFor(shop::isFinishing);
        // Submitting the shop form also finishes the registration screen underneath it.
        assertTrue(reg.isFinishing());
        assertEquals("店铺信息已提交", ShadowToast.getTextOfLatestToast());
        // Takes the token out of the raw JSON with a regex: the whole reply is replaced by the
        // word characters after "token":", so {"token":"ab12"} becomes ab12. If no token is
        // present, the reply comes back unchanged.
        String token = post("user/login.json", "mobile", mobile, "password", "shop123").replaceAll(".*\"token\":\"(\\w+)\".*", "$1");
        String myShop = post("user/myShop.json", "token", token);
        // The values fillShop entered must reach the server: the name 万象车行, the city 北京市 from the
        // picker and the brand 奥迪 from the first hot brand.
        assertTrue(myShop, myShop.contains("\"shop_name\":\"万象车行\"") && myShop.contains("\"city_name\":\"北京市\"") && myShop.contains("\"brand_name\":\"奥迪\""));
        // The uploaded pictures come back as banner URLs that start with http.
        assertTrue(myShop, myShop.contains("\"banner\":[\"http"));
    }

    /**
     * Logs in from the me tab with a personal account. Then a business account with no shop yet is
     * sent to the shop form after its login succeeds, and is logged in once that form is
     * submitted.
     */
    @Test
    public void loginFromMeTabAsPersonalAndAsBusiness() throws Exception {
        // Both accounts are made up front; only their mobiles are kept, and the passwords are
        // repeated below.
        String personal = account("0", "secret1"), shopOwner = account("1", "shop123");
        MainActivity main = meTab();
        main.findViewById(R.id.ft_info_info_ll).performClick();
        // The click starts the login screen asynchronously, so the test waits for the start before
        // fetching the screen with next.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        LoginActivity login = next(main, LoginActivity.class);
        shot(login, "login");
        logIn(login, personal, "secret1");
        waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The token stored under TOKEN must be one the server still accepts.
        String token = (String) SPrefUtil.Function.getData("TOKEN");
        assertTrue(post("user/isLogin.json", "token", token).contains("\"code\":200"));
        // The me tab shows 用户 followed by the mobile from its eighth character on: for 13800001234
        // that gives 用户1234.
        assertEquals("用户" + personal.substring(7), ((TextView) main.findViewById(R.id.ft_info_name_tv)).getText().toString());

        // a business account without shop info completes it first, then logs in
        data().putData("IDENTITY", "1");
        shopSignIn(open(LoginActivity.class), shopOwner);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Two toasts appear: the earlier 请先提交店铺信息 from the 405 reply and the final 登录成功.
        // showedToast is used for the first because it is no longer the latest.
        assertTrue(ShadowToast.showedToast("请先提交店铺信息"));
        // The business login leaves the mobile stored under REGISTER_PHONE.
        assertEquals(shopOwner, data().getData("REGISTER_PHONE"));
        // Business logins store their token under BU_TOKEN, not TOKEN, and it must find the shop
        // that was just submitted.
        String buToken = (String) SPrefUtil.Function.getData("BU_TOKEN");
        assertTrue(post("user/myShop.json", "token", buToken).contains("万象车行"));
    }

    /**
     * Each invalid login gets its own toast and leaves the screen open with no token stored. Then
     * the register and shop forms refuse a mismatched password, a short code and an empty form.
     */
    @Test
    public void wrongInputAndWrongIdentityAreRefusedWithTheirMessage() throws Exception {
        String personal = account("0", "secret1");
        data().putData("IDENTITY", "1");
        LoginActivity login = open(LoginActivity.class);
        // Seven digits fail the phone check before any password is looked at.
        assertLoginSays(login, "1380000", "secret1", "请输入正确的手机号");
        assertLoginSays(login, personal, "", "密码不能为空");
        // Five characters is one below the 6 to 16 range.
        assertLoginSays(login, personal, "12345", "密码的长度为6到16位之间");
        assertLoginSays(login, personal, "secret2", "密码错误");
        // The right password on the wrong side is still refused: a personal account cannot log in
        // while IDENTITY is "1".
        assertLoginSays(login, personal, "secret1", "请使用商户端的账户登录");
        // None of the refusals may leave a token behind, for either side.
        assertNull(SPrefUtil.Function.getData("TOKEN"));
        assertNull(SPrefUtil.Function.getData("BU_TOKEN"));
        assertTrue(!login.isFinishing());

        data().putData("IDENTITY", "2");
        RegisterActivity reg = open(RegisterActivity.class);
        fillRegister(reg, personal, "secret1");
        // A second tap while the resend countdown started in fillRegister is running gets this
        // toast instead of a new code.
        reg.findViewById(R.id.ay_register_code_tv).performClick();
        assertEquals("验证码正在路上，请稍等", ShadowToast.getTextOfLatestToast());
        assertRegisterSays(reg, R.id.ay_register_re_pwd, "secret2", "两次输入的密码不一致");
        type(reg, R.id.ay_register_re_pwd, "secret1");
        // A five-digit code is refused with a format message.
        assertRegisterSays(reg, R.id.ay_register_code_et, "12345", "验证码格式不对");

        // Opened directly with every field empty, the form reports the name as the first missing
        // field.
        RegisterNextActivity shop = open(RegisterNextActivity.class);
        shop.findViewById(R.id.ay_next_sure_tv).performClick();
        assertEquals("法人名字不能为空", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Resets the password through the forgot flow and proves the old password fails and the new
     * one works. It then changes the password again from settings, trying a wrong old password
     * first.
     */
    @Test
    public void forgottenAndChangedPasswordsReplaceTheOldOne() throws Exception {
        String mobile = account("0", "secret1");
        data().putData("IDENTITY", "2");
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.ay_login_forget_tv).performClick();
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        type(forget, R.id.ay_forget_phone_et, mobile);
        forget.findViewById(R.id.ay_forget_code_tv).performClick();
        // The button text turning to 重新发送 shows the code request went out, so the SMS code for
        // this mobile can be read.
        waitFor(() -> ((TextView) forget.findViewById(R.id.ay_forget_code_tv)).getText().toString().startsWith("重新发送"));
        // type takes pairs of field and value; the repeated password differs so that the mismatch
        // check is hit first.
        type(forget, R.id.ay_forget_code_et, server.lastSmsCode(mobile), R.id.ay_forget_pwd_et, "newpass1", R.id.ay_forget_re_pwd, "newpass2");
        forget.findViewById(R.id.ay_forget_next_tv).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.ay_forget_re_pwd, "newpass1");
        shot(forget, "forget_pwd");
        forget.findViewById(R.id.ay_forget_next_tv).performClick();
        waitFor(forget::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // The same login screen is still open and must now refuse the old password.
        assertLoginSays(login, mobile, "secret1", "密码错误");
        logIn(login, mobile, "newpass1");
        waitFor(login::isFinishing);

        MainActivity main = meTab();
        main.findViewById(R.id.ft_info_set_ll).performClick();
        SettingActivity setting = next(main, SettingActivity.class);
        setting.findViewById(R.id.ay_setting_modify_pwd).performClick();
        waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
        ModifyPwdActivity modify = next(setting, ModifyPwdActivity.class);
        type(modify, R.id.ay_modify_pwd_old, "wrong11", R.id.ay_modify_pwd_new, "changed1", R.id.ay_modify_pwd_re, "changed1");
        shot(modify, "modify_pwd");
        modify.findViewById(R.id.ay_modify_sure_tv).performClick();
        // A wrong old password is only known after the server replies, so the test waits for the
        // toast instead of asserting at once.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(modify, R.id.ay_modify_pwd_old, "newpass1");
        modify.findViewById(R.id.ay_modify_sure_tv).performClick();
        waitFor(modify::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Server-side check: the reset password no longer works and the changed one does.
        assertTrue(post("user/login.json", "mobile", mobile, "password", "newpass1").contains("密码错误"));
        assertTrue(post("user/login.json", "mobile", mobile, "password", "changed1").contains("\"code\":200"));
    }

    /**
     * Fills the cache with a file of 20480 bytes, checks the size shown, clears the cache, opens
     * the two web pages and logs out.
     */
    @Test
    public void settingsShowAndClearCacheOpenPagesAndLogOut() throws Exception {
        signIn();
        MainActivity main = meTab();
        File cached = new File(main.getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 20480 bytes is 20.0KB at 1024 bytes per KB, the lowest value the pattern below
            // accepts.
            out.write(new byte[20480]);
        }
        main.findViewById(R.id.ft_info_set_ll).performClick();
        SettingActivity setting = next(main, SettingActivity.class);
        TextView size = setting.findViewById(R.id.ay_setting_size_tv);
        // Accepts two-digit KB values from 20.0 to 99.9, such as 20.0KB or 23.5KB, because the
        // cache may hold more than the file written here.
        assertTrue(size.getText().toString(), size.getText().toString().matches("[2-9]\\d\\.\\dKB"));
        shot(setting, "setting");
        setting.findViewById(R.id.ay_setting_clean_ll).performClick();
        confirm("确定");
        // After the clear is confirmed, the label shows zero as 0.0B.
        assertEquals("0.0B", size.getText().toString());
        assertTrue(!cached.exists());

        setting.findViewById(R.id.ay_setting_common_problem).performClick();
        // Both pages open in the same ShowWebActivity type and are told apart only by their title
        // and URL.
        assertEquals("http://www.carportal.example/api/page/question.html", page(next(setting, ShowWebActivity.class), "常见问题"));
        setting.findViewById(R.id.ay_setting_about_we).performClick();
        assertEquals("http://www.carportal.example/api/page/about.html", page(next(setting, ShowWebActivity.class), "关于我们"));

        setting.findViewById(R.id.ay_setting_exit_login).performClick();
        confirm("确定");
        // Logging out finishes both the main screen and the settings screen and returns to the
        // identity choice.
        assertTrue(main.isFinishing() && setting.isFinishing());
        next(setting, ChooseIdentityActivity.class);
        // IDENTITY reads back as an empty string, while TOKEN and USER_INFO read back as null.
        assertEquals("", data().getData("IDENTITY"));
        assertNull(SPrefUtil.Function.getData("TOKEN"));
        assertNull(SPrefUtil.Function.getData("USER_INFO"));
    }

    /** The URL the web page loaded, after checking its title. */
    static String page(ShowWebActivity web, String title) throws Exception {
        // Fails if no view in the window shows the title.
        assertTrue(text(web.getWindow().getDecorView(), title) != null);
        return shadowOf((WebView) web.findViewById(R.id.ay_show_web_wv)).getLastLoadedUrl();
    }

    private static void assertLoginSays(LoginActivity login, String mobile, String pwd, String message) throws Exception {
        // Cleared so the wait below sees only the toast caused by this attempt, not one left over
        // from an earlier call.
        ShadowToast.reset();
        logIn(login, mobile, pwd);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static void assertRegisterSays(RegisterActivity reg, int field, String value, String message) throws Exception {
        ShadowToast.reset();
        // Only the given field is retyped and the others keep what fillRegister entered, so each
        // call tests one fault at a time.
        type(reg, field, value);
        reg.findViewById(R.id.ay_register_next_tv).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Logs a business account (password shop123) in: 405 leads to the shop form, then it logs in. */
    static void shopSignIn(LoginActivity login, String mobile) throws Exception {
        logIn(login, mobile, "shop123");
        // The 405 reply starts the shop form instead of finishing the login.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        RegisterNextActivity shop = next(login, RegisterNextActivity.class);
        fillShop(shop);
        shop.findViewById(R.id.ay_next_sure_tv).performClick();
        waitFor(shop::isFinishing);
        // Once the form closes, the login screen is still open with its fields filled, so one more
        // tap on login completes it.
        login.findViewById(R.id.ay_login_login_tv).performClick();
        waitFor(login::isFinishing);
    }

    /** MainActivity as a personal user, on the me tab. */
    static MainActivity meTab() throws Exception {
        data().putData("IDENTITY", "2");
        MainActivity main = open(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.ay_main_tab_ctl)).getChildAt(2).performClick();
        waitFor(() -> true);
        return main;
    }

    /** Fills the registration form, fetching the SMS code from the stand-in's gateway. */
    static void fillRegister(RegisterActivity reg, String mobile, String pwd) throws Exception {
        type(reg, R.id.ay_register_phone_et, mobile);
        reg.findViewById(R.id.ay_register_code_tv).performClick();
        // Both conditions matter: a code must exist for this mobile, and the button must already
        // show the resend countdown.
        waitFor(() -> server.lastSmsCode(mobile) != null && ((TextView) reg.findViewById(R.id.ay_register_code_tv)).getText().toString().startsWith("重新发送"));
        type(reg, R.id.ay_register_code_et, server.lastSmsCode(mobile), R.id.ay_register_pwd_et, pwd, R.id.ay_register_re_pwd, pwd);
    }

    /** Fills the shop form: texts, brand (hot grid), area picker, pictures and licence. */
    private static void fillShop(RegisterNextActivity shop) throws Exception {
        // Pairs of field id and text, filled in order.
        type(shop, R.id.ay_next_name_et, "张三", R.id.ay_next_card_et, "11010519491231002X", R.id.ay_next_company_et, "万象车行",
                R.id.ay_next_phone_et, "0551-6555000", R.id.ay_next_address_et, "长江路1号");
        shop.findViewById(R.id.ay_next_brand_ll).performClick();
        BrandChooseActivity brands = next(shop, BrandChooseActivity.class);
        GridView hot = brands.findViewById(R.id.ay_brand_grid_gv);
        waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0);
        // Picks the first hot brand, which the next line expects to be 奥迪.
        hot.performItemClick(null, 0, 0);
        assertEquals("奥迪", ((TextView) shop.findViewById(R.id.ay_next_brand_tv)).getText().toString());
        waitFor(() -> true);
        shop.findViewById(R.id.ay_next_address_ll).performClick();
        // Accepts whatever the wheels show without moving them; the next line expects this to be
        // 北京市.
        confirm("确定");
        assertEquals("北京市", ((TextView) shop.findViewById(R.id.ay_next_city_tv)).getText().toString());
        shop.findViewById(R.id.ay_next_img_ll).performClick();
        // The same picture is used for the shop pictures and for the licence.
        pickPictures(shop, png("picture"));
        shop.findViewById(R.id.ay_next_license_iv).performClick();
        pickPictures(shop, png("picture"));
    }

    /** Taps the button with this text on the dialog shown last. */
    static void confirm(String button) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        NumberPicker wheel = find(d.getWindow().getDecorView(), NumberPicker.class);
        // When find gives null, as for a dialog without a wheel, this wait passes at once;
        // otherwise it waits until the wheel has values.
        waitFor(() -> wheel == null || wheel.getDisplayedValues() != null); // options come from the server
        text(d.getWindow().getDecorView(), button).performClick();
        waitFor(() -> true);
    }
}
