package com.meltatia.app.http;

/**
 * Signed envelope: data with its timestamp, nonce and sign.
 */
public class HttpResultMD5 {
    private String data;
    private String timestamp;
    private String nonce;
    private String sign;

    public String getData() {
        return data;
    }
}
