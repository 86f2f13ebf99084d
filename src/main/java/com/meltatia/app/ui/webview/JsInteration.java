/*
 * Exposes app data and actions to web pages through the WebView JavaScript bridge. The getters
 * return the login token, a processed device id, the channel, the current ride order number, the
 * version code and a fixed OS tag. getRouse opens the scan screen, a camera permission request or
 * the register screen. Five share methods send a link card through the Umeng ShareAction. All
 * methods act on the static WtApplocation.mActivity and the application singleton, with no state
 * of their own apart from sharePlatform, which each share sets just before sharing so the shared
 * listener's onError can choose an install hint.
 */
package com.meltatia.app.ui.webview;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.webkit.JavascriptInterface;

import com.mining.app.zxing.camera.MipcaActivityCapture;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.meltatia.app.WtApplocation;
import com.meltatia.app.ui.setting.RegisterActivity;
import com.meltatia.app.util.DeviceUtil;
import com.meltatia.app.util.SWToast;
import com.privorix.libear.jniutil.NdkJniNativeUtil;

import java.util.List;

/**
 * 供网页调用的 JS 接口
 */
public class JsInteration {
    /**
     * Written by the share methods right before each share and read by shareListener.onError.
     * Being static, it holds the value from the latest share across all instances, so overlapping
     * shares only see the last one.
     */
    public static int sharePlatform = 0;  //判断是哪个平台  1：qq  2：微信朋友圈  3：新浪  4：微信  5：qq空间


    public JsInteration() {

    }

    /**
     * 获取登陆后用户Token
     */
    @JavascriptInterface
    public String getToken() {
        return WtApplocation.getInstance().getToken();
    }


    /**
     * 获取设备id
     */
    @JavascriptInterface
    public String getDevice_Id() {
        // Passes the raw device id and the current activity to NdkJniNativeUtil.stringMD5 and
        // returns that result instead of the raw id.
        return NdkJniNativeUtil.stringMD5(DeviceUtil.getDeviceId(WtApplocation.mActivity), WtApplocation.mActivity);
    }

    /**
     * 获取渠道
     */
    @JavascriptInterface
    public String getChannel() {
        return DeviceUtil.getChannel(WtApplocation.mActivity);
    }

    /**
     * 获取当前骑行订单id
     */

    @JavascriptInterface
    public String getOrderNo() {
        // Read straight from the application singleton's field, so the page gets whatever order
        // number is current at the moment of the call.
        return WtApplocation.getInstance().bikeOrder_No;
    }


    /**
     * 获取版本号
     */

    @JavascriptInterface
    public String getVcode() {

        return DeviceUtil.getVersionCode(WtApplocation.mActivity);
    }

    /**
     * 获取系统
     */
    @JavascriptInterface
    public String getOs() {
        return "andr";
    }

    /**
     * 开锁
     */
    @JavascriptInterface
    public void getRouse() {

        // Only logged-in users reach the camera path; anyone else is sent to RegisterActivity in
        // the else branch.
        if (WtApplocation.getInstance().isLogin()) {
            int cameraPermission = ContextCompat.checkSelfPermission(WtApplocation.mActivity,
                    Manifest.permission.CAMERA);
            // Without camera permission this call only requests it with request code 2000, which
            // the activity's permission result callback receives; the scanner is not opened by
            // this call.
            if (cameraPermission == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(WtApplocation.mActivity, MipcaActivityCapture.class);
                // The extra and the static flag are both set before startActivity, so they are
                // already in place when the capture activity starts.
                intent.putExtra("rouse", "rouse");
                WtApplocation.iswebView = false;
                WtApplocation.mActivity.startActivity(intent);
            } else {
                String[] perms = {Manifest.permission.CAMERA};
                ActivityCompat.requestPermissions(WtApplocation.mActivity, perms, 2000);
            }

        } else {
            RegisterActivity.startActivity(WtApplocation.mActivity, false);
        }

    }


    /**
     * 微信分享
     */
    @JavascriptInterface
    public void getWeiXin(String url, String title, String description, String imageurl) {

        // When WeChat is not installed, only a toast is shown and sharePlatform keeps its previous
        // value.
        if (isWeixinAvilible(WtApplocation.mActivity)) {

            // The image URL becomes the card's thumbnail, and the description is passed both on
            // the UMWeb and as plain text.
            UMImage umImage = new UMImage(WtApplocation.mActivity, imageurl);
            UMWeb web = new UMWeb(url);
            web.setTitle(title);//标题
            web.setThumb(umImage);  //缩略图
            web.setDescription(description);//描述
            // Set before share() because onError ignores its platform argument and decides the
            // WeChat hint from this value alone.
            sharePlatform = 4;
            new ShareAction(WtApplocation.mActivity).setPlatform(SHARE_MEDIA.WEIXIN).withText(description)
                    .withMedia(web).setCallback(shareListener).share();
        } else {
            SWToast.getToast().toast("当前未安装微信，请先安装微信客服端");
        }

    }

