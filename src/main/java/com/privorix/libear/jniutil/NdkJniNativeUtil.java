/*
 * Loads native-lib when the class loads and exposes its AES encode/decode and MD5 routines as
 * static native methods taking a Context.
 */
package com.privorix.libear.jniutil;

import android.content.Context;

public class NdkJniNativeUtil {

    static {
        System.loadLibrary("native-lib");
    }

    /**
     * AES加密
     */
    public static native byte[] stringAESEncode(byte[] value, Context context);

    /**
     * AES解密
     */
    public static native byte[] stringAESDecode(byte[] value, Context context);

    /**
     * MD5加密
     */
    public static native String stringMD5(String passwordJM, Context context);

}
