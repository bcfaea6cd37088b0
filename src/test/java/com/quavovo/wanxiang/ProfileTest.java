/*
 * Exercises the signed-in user's pages: profile editing with avatar crop and address, the drawn
 * signature, the invitation code and team, messages, customer service and redirects to login. Most
 * tests open a page from the Me tab with go or next, check what it shows, act on it, and then read
 * the stored user record with post to confirm the change reached the server. State passes between
 * steps through the SPrefUtil keys TOKEN, BU_TOKEN and USER_INFO and the IDENTITY key of the data
 * manager. Several tests also cover a session that is missing, expired or refused, where pages
 * must keep their data or lead to login.
 */
package com.quavovo.wanxiang;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovo.wanxiang.activity.EditAddressActivity;
import com.quavovo.wanxiang.activity.EditInfoActivity;
import com.quavovo.wanxiang.activity.InfoActivity;
import com.quavovo.wanxiang.activity.InvitationActivity;
import com.quavovo.wanxiang.activity.LoginActivity;
import com.quavovo.wanxiang.activity.MainActivity;
import com.quavovo.wanxiang.activity.MessageActivity;
import com.quavovo.wanxiang.activity.MySignActivity;
import com.quavovo.wanxiang.activity.MyTeamActivity;
import com.quavovo.wanxiang.activity.RegisterActivity;
import com.quavovo.wanxiang.activity.ServiceActivity;
import com.quavovo.wanxiang.activity.ShowWebActivity;
import com.quavovo.wanxiang.activity.SignActivity;
import com.rwq.jack.Android.Base.CutActivity;
import com.rwq.jack.Utils.SPrefUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.quavovo.wanxiang.AccountTest.confirm;
import static com.quavovo.wanxiang.AccountTest.meTab;
import static com.quavovo.wanxiang.AccountTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The signed-in user's pages: profile, signature, invitation, messages, customer service. */
public class ProfileTest extends AppTest {

    @Test
    public void profileEditShowsOnInfoPageAndMeTab() throws Exception {
        String mobile = signIn();
        MainActivity main = meTab();
        InfoActivity info = go(main, R.id.ft_info_info_ll, InfoActivity.class);
        waitFor(() -> shown(info, R.id.ay_info_phone_tv).equals(mobile));
        // A new account's nickname is "用户" plus the mobile from index 7 on, so 13800001234 gives
        // 用户1234.
        assertEquals("用户" + mobile.substring(7), shown(info, R.id.ay_info_name_tv));
        assertEquals("男", shown(info, R.id.ay_info_gender_tv));
        info.findViewById(R.id.ay_info_edit_tv).performClick();
        EditInfoActivity edit = next(info, EditInfoActivity.class);

        edit.findViewById(R.id.ay_edit_header_ll).performClick();
        pickPictures(edit, png("picture"));
        CutActivity cut = next(edit, CutActivity.class);
        shot(cut, "cut");
        // Confirming the crop uploads the avatar. The wait ends once the cut screen is finishing
        // and the stored USER_INFO holds a poster URL starting with http.
        text(cut.getWindow().getDecorView(), "确定").performClick();
        waitFor(() -> cut.isFinishing() && SPrefUtil.Function.getData("USER_INFO").toString().contains("\"poster\":\"http"));

        // type takes view id and text pairs and fills each field in turn.
        type(edit, R.id.ay_edit_nick_et, "小王", R.id.ay_edit_real_et, "王小明", R.id.ay_edit_card_et, "11010519491231002X",
                R.id.ay_edit_sign_et, "开车不喝酒");
        edit.findViewById(R.id.ay_edit_address_ll).performClick();
        EditAddressActivity address = next(edit, EditAddressActivity.class);
        address.findViewById(R.id.ay_edit_save_tv).performClick();
        // Saving before a region is chosen is refused with a prompt.
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        citiesFollowTheirProvince(address, R.id.ay_edit_address_ll);
        address.findViewById(R.id.ay_edit_address_ll).performClick();
        // The picker is confirmed on its first entries, which the address text later shows as
        // 北京市北京市.
        confirm("确定");
        type(address, R.id.ay_edit_address_et, "长安街1号");
        shot(address, "edit_address");
        address.findViewById(R.id.ay_edit_save_tv).performClick();
        assertTrue(address.isFinishing());
        // The address shows province, city and street joined without separators.
        assertEquals("北京市北京市长安街1号", shown(edit, R.id.ay_edit_address_tv));
        shot(edit, "edit_info");
        edit.findViewById(R.id.ay_edit_save_tv).performClick();
        // Saving returns to the info page. The wait is for the new nickname there, and the other
        // fields are checked after it.
        waitFor(() -> shown(info, R.id.ay_info_name_tv).equals("小王"));
        assertEquals("王小明", shown(info, R.id.ay_info_real_name));
        assertEquals("北京市北京市长安街1号", shown(info, R.id.ay_info_address_tv));
        assertEquals("开车不喝酒", shown(info, R.id.ay_info_trades_tv));
        waitFor(() -> ((ImageView) info.findViewById(R.id.ay_info_icon_iv)).getDrawable() != null);
        shot(info, "info");
        // The Me tab in main shows the edit without being reopened.
        assertEquals("小王", shown(main, R.id.ft_info_name_tv));
        assertEquals("开车不喝酒", shown(main, R.id.ft_info_sign_tv));
        waitFor(() -> ((ImageView) main.findViewById(R.id.ft_info_head_iv)).getDrawable() != null);
        shot(main, "me_tab");
        String stored = post("user/userInfo.json", "token", (String) SPrefUtil.Function.getData("TOKEN"));
        // Passing stored as the assertion message prints the whole server record if a field is
        // missing.
        assertTrue(stored, stored.contains("\"real_name\":\"王小明\"") && stored.contains("\"identity_card\":\"11010519491231002X\"") && stored.contains("\"city_id\":\"110100\""));
    }

