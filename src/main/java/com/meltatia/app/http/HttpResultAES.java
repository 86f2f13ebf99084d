/*
 * Holds a response body as a data string plus the is_enc and is_sign int flags, each set and read
 * only through its accessor, with no checks or conversion.
 */
package com.meltatia.app.http;

public class HttpResultAES {
    private String data;
    private int is_enc;
    private int is_sign;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getIs_enc() {
        return is_enc;
    }

    public void setIs_enc(int is_enc) {
        this.is_enc = is_enc;
    }

    public int getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(int is_sign) {
        this.is_sign = is_sign;
    }
}
