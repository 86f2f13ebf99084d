/*
 * Follows a ride from the scan button to its end on HomeMapActivity with the stub ApiServer: the
 * button first sends the user through register, deposit and real-name pages, and only then asks
 * for the camera and opens MipcaActivityCapture. A bike number reaches the unlock either decoded
 * from a QR frame or typed into the scanner, where it must be ten digits. After the unlock command
 * the app waits for pushes, which deliverPushes hands to the app's receiver as broadcasts; without
 * one, the unlock times out after the config's 60 s. ready and scanner prepare the home screen and
 * open the scanner the way the button does.
 */
package com.meltatia.app.ui.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meltatia.app.AppTestBase;
import com.meltatia.app.R;
import com.meltatia.app.WtApplocation;
import com.meltatia.app.dialog.OpenBikeLockDialog;
import com.meltatia.app.ui.setting.RegisterActivity;
import com.meltatia.app.ui.setting.UserCardCodeActivity;
import com.meltatia.app.ui.setting.UserRechargeActivity;
import com.meltatia.app.ui.webview.CommWebViewActivity;
import com.meltatia.app.ui.webview.JsInteration;
import com.meltatia.stub.server.ApiServer;
import com.mining.app.zxing.camera.MipcaActivityCapture;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Scan to unlock and the ride that follows, with the 10-digit bike-number rule. */
public class ScanUnlockTest extends AppTestBase {

