/*
 * Shows a web page in a WebView, titled from the starting intent, and exposes a Java object to the
 * page's script as "android". When a camera permission answer with request code 2000 arrives, it
 * opens the QR scanner screen if the camera was granted.
 */
package com.meltatia.app.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltatia.app.R;
import com.meltatia.app.WtApplocation;
import com.meltatia.app.base.BaseActivity;
import com.mining.app.zxing.camera.MipcaActivityCapture;

/**
 * 网页
 */
public class CommWebViewActivity extends BaseActivity {

    WebView webview;

    /**
     * The title and url extras are read back in onCreate under the same keys, so the two places
     * must stay in step.
     */
    public static void startActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, CommWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commwebviewactivity);
        setTitle(getIntent().getStringExtra("title"));
        setBackView(R.mipmap.icon_back);
        webview = findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        webview.setWebViewClient(new WebViewClient());
        webview.addJavascriptInterface(new JsInteration(), "android");
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    //请求权限回调
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        try {
            // An empty grantResults array throws here and the catch swallows it, so that answer
            // does nothing.
            final boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            switch (permsRequestCode) {
                case 2000:
                    // 2000 is the request code sent from JsInteration.getRouse.
                    if (cameraAccepted) {
                        Intent intent = new Intent(CommWebViewActivity.this, MipcaActivityCapture.class);
                        intent.putExtra("rouse", "rouse");
                        WtApplocation.iswebView = false;
                        startActivity(intent);
                    } else {
                        // Without camera permission, the message goes to getPremistion and the
                        // scanner is not opened.
                        getPremistion("当前没有相机权限，请去设置开启。");
                    }
                    break;
            }
        } catch (Exception e) {

        }
    }
}
