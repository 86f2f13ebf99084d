/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 lowercase hex digits; any failure, null input
 * included, gives an empty string.
 */
package com.meltatia.app.util;

import java.security.MessageDigest;

public class MD5 {

    /**
     * 小写十六进制MD5
     */
    public static String encryptMD5(String str) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking keeps negative bytes positive: byte -1 prints as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
