/*
 * Tests CommWebViewActivity and its JsInteration bridge by calling bridge methods directly, as
 * page script would, along with the share and recharge dialogs. A ride set up on the stub server
 * makes the customer service page expose the user's token, order number, device id and app fields.
 * getRouse is checked in three states: logged out, logged in without the camera permission, and
 * with the permission granted. Shares are judged by the toast each leaves, with the target apps
 * installed or not. JsInteration is built with no arguments after an activity is opened, and its
 * effects show on that open activity.
 */
package com.meltatia.app.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.meltatia.app.AppTestBase;
import com.meltatia.app.R;
import com.meltatia.app.bean.ShareDialogBean;
import com.meltatia.app.dialog.ChongZhiDialog;
import com.meltatia.app.dialog.ShareDialog;
import com.meltatia.app.ui.map.HomeMapActivity;
import com.meltatia.app.ui.setting.RegisterActivity;
import com.meltatia.stub.server.ApiServer;
import com.mining.app.zxing.camera.MipcaActivityCapture;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Web pages with the JS bridge (called as the page would), shares, share and recharge dialogs. */
public class CommWebViewActivityTest extends AppTestBase {

    /**
     * Package names of the share targets, installed and removed through the shadow package
     * manager.
     */
    private static final String WECHAT = "com.tencent.mm", QQ = "com.tencent.mobileqq", WEIBO = "com.sina.weibo";
    @Test
    public void bridgeGivesThePageTokenDeviceChannelRideAndApp() throws Exception {
        ApiServer.User user = loginAs("13800000002", true, true);
        ApiServer.Order ride = new ApiServer.Order();
        ride.no = "R100";
        ride.mobile = user.mobile;
        ride.bikeNo = "5101000003";
        ride.start = System.currentTimeMillis();
        // Order, bike and user are linked under the server's lock, so the home map finds this user
        // riding.
        synchronized (server) {
            server.orders.put(ride.no, ride);
            server.bikes.get(ride.bikeNo).orderNo = ride.no;
            user.orderNo = ride.no;
        }
        HomeMapActivity home = launch(HomeMapActivity.class);
        View panel = home.findViewById(R.id.qixingzhong_layout);
        // The riding panel must be visible before the service button is used.
        assertTrue(waitFor(() -> panel.getVisibility() == View.VISIBLE));
        home.findViewById(R.id.btn_check_kefu).performClick();
        CommWebViewActivity web = open(shadowOf(home).getNextStartedActivity());
        assertEquals("客服中心", ((TextView) web.findViewById(R.id.txt_title)).getText().toString());
        WebView page = web.findViewById(R.id.webview);
        // The loaded URL ends with this user's token.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/customservice/index/token/" + user.token));
        JsInteration js = (JsInteration) shadowOf(page).getJavascriptInterface("android");
        assertEquals(user.token, js.getToken());
        assertEquals("R100", js.getOrderNo());
        // ANDROID_ID is set to a fixed value. getDevice_Id must return the MD5 of its UTF-8 bytes
        // as 32 lowercase hex digits, zero-padded by %032x.
        Settings.Secure.putString(web.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        byte[] md5 = MessageDigest.getInstance("MD5").digest("9774d56d682e549c".getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), js.getDevice_Id());
        assertEquals("official", js.getChannel());
        assertEquals("1", js.getVcode());
        assertEquals("andr", js.getOs());
    }