    @Test
    public void signatureIsDrawnUploadedAndShown() throws Exception {
        signIn();
        MainActivity main = meTab();
        SignActivity sign = go(main, R.id.ft_info_sign_ll, SignActivity.class);
        sign.findViewById(R.id.ay_sign_sure_tv).performClick();
        // An empty pad is refused before any upload.
        assertEquals("请先签名", ShadowToast.getTextOfLatestToast());
        View pad = ((ViewGroup) sign.findViewById(R.id.ay_sign_pad_fl)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // Down, move and up events with rising times draw one stroke, so the pad has content to
        // submit.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 120, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 300, 80, 0));
        shot(sign, "sign");
        sign.findViewById(R.id.ay_sign_sure_tv).performClick();
        waitFor(sign::isFinishing);
        assertEquals("签名成功", ShadowToast.getTextOfLatestToast());
        String stored = post("user/userInfo.json", "token", (String) SPrefUtil.Function.getData("TOKEN"));
        // The saved e_sign must be an http URL ending in .png.
        assertTrue(stored, stored.matches(".*\"e_sign\":\"http[^\"]+\\.png\".*"));

        // Once a signature exists, the same entry opens the viewing page instead of the drawing
        // page.
        MySignActivity mine = go(main, R.id.ft_info_sign_ll, MySignActivity.class);
        waitFor(() -> ((ImageView) mine.findViewById(R.id.ay_sign_sign_iv)).getDrawable() != null);
        shot(mine, "my_sign");
        ((ViewGroup) main.findViewById(R.id.ay_main_tab_ctl)).getChildAt(0).performClick();
        waitFor(() -> true);
        go(main, R.id.ft_index_sign_tv, MySignActivity.class);
    }

    @Test
    public void invitationCodeSharesAndListsTheTeam() throws Exception {
        signIn();
        // The pattern matches the whole JSON string, so replaceAll leaves only the captured
        // invitation code.
        String code = SPrefUtil.Function.getData("USER_INFO").toString().replaceAll(".*\"invitation_code\":\"(\\w+)\".*", "$1");
        MainActivity main = meTab();
        InvitationActivity invitation = go(main, R.id.ft_info_money_ll, InvitationActivity.class);
        assertEquals(code, shown(invitation, R.id.ay_invitation_code_tv));
        shot(invitation, "invitation");
        invitation.findViewById(R.id.ay_invitation_now_tv).performClick();
        // Share items 0 and 3 each need an app the test device lacks, so each shows an install
        // prompt instead of sharing.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        invitation.findViewById(R.id.ay_invitation_now_tv).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());

        text(invitation.getWindow().getDecorView(), "我的团队").performClick();
        MyTeamActivity team = next(invitation, MyTeamActivity.class);
        // The team is empty before anyone registers with the code.
        waitFor(() -> text(team.getWindow().getDecorView(), "没有数据") != null);
        String friend = mobile();
        RegisterActivity reg = open(RegisterActivity.class);
        AccountTest.fillRegister(reg, friend, "secret1");
        // A second account registers with this user's code, which must make it a team member.
        type(reg, R.id.ay_register_invitation_code, code);
        reg.findViewById(R.id.ay_register_next_tv).performClick();
        waitFor(reg::isFinishing);
        account("0", "secret1");
        MyTeamActivity team2 = open(MyTeamActivity.class);
        ListView list = team2.findViewById(R.id.ay_team_list_lv);
        // A freshly opened team page must list exactly that one friend, named by the same 用户 rule.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("用户" + friend.substring(7), shown(list.getChildAt(0), R.id.item_team_name_tv));
        shot(team2, "my_team");
    }

    @Test
    public void messagesPageAndOpenFromTheMeTabBell() throws Exception {
        signIn();
        MainActivity main = meTab();
        MessageActivity messages = go(main, R.id.ft_info_message_iv, MessageActivity.class);
        ListView list = messages.findViewById(R.id.ay_message_list_lv);
        // The adapter is set and four rows drawn before the first row is read.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 4);
        assertEquals("系统升级通知", shown(list.getChildAt(0), R.id.item_message_name_tv));
        assertEquals("2024-06-10 09:00", shown(list.getChildAt(0), R.id.item_message_time_tv));
        shot(messages, "messages");
        list.getChildAt(3).performClick();
        // Tapping the fourth row must turn it into the no-more text, and the count stays at 4, so
        // loading added nothing.
        waitFor(() -> "没有更多了".equals(((TextView) list.getChildAt(3)).getText().toString()));
        assertEquals(4, list.getCount());
        // Row 1 opens the detail page for message id 2, whose URL carries the user TOKEN.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("http://www.carportal.example/api/page/msg/id/2/token/" + SPrefUtil.Function.getData("TOKEN"),
                page(next(messages, ShowWebActivity.class), "消息详情"));

        // a refresh refused for an expired session keeps the messages that are shown
        refusedRefresh(messages, messages.getWindow().getDecorView(), "TOKEN");
        shot(messages, "messages_kept");
        list.performItemClick(list.getChildAt(0), 0, 0);
        // After the refused refresh, tapping row 0 still records message id 3, so the earlier list
        // was kept.
        assertEquals("3", data().getData("MESSAGE_ID"));
    }