    /**
     * 微信朋友圈分享
     */
    @JavascriptInterface
    public void getWeiXinCircle(String url, String title, String description, String imageurl) {

        if (isWeixinAvilible(WtApplocation.mActivity)) {
            UMImage umImage = new UMImage(WtApplocation.mActivity, imageurl);
            UMWeb web = new UMWeb(url);
            web.setTitle(title);//标题
            web.setThumb(umImage);  //缩略图
            web.setDescription(description);//描述
            // Value 2 marks the moments share; onError checks for WeChat here just as it does for
            // value 4.
            sharePlatform = 2;
            new ShareAction(WtApplocation.mActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withText(description)
                    .withMedia(web).setCallback(shareListener).share();
        } else {
            SWToast.getToast().toast("当前未安装微信，请先安装微信客服端");
        }
    }

    /**
     * 新浪分享
     */
    @JavascriptInterface
    public void getSina(String url, String title, String description, String imageurl) {

        // No install check here, unlike the WeChat and QQ methods. A failed share is reported only
        // through onError, which adds no hint for value 3.
        UMImage umImage = new UMImage(WtApplocation.mActivity, imageurl);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(umImage);  //缩略图
        web.setDescription(description);//描述
        sharePlatform = 3;
        new ShareAction(WtApplocation.mActivity).setPlatform(SHARE_MEDIA.SINA)
                .withText(description)
                .withMedia(web).setCallback(shareListener).share();

    }

    /**
     * qq分享
     */
    @JavascriptInterface
    public void getQQ(String url, String title, String description, String imageurl) {

        // Mirrors the WeChat check but looks for the QQ client package.
        if (isQQClientAvailable(WtApplocation.mActivity)) {

            UMImage umImage = new UMImage(WtApplocation.mActivity, imageurl);
            UMWeb web = new UMWeb(url);
            web.setTitle(title);//标题
            web.setThumb(umImage);  //缩略图
            web.setDescription(description);//描述
            sharePlatform = 1;
            new ShareAction(WtApplocation.mActivity).setPlatform(SHARE_MEDIA.QQ)
                    .withText(description)
                    .withMedia(web).setCallback(shareListener).share();
        } else {
            SWToast.getToast().toast("当前未安装QQ，请先安装QQ客服端");
        }

    }

    /**
     * qq空间分享     title (标题)  desc（描述) thumb(缩略图) url(分享网址)
     */
    @JavascriptInterface
    public void getQQZone(String url, String title, String description, String imageurl) {

        // No install check; on failure onError always appends the QQ zone hint for value 5,
        // whether the app is present or not.
        UMImage umImage = new UMImage(WtApplocation.mActivity, imageurl);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(umImage);  //缩略图
        web.setDescription(description);//描述
        sharePlatform = 5;
        new ShareAction(WtApplocation.mActivity).setPlatform(SHARE_MEDIA.QZONE)
                .withText(description)
                .withMedia(web).setCallback(shareListener).share();

    }




    //判断是否安装微信
    public static boolean isWeixinAvilible(Context context) {
        // Scans every installed package name in order and returns true at the first exact match; a
        // null list or no match gives false. The full scan runs on each call, including again
        // inside onError.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 判断 用户是否安装QQ客户端
     */
    public static boolean isQQClientAvailable(Context context) {
        // Same linear scan as isWeixinAvilible, matching the QQ client package name instead.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One listener per JsInteration instance, shared by all five share methods; the start, success
     * and cancel toasts are the same for every platform.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            SWToast.getToast().toast("开始分享！");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            SWToast.getToast().toast("分享成功！");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Builds the failure text from sharePlatform rather than the platform argument. For
            // example, after getWeiXin set it to 4 and WeChat has since been removed, the toast
            // reads 分享失败请先安装微信; with WeChat still present it is just 分享失败.
            StringBuffer b = new StringBuffer();
            b.append("分享失败");
            if (sharePlatform == 1) {
                if (!JsInteration.isQQClientAvailable(WtApplocation.mActivity)) {
                    b.append("请先安装QQ");
                }
            } else if (sharePlatform == 2) {

                if (!JsInteration.isWeixinAvilible(WtApplocation.mActivity)) {
                    b.append("请先安装微信");
                }


            } else if (sharePlatform == 4) {
                if (!JsInteration.isWeixinAvilible(WtApplocation.mActivity)) {
                    b.append("请先安装微信");
                }
            } else if (sharePlatform == 5) {
                // Unlike the QQ and WeChat branches, this hint is added without checking
                // installation.
                b.append("请先安装QQ空间");
            }


            SWToast.getToast().toast(b.toString());

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SWToast.getToast().toast("分享取消！");
        }
    };


}
