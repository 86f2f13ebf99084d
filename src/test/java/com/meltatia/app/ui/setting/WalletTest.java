/*
 * Covers the wallet page, deposit payment and fare top-up against the stub server. Each pay test
 * first loads the project config the pay screens read, then pays. It then checks through
 * onlyPayment the single record the server made and that the record stays unpaid. The WeChat path
 * needs a package named com.tencent.mm to be installed, and it reads the pay request from
 * WXAPIFactory.sentRequests.
 */
package com.meltatia.app.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltatia.app.AppTestBase;
import com.meltatia.app.R;
import com.meltatia.app.WtApplocation;
import com.meltatia.app.bean.AppConfigBean;
import com.meltatia.app.dialog.MapYuYueDialog;
import com.meltatia.app.http.Xutils;
import com.meltatia.app.wxapi.WXPayEntryActivity;
import com.meltatia.stub.server.ApiServer;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Wallet, deposit payment and fare top-up. */
public class WalletTest extends AppTestBase {

    private static final String MOBILE = "13712345678";

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The payment record the server made for the user, which must still be unpaid. */
    private static ApiServer.Payment onlyPayment() {
        // Exactly one payment must exist, so a second payment made in the same test fails it.
        assertEquals(1, server.payments.size());
        ApiServer.Payment pay = server.payments.values().iterator().next();
        assertEquals(MOBILE, pay.mobile);
        assertFalse(pay.paid);
        return pay;
    }

    /** The config as the map screen loads it at the start (the pay screens read it). */
    private static void loadConfig() throws Exception {
        // Errors are ignored here, so a failed config request shows only as the assertion below
        // failing.
        Xutils.getInstance().get("index/projectConfig", 1, 1, new JSONObject(), new Xutils.XCallBack() {
            @Override
            public void onResponse(String msg, String result) {
                WtApplocation.getInstance().setAppConfigBean(new Gson().fromJson(result, AppConfigBean.class));
            }

            @Override
            public void Error(int code, String msg) {
            }
        });
        assertTrue(waitFor(() -> WtApplocation.getInstance().getAppConfigBean() != null));
    }

    @Test
    public void walletShowsBalancesAndRefundsTheDepositAfterConfirming() throws Exception {
        ApiServer.User user = loginAs(MOBILE, true, true);
        user.money = 23.5;
        user.vb = 5;
        user.coupons = 2;
        UserWalletActivity wallet = launch(UserWalletActivity.class);
        View root = wallet.getWindow().getDecorView();
        // The page loads balances from the server, so the test waits for the two-decimal balance
        // to appear.
        assertTrue(waitFor(() -> "23.50".equals(text(root, R.id.benjin))));
        assertEquals("5", text(root, R.id.weibi));
        assertEquals("2张", text(root, R.id.yongchequan));
        // With the deposit paid, the row shows the paid amount and that it can be refunded.
        assertEquals("已缴纳199元,押金可退", text(root, R.id.yajin));

        wallet.findViewById(R.id.relat_yanjin).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(text(confirm.getWindow().getDecorView(), R.id.msg).contains("确认退还押金"));
        assertTrue(user.deposit);
        // Only confirming the dialog refunds. The server's deposit flag clears and the row text
        // changes to unpaid.
        confirm.findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> "未缴纳".equals(text(root, R.id.yajin))));
        assertFalse(user.deposit);
        assertEquals("退还成功，1-3个工作日之内退还原充值账户。", ShadowToast.getTextOfLatestToast());
        wallet.findViewById(R.id.chongzhi).performClick();
        assertEquals(UserRechargeActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());

        // texts given before the dialog is shown show too
        MapYuYueDialog early = new MapYuYueDialog(wallet);
        // The listener is null, so only the three texts are checked.
        early.setListener(null, "确认退还押金？", "退还", "再想想");
        early.show();
        View dialog = early.getWindow().getDecorView();
        assertEquals("确认退还押金？", text(dialog, R.id.msg));
        assertEquals("退还", text(dialog, R.id.btn_ok));
        assertEquals("再想想", text(dialog, R.id.btn_no));
    }

    @Test
    public void depositPaidWithAlipayShowsTheUnpaidAnswer() throws Exception {
        ApiServer.User user = loginAs(MOBILE, false, false);
        launch(android.app.Activity.class);
        loadConfig();
        UserRechargeActivity pay = launch(UserRechargeActivity.class);
        // The screen shows the deposit amount 199.
        assertEquals("199", text(pay.getWindow().getDecorView(), R.id.moreny));
        pay.findViewById(R.id.zfb_pay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // No payment answer arrives, so the screen reports failure, stays open and leaves the
        // deposit unpaid.
        assertTrue(waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        ApiServer.Payment record = onlyPayment();
        assertEquals("deposit", record.kind);
        // Channel 1 is the one picked through the zfb_pay button, and the WeChat path below
        // records channel 2.
        assertEquals(1, record.channel);
        assertEquals(199, record.amount, 0);
        assertFalse(user.deposit);
        assertFalse(pay.isFinishing());
    }

    @Test
    public void fareTopUpWithWeChatSendsThePayRequestAndStaysUnpaid() throws Exception {
        loginAs(MOBILE, true, true);
        // Installing a package under this name makes WeChat count as present for the pay choice.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(WtApplocation.getInstance().getPackageManager()).installPackage(weChat);
        WXAPIFactory.sentRequests.clear();
        launch(android.app.Activity.class);
        loadConfig();
        UserFareActivity fare = launch(UserFareActivity.class);
        View root = fare.getWindow().getDecorView();
        assertEquals("50", text(root, R.id.linear_item2_qian));
        assertEquals("5", text(root, R.id.linear_item2_wb));
        // Item 2 shows 50 paid with a bonus of 5, while item 1 hides its bonus row.
        assertEquals(View.GONE, root.findViewById(R.id.linear_item1_wb).getVisibility());
        fare.findViewById(R.id.linear_item2).performClick();
        fare.findViewById(R.id.btn_pay).performClick();
        // The pay request runs in the background, so the test waits for the pay entry activity to
        // be started.
        assertTrue(waitFor(() -> shadowOf(fare).peekNextStartedActivity() != null));

        Intent intent = shadowOf(fare).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), intent.getComponent().getClassName());
        WXPayEntryActivity entry = launch(WXPayEntryActivity.class, intent);
        ApiServer.Payment record = onlyPayment();
        assertEquals("wallet", record.kind);
        assertEquals(2, record.channel);
        assertEquals(50, record.amount, 0);
        assertEquals(5, record.vb);
        PayReq req = (PayReq) WXAPIFactory.sentRequests.get(0);
        // The request must carry the prepay id for this record and, unchanged, the sign passed in
        // the intent.
        assertEquals("wx" + record.no, req.prepayId);
        assertEquals(intent.getStringExtra("sign"), req.sign);
        assertFalse(entry.isFinishing());
        // Even after waiting, nothing marks the payment paid, since no pay response is delivered.
        settle(300);
        assertFalse(onlyPayment().paid);
    }
}