    @Test
    public void businessBellOpensMessagePageWithBusinessToken() throws Exception {
        data().putData("IDENTITY", "1");
        // The business identity "1" signs in through the shop login, which is where BU_TOKEN comes
        // from.
        AccountTest.shopSignIn(open(LoginActivity.class), account("1", "shop123"));
        MainActivity main = open(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.ay_main_tab_ctl)).getChildAt(1).performClick();
        waitFor(() -> true);
        MessageActivity messages = go(main, R.id.ft_find_message_iv, MessageActivity.class);
        ListView shopList = messages.findViewById(R.id.ay_message_list_lv);
        waitFor(() -> shopList.getChildCount() == 4);
        shopList.performItemClick(shopList.getChildAt(0), 0, 0);
        // The business message URL carries BU_TOKEN, not the personal TOKEN.
        assertEquals("http://www.carportal.example/api/page/msg/id/3/token/" + SPrefUtil.Function.getData("BU_TOKEN"),
                page(next(messages, ShowWebActivity.class), "消息详情"));
    }

    @Test
    public void serviceShowsContactsAndDials() throws Exception {
        signIn();
        MainActivity main = meTab();
        ServiceActivity service = go(main, R.id.ft_info_service_ll, ServiceActivity.class);
        // The wait lasts until the contacts arrive from the server, and the remaining fields are
        // checked afterwards.
        waitFor(() -> shown(service, R.id.ay_custom_phone_tv).equals("400-800-8888"));
        assertEquals("0551-65558888", shown(service, R.id.ay_custom_hot_tv));
        assertEquals("800088888", shown(service, R.id.ay_custom_qq_tv));
        assertEquals("wanxiang_kefu", shown(service, R.id.ay_custom_wx_tv));
        assertEquals("客服工作时间：每天 9:00-18:00", shown(service, R.id.ay_custom_content_tv));
        shot(service, "service");
        service.findViewById(R.id.ay_custom_phone_ll).performClick();
        Intent dial = shadowOf(service).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-8888", dial.getDataString());
        service.findViewById(R.id.ay_custom_hot_ll).performClick();
        // The hotline row must dial its own number, not the service phone.
        assertEquals("tel:0551-65558888", shadowOf(service).getNextStartedActivity().getDataString());
        // without the contacts there is no number to call
        offlineTapsStartNothing(ServiceActivity.class, R.id.ay_custom_phone_ll);
    }

    @Test
    public void staleTokenLeadsToLogin() throws Exception {
        data().putData("IDENTITY", "2");
        // The token is replaced with one the server rejects.
        SPrefUtil.Function.putData("TOKEN", "expired");
        for (Class<? extends android.app.Activity> page : java.util.Arrays.asList(InfoActivity.class, MessageActivity.class, MyTeamActivity.class)) {
            android.app.Activity a = open(page);
            // Each page must start another activity once its request fails, and next then asserts
            // it is login.
            waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
            next(a, LoginActivity.class);
        }
    }
}