    private static final String MOBILE = "13800000001";
    /**
     * Toast shown for a typed number that is not ten digits.
     */
    private static final String BAD_NUMBER = "单车信息不符合要求，请正确扫描或输入单车信息";
    @Test
    public void scanButtonGatesRegisterDepositRealNameThenCamera() throws Exception {
        HomeMapActivity home = launch(HomeMapActivity.class);
        View scan = home.findViewById(R.id.saoyisao_btn);
        scan.performClick();
        // With no login the scan button leads to registration.
        assertEquals(RegisterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The flags step through the gates in order: the second opens the camera way past the
        // recharge page, the third past the real-name card page.
        loginAs(MOBILE, false, false);
        scan.performClick();
        assertEquals(UserRechargeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        loginAs(MOBILE, true, false);
        scan.performClick();
        assertEquals(UserCardCodeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        loginAs(MOBILE, true, true);
        scan.performClick();
        // With all gates passed it asks for the camera permission, with request code 20000.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(20000, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        // A denied camera permission answers with an alert that points to the settings.
        home.onRequestPermissionsResult(20000, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("当前没有相机权限，请去设置开启。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(MipcaActivityCapture.class, scanner(home).getClass());
    }

    @Test
    public void scannedQrCodeUnlocksWaitsAndTimesOutWithoutPush() throws Exception {
        ApiServer.User user = loginAs(MOBILE, true, true);
        HomeMapActivity home = ready();
        MipcaActivityCapture scanner = scanner(home);
        int size = 240;
        // Renders the QR code as a one-byte-per-pixel luminance frame, row by row: dark modules 0,
        // light ones 255, fed to decodeFrame in place of a camera frame.
        BitMatrix qr = new QRCodeWriter().encode("5101000001", BarcodeFormat.QR_CODE, size, size);
        byte[] frame = new byte[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                frame[y * size + x] = qr.get(x, y) ? 0 : (byte) 255;
            }
        }
        assertEquals("5101000001", scanner.decodeFrame(frame, size, size));
        // A decoded number closes the scanner and starts the unlock with its waiting dialog.
        assertTrue(scanner.isFinishing());
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        assertTrue(texts(waiting.getWindow().getDecorView()).contains("若锁已打开请骑行，开始计费"));
        assertTrue(waitFor(() -> "开锁指令已发送".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("5101000001", server.orders.get(user.orderNo).bikeNo);
        // 61 s passes the config's 60 s open_lock_timeout with no unlock push delivered, so the
        // waiting dialog closes and the timeout dialog opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(waiting.isShowing());
        Dialog timeout = ShadowDialog.getLatestDialog();
        assertTrue(timeout instanceof OpenBikeLockDialog && timeout.isShowing());
        assertTrue(texts(timeout.getWindow().getDecorView()).get(0).startsWith("开锁超时"));
        timeout.findViewById(R.id.btncheck).performClick();
        assertFalse(timeout.isShowing());
        // a message given before the dialog is shown shows too
        OpenBikeLockDialog early = new OpenBikeLockDialog(home);
        early.setMyListener(early::dismiss, "开锁超时");
        early.show();
        assertEquals("开锁超时", ((TextView) early.findViewById(R.id.tv_load_msg)).getText().toString());
    }

    @Test
    public void typedBikeNumberMustBeTenDigits() throws Exception {
        ApiServer.User user = loginAs(MOBILE, true, true);
        HomeMapActivity home = ready();
        // One too short, one ten characters long but not all digits; both fail. ShadowToast.reset
        // makes the latest toast this attempt's own.
        for (String bad : new String[]{"12345", "12345abcde"}) {
            ShadowToast.reset();
            type(home, bad);
            assertEquals(BAD_NUMBER, ShadowToast.getTextOfLatestToast());
        }
        // A rejected number must not create an order on the stub.
        assertTrue(server.orders.isEmpty());
        type(home, "5101000002");
        assertTrue(waitFor(() -> user.orderNo != null));
        assertEquals("5101000002", server.orders.get(user.orderNo).bikeNo);
    }

    @Test
    public void unlockPushRidesWithPollingUntilTheLockClosedPush() throws Exception {
        ApiServer.User user = loginAs(MOBILE, true, true);
        HomeMapActivity home = ready();
        type(home, "5101000001");
        assertTrue(waitFor(() -> "开锁指令已发送".equals(ShadowToast.getTextOfLatestToast())));
        String orderNo = user.orderNo;
        // The unlock push switches home to the riding panel and closes the waiting dialog.
        deliverPushes();
        assertTrue(waitFor(() -> home.qixingzhong_layout.getVisibility() == View.VISIBLE));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A new JsInteration reports the same order number, so the current order is kept outside
        // the activity.
        assertEquals(orderNo, new JsInteration().getOrderNo());
        // the first poll, 1 s after the push, fills the panel
        assertTrue(waitFor(() -> home.qixingbianhao.getText().toString().equals("5101000001")));
        assertTrue(home.qixingmi.getText().toString().endsWith("公里"));
        assertTrue(home.yujifeiyong.getText().toString().startsWith("预计费用"));
        String ridden = home.qixing_date.getText().toString();
        // the next poll waits riding_info_loading_rule (10 s), not map_loading_rule (300)
        settle(2000);
        assertEquals(ridden, home.qixing_date.getText().toString());
        // The second customer-service button ends the ride on the stub, which sets the order's end
        // time.
        home.btn_check_kefu2.performClick();
        assertTrue(waitFor(() -> server.orders.get(orderNo).end != 0));
        deliverPushes();
        // An array cell so the polling lambda can keep the intent it finds.
        Intent[] end = new Intent[1];
        assertTrue(waitFor(() -> (end[0] = shadowOf(home).getNextStartedActivity()) != null));
        assertEquals(CommWebViewActivity.class.getName(), end[0].getComponent().getClassName());
        // The lock-closed push opens the ride page for this order and hides the riding panel.
        assertEquals(ApiServer.HOST + "/page/ride/" + orderNo, end[0].getStringExtra("url"));
        assertEquals(View.GONE, home.qixingzhong_layout.getVisibility());
    }

    /**
     * Waits only for the config and any marker, which is enough for the scan flow.
     */
    private HomeMapActivity ready() throws Exception {
        HomeMapActivity home = launch(HomeMapActivity.class);
        assertTrue(waitFor(() -> WtApplocation.getInstance().getAppConfigBean() != null && !home.mkList.isEmpty()));
        return home;
    }

    /** Opens the scanner through the scan button, with the camera allowed. */
    private MipcaActivityCapture scanner(HomeMapActivity home) {
        // Granted first, so the scan button opens the scanner instead of asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.findViewById(R.id.saoyisao_btn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // The scanner must be started for a result with QR_CODE, the code home uses to take its
        // answer.
        assertEquals(HomeMapActivity.QR_CODE, started.requestCode);
        return launch(MipcaActivityCapture.class, started.intent);
    }

    /**
     * Types the number into the scanner's field and presses its input button, the path without a
     * camera.
     */
    private void type(HomeMapActivity home, String number) {
        Activity scanner = scanner(home);
        ((EditText) scanner.findViewById(R.id.ed_bike_no)).setText(number);
        scanner.findViewById(R.id.btn_input).performClick();
    }

    /** The push service: hands the server's queued messages to the app's push receiver. */
    private static void deliverPushes() {
        // Each queued message goes out as a PUSH_MESSAGE broadcast with the text under "message";
        // 100 ms then lets the receivers run.
        for (String message : server.takePushes()) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.meltatia.app.action.PUSH_MESSAGE").putExtra("message", message));
        }
        settle(100);
    }
}
