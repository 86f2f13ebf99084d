// Stand-in for the Umeng share SDK's image (share SDK not served by any registry).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public String url;
    public int resId;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
