/*
 * Shows a short toast at once with whatever context the caller passes; it keeps no state and does
 * not switch threads.
 */
package com.meltatia.app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class DalogSWToast {
    private static DalogSWToast instance = new DalogSWToast();

    public static DalogSWToast getToast() {
        return instance;
    }

    public void init(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
