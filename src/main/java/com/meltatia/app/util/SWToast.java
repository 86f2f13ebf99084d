/*
 * Process-wide toast that keeps only the application context, so it holds no activity. It posts
 * each message to a handler on the main looper.
 */
package com.meltatia.app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 全局Toast，先init再toast，可在任意线程调用
 */
public class SWToast {
    private static SWToast instance = new SWToast();
    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());

    public static SWToast getToast() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void toast(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The context is read when the Runnable runs, so init must have happened by then.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
