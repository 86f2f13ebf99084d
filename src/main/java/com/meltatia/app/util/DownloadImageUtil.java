/*
 * Downloads a URL to a file path through xUtils, creating the target directory first, and reports
 * the outcome through the given callback.
 */
package com.meltatia.app.util;

import android.os.Environment;

import java.io.File;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 图片下载
 */
public class DownloadImageUtil {

    public static final String IMAGE_SDCARD_MADER = Environment.getExternalStorageDirectory().getPath() + "/meltatia/image/";

    public static void DownLoadFile(String url, String saveFilePath, MyCallBack<File> callBack) {
        // saveFilePath needs a parent directory; a bare file name yields null here and this line
        // throws.
        new File(saveFilePath).getParentFile().mkdirs();
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(saveFilePath);
        x.http().get(params, callBack);
    }
}
