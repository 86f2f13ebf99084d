// Stand-in for the Umeng share SDK's ShareAction (share SDK not served by any registry): succeeds only when the platform's app is installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    public SHARE_MEDIA platform;
    public String text;
    public Object media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Unlike the Umeng SDK, which opens the chosen platform's app to share, this stub sends
     * nothing anywhere, does nothing at all without a callback, and never calls onCancel.
     */
    public void share() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onStart(platform);
                try {
                    activity.getPackageManager().getPackageInfo(platform.packageName, 0);
                    listener.onResult(platform);
                } catch (PackageManager.NameNotFoundException e) {
                    listener.onError(platform, new Throwable(platform.packageName + " is not installed"));
                }
            }
        });
    }
}
