/*
 * Collects the version code, ANDROID_ID and the UMENG_CHANNEL meta-data value as strings, each
 * falling back to an empty string when the value cannot be had.
 */
package com.meltatia.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * 设备信息，作为请求头
 */
public class DeviceUtil {

    public static String getVersionCode(Context context) {
        try {
            // Concatenating with "" turns the int versionCode into text; for example, 12 becomes
            // "12".
            return "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 渠道取自manifest的meta-data UMENG_CHANNEL
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                // toString also turns a numeric meta-data value into text. Any lookup failure
                // falls through to the empty string below.
                return info.metaData.get("UMENG_CHANNEL").toString();
            }
        } catch (Exception e) {

        }
        return "";
    }
}