    @Test
    public void getRouseRegistersOrAsksForTheCameraThenOpensTheScanner() throws Exception {
        CommWebViewActivity web = page();
        JsInteration js = new JsInteration();
        js.getRouse();
        // Logged out, getRouse sends the user to register.
        assertEquals(RegisterActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        loginAs("13800000003", true, true);
        js.getRouse();
        ShadowActivity.PermissionsRequest asked = shadowOf(web).getLastRequestedPermission();
        // Logged in without the camera permission, getRouse requests it with code 2000.
        assertEquals(2000, asked.requestCode);
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // One intent started together with the request is popped unchecked, so the next read sees
        // only what the grant starts.
        shadowOf(web).getNextStartedActivity();
        web.onRequestPermissionsResult(2000, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent scanner = shadowOf(web).getNextStartedActivity();
        assertEquals(MipcaActivityCapture.class.getName(), scanner.getComponent().getClassName());
        assertEquals("rouse", scanner.getStringExtra("rouse"));
        // With the permission already granted, getRouse opens the scanner at once with no request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        js.getRouse();
        assertEquals(MipcaActivityCapture.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharesGoThroughTheInstalledAppOrSayWhatIsMissing() throws Exception {
        page();
        JsInteration js = new JsInteration();
        assertEquals("当前未安装微信，请先安装微信客服端", share(() -> js.getWeiXin("u", "t", "d", "i")));
        assertEquals("当前未安装微信，请先安装微信客服端", share(() -> js.getWeiXinCircle("u", "t", "d", "i")));
        assertEquals("当前未安装QQ，请先安装QQ客服端", share(() -> js.getQQ("u", "t", "d", "i")));
        // Without the apps, the Weibo and QQ zone shares fail with their own texts.
        assertEquals("分享失败", share(() -> js.getSina("u", "t", "d", "i")));
        assertEquals("分享失败请先安装QQ空间", share(() -> js.getQQZone("u", "t", "d", "i")));
        // With these three installed, every target succeeds, including QQ zone, which has no
        // package of its own here.
        install(WECHAT, QQ, WEIBO);
        assertEquals("分享成功！", share(() -> js.getWeiXin("u", "t", "d", "i")));
        assertEquals("分享成功！", share(() -> js.getWeiXinCircle("u", "t", "d", "i")));
        assertEquals("分享成功！", share(() -> js.getQQ("u", "t", "d", "i")));
        assertEquals("分享成功！", share(() -> js.getSina("u", "t", "d", "i")));
        assertEquals("分享成功！", share(() -> js.getQQZone("u", "t", "d", "i")));
    }

    /** A failed share asks to install QQ or WeChat only when that app is missing. */
    @Test
    public void shareErrorAsksToInstallOnlyAMissingApp() throws Exception {
        page();
        JsInteration js = new JsInteration();
        // Each case holds the share call, the package it needs, its SHARE_MEDIA platform and the
        // install hint added to the failure text.
        Object[][] cases = {
                {(Runnable) () -> js.getQQ("u", "t", "d", "i"), QQ, SHARE_MEDIA.QQ, "请先安装QQ"},
                {(Runnable) () -> js.getWeiXin("u", "t", "d", "i"), WECHAT, SHARE_MEDIA.WEIXIN, "请先安装微信"},
                {(Runnable) () -> js.getWeiXinCircle("u", "t", "d", "i"), WECHAT, SHARE_MEDIA.WEIXIN_CIRCLE, "请先安装微信"}};
        for (Object[] c : cases) {
            install((String) c[1]);
            assertEquals("分享成功！", share((Runnable) c[0]));
            SHARE_MEDIA platform = (SHARE_MEDIA) c[2];
            // With the app installed, an error gives the bare failure text. Once the package is
            // removed, the same error adds the install hint.
            assertEquals("分享失败", share(() -> js.shareListener.onError(platform, new Throwable("network"))));
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage((String) c[1]);
            assertEquals("分享失败" + c[3], share(() -> js.shareListener.onError(platform, new Throwable("gone"))));
        }
    }

    @Test
    public void shareDialogCopiesOrSharesAndRechargePromptAnswers() throws Exception {
        CommWebViewActivity web = page();
        ShareDialogBean bean = new ShareDialogBean();
        bean.setUrl(ApiServer.HOST + "/page/act_half");
        bean.setIcon(ApiServer.HOST + "/img/act_half.png");
        // A 200-character description, built by replacing each char of a new 200-char array. It is
        // checked later to show the dialog keeps the bean's text at full length.
        bean.setDesc(new String(new char[200]).replace('\0', '骑'));
        ShareDialog copy = dialog(web, bean);
        // Showing the share dialog requests a permission with code 100.
        assertEquals(100, shadowOf(web).getLastRequestedPermission().requestCode);
        copy.findViewById(R.id.ly_copylink).performClick();
        ClipboardManager clip = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(bean.getUrl(), clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // A successful copy closes the dialog.
        assertFalse(copy.isShowing());

        ShareDialog share = dialog(web, bean);
        share.findViewById(R.id.ly_sina).performClick();
        // A failed share leaves the dialog open, and the toast text starts with a space.
        assertEquals(" 分享失败", ShadowToast.getTextOfLatestToast());
        assertEquals(200, bean.getDesc().length());
        assertTrue(share.isShowing());
        install(WECHAT);
        share.findViewById(R.id.ly_wechatfriend).performClick();
        // With WeChat installed, the friend share succeeds and closes the dialog.
        assertEquals(" 分享成功啦", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());

        boolean[] yes = new boolean[1];
        ChongZhiDialog recharge = new ChongZhiDialog(web);
        recharge.show();
        // Set after show, the listener must still set the message, and the confirm button must run
        // the action.
        recharge.setMyListener(() -> yes[0] = true, "余额不足，请先充值");
        assertEquals("余额不足，请先充值", ((TextView) recharge.findViewById(R.id.tv_load_msg)).getText().toString());
        recharge.findViewById(R.id.btncheck).performClick();
        assertTrue(yes[0]);
        ChongZhiDialog early = new ChongZhiDialog(web);
        // Set before show, the message must still appear once the dialog's views exist.
        early.setMyListener(early::dismiss, "余额不足，请先充值");
        early.show();
        assertEquals("余额不足，请先充值", ((TextView) early.findViewById(R.id.tv_load_msg)).getText().toString());
    }

    private CommWebViewActivity page() {
        return open(new Intent(RuntimeEnvironment.getApplication(), CommWebViewActivity.class)
                .putExtra("title", "周一骑行半价").putExtra("url", ApiServer.HOST + "/page/act_half"));
    }

    private CommWebViewActivity open(Intent intent) {
        return launch(CommWebViewActivity.class, intent);
    }

    private static ShareDialog dialog(Activity activity, ShareDialogBean bean) {
        ShareDialog dialog = new ShareDialog(activity);
        // The share data is set before show.
        dialog.setShareData(bean, activity);
        dialog.show();
        return dialog;
    }

    private static void install(String... packages) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            pm.installPackage(info);
        }
    }

    /** The toast the share leaves once the main thread has run. */
    private static String share(Runnable call) {
        // The toast record is cleared first, so only a toast from this call can be read back.
        ShadowToast.reset();
        call.run();
        // Idling the main looper runs work posted by the call, and the toast may be shown from
        // there.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
