/*
 * Reads screen metrics, converts dp to pixels, and asks whether the app's notifications are
 * allowed.
 */
package com.meltatia.app.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;
import android.util.DisplayMetrics;

public class AppUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5
        // gives 5.
        return (int) (dpValue * getDisplayMetrics(context).density + 0.5f);
    }

    /**
     * 通知是否打开
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
