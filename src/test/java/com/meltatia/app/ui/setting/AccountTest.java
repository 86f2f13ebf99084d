/*
 * Exercises the account flows through real screens against the stub server. These are phone login
 * with its code countdown and input checks, logout when the server no longer knows the token, the
 * guest page built from loaded ads, the account page refreshing balances, and the settings page.
 * Tests set up and check outcomes by reading and changing the stub's codes, users and byToken maps
 * directly. Each call to started removes one queued intent and asserts its target class, so calls
 * must follow the order in which a screen starts activities.
 */
package com.meltatia.app.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltatia.app.AppTestBase;
import com.meltatia.app.R;
import com.meltatia.app.WtApplocation;
import com.meltatia.app.constant.Constant;
import com.meltatia.app.ui.map.HomeMapActivity;
import com.meltatia.app.ui.webview.CommWebViewActivity;
import com.meltatia.app.util.SharedpreferencesUtil;
import com.meltatia.stub.server.ApiServer;
import com.privorix.libear.jniutil.NdkJniNativeUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Phone login, forced logout, guest and account pages, settings. */
public class AccountTest extends AppTestBase {

    /**
     * Eleven digits. The tests drop the last digit to get a number the screens refuse.
     */
    private static final String MOBILE = "13812345678";

    private static Intent started(Activity from, Class<?> screen) {
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call returns
        // the next intent, not the same one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void phoneLoginSendsACodeCountsDownAndLogsInWithIt() throws Exception {
        RegisterActivity screen = launch(RegisterActivity.class);
        screen.findViewById(R.id.weto_xieyi).performClick();
        Intent terms = started(screen, CommWebViewActivity.class);
        assertEquals("用车服务条款", terms.getStringExtra("title"));
        assertTrue(terms.getStringExtra("url").startsWith("https://"));

        ((EditText) screen.findViewById(R.id.phone)).setText(MOBILE);
        final Button send = screen.findViewById(R.id.phone_code_btn);
        assertTrue(send.performClick());
        // The countdown may already have ticked once when the text is read, so either 60 or 59 is
        // accepted.
        assertTrue(waitFor(() -> send.getText().toString().matches("(60|59)秒后重新获取")));
        // The code the stub stored for this mobile must equal the latest toast.
        String code = server.codes.get(MOBILE).code;
        assertEquals(code, toast());
        // Idling the main looper for 61 seconds of clock time runs every countdown tick, after
        // which the button shows its resend text again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取验证码", send.getText().toString());

        ((EditText) screen.findViewById(R.id.phone_code)).setText(code);
        assertTrue(screen.findViewById(R.id.click_btn).performClick());
        assertTrue(waitFor(() -> WtApplocation.getInstance().isLogin()));
        // The app must now hold exactly the token the stub issued for this mobile.
        assertEquals(server.users.get(MOBILE).token, WtApplocation.getInstance().getToken());
        assertEquals("登录成功", toast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void phoneAndCodeChecks() throws Exception {
        RegisterActivity screen = launch(RegisterActivity.class);
        EditText phone = screen.findViewById(R.id.phone);
        EditText code = screen.findViewById(R.id.phone_code);
        View send = screen.findViewById(R.id.phone_code_btn);
        View login = screen.findViewById(R.id.click_btn);
        phone.setText("1381234567");
        // Ten digits: performClick returns false when no click listener ran, so the send button
        // did not take the click.
        assertFalse(send.performClick());
        phone.setText(MOBILE);
        code.setText("123");
        assertFalse(login.performClick());
        code.setText("1234567");
        // The code field keeps at most six characters, so the seventh typed one is dropped.
        assertEquals("123456", code.getText().toString());
        // The login button, once enabled, checks the phone again when clicked.
        phone.setText("1381234567");
        assertTrue(login.performClick());
        assertEquals("手机号码格式不对，请从新输入", toast());

        // A sent code that has run out: the server's code 3002 shows its text.
        phone.setText(MOBILE);
        assertTrue(send.performClick());
        assertTrue(waitFor(() -> server.codes.containsKey(MOBILE)));
        server.codes.get(MOBILE).until = 0;
        code.setText(server.codes.get(MOBILE).code);
        assertTrue(login.performClick());
        // Constant.getCode turns the server's code into its message, and the toast must show that
        // message.
        assertTrue(waitFor(() -> Constant.getCode(Constant.HTTP_CODE_3002).equals(toast())));
        assertFalse(WtApplocation.getInstance().isLogin());
        // An expired code creates no user record on the server.
        assertFalse(server.users.containsKey(MOBILE));
    }

    @Test
    public void aTokenTheServerDoesNotKnowLogsTheUserOut() throws Exception {
        loginAs(MOBILE, true, true);
        // Emptying the stub's token index makes the app's stored token unknown to the server.
        server.byToken.clear();
        UserWalletActivity wallet = launch(UserWalletActivity.class);
        assertTrue(waitFor(() -> WtApplocation.getInstance().getUserInfo() == null));
        // Logout leaves the token as an empty string, not null. The wallet then sends the user to
        // the guest page with a toast.
        assertEquals("", WtApplocation.getInstance().getToken());
        started(wallet, FalseLoginActivity.class);
        assertEquals("登录已失效，请重新登录", toast());
    }

    @Test
    public void guestPageShowsTheAdsAsBannerPages() throws Exception {
        // The static ad list is cleared first, so the wait below passes only after the home map
        // has loaded ads again.
        WtApplocation.adlist.clear();
        HomeMapActivity home = launch(HomeMapActivity.class);
        assertTrue(waitFor(() -> !WtApplocation.adlist.isEmpty()));
        home.findViewById(R.id.btn_setting).performClick();
        started(home, FalseLoginActivity.class);

        FalseLoginActivity guest = launch(FalseLoginActivity.class);
        ViewPager pager = guest.findViewById(R.id.viewpager);
        // One pager page and one indicator dot per ad.
        assertEquals(WtApplocation.adlist.size(), pager.getAdapter().getCount());
        assertEquals(WtApplocation.adlist.size(), ((LinearLayout) guest.findViewById(R.id.ly_dots)).getChildCount());
        pager.getChildAt(0).performClick();
        assertEquals(WtApplocation.adlist.get(0).getContenturl(), started(guest, CommWebViewActivity.class).getStringExtra("url"));
        guest.findViewById(R.id.login_register).performClick();
        // Opening register from the guest page must set the isb extra to true.
        assertTrue(started(guest, RegisterActivity.class).getBooleanExtra("isb", false));
    }

    @Test
    public void accountPageRefreshesTheLogin() throws Exception {
        ApiServer.User user = loginAs(MOBILE, true, true);
        // The logged-in user is serialized with Gson, encoded with stringAESEncode and written to
        // the userinfo preferences entry before the page opens.
        String stored = new Gson().toJson(WtApplocation.getInstance().getUserInfo());
        SharedpreferencesUtil.write(WtApplocation.getInstance(), "userinfo", "userinfokey",
                new String(NdkJniNativeUtil.stringAESEncode(stored.getBytes(), null)));
        // These server values change after login, so the page can show them only by refreshing
        // from the server.
        user.money = 12.5;
        user.km = 3;
        user.kcal = 90;

        TrueLoginActivity account = launch(TrueLoginActivity.class);
        final TextView balance = account.findViewById(R.id.yue);
        // Money 12.5 shows with two decimals and a unit suffix, km 3 shows as 3.00, and kcal 90
        // shows as a plain integer.
        assertTrue(waitFor(() -> "12.50元".equals(balance.getText().toString())));
        assertEquals("3.00", ((TextView) account.findViewById(R.id.qixinggonglishu)).getText().toString());
        assertEquals("90", ((TextView) account.findViewById(R.id.yundongdaka)).getText().toString());
        // The refresh also updates the app's user info, where money is kept as the string 12.50.
        assertEquals("12.50", WtApplocation.getInstance().getUserInfo().getMoney());
        account.findViewById(R.id.user_qianbao).performClick();
        started(account, UserWalletActivity.class);
    }

    @Test
    public void settingsOpenPagesSwitchNotificationsAndLogOut() throws Exception {
        loginAs(MOBILE, false, false);
        SettingActivity settings = launch(SettingActivity.class);
        // The two arrays run in parallel: row i must open a web page titled titles[i]. Every row
        // is checked, not only the first.
        int[] rows = {R.id.yonghuxieeyi, R.id.chongzhixieyi, R.id.yajinshuoming, R.id.guanyuwomen};
        String[] titles = {"用户协议", "充值协议", "押金说明", "关于我们"};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            Intent page = started(settings, CommWebViewActivity.class);
            assertEquals(titles[i], page.getStringExtra("title"));
            assertTrue(page.getStringExtra("url").startsWith("https://"));
            assertTrue(page.getStringExtra("url").endsWith("/token/token" + MOBILE));
        }

        View notify = settings.findViewById(R.id.iv_deletepak);
        // The switch starts selected. Turning it off stores false in the downloadsp preferences,
        // while turning it back on opens the app's system details settings instead.
        assertTrue(notify.isSelected());
        notify.performClick();
        assertFalse(notify.isSelected());
        assertFalse(SharedpreferencesUtil.readBoolean(settings, "downloadsp", "downloadspkey", true));
        notify.performClick();
        assertTrue(notify.isSelected());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());

        settings.findViewById(R.id.button2).performClick();
        // Logout goes through a confirmation dialog. Only its button clears the user info and
        // finishes the settings screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_loginout).performClick();
        assertNull(WtApplocation.getInstance().getUserInfo());
        assertFalse(WtApplocation.getInstance().isLogin());
        assertEquals("退出成功！", toast());
        assertTrue(settings.isFinishing());
    }
}
