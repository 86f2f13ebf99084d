/*
 * Holds app-wide constants: response codes, scan codes, push message codes, a payment code, a
 * login code and string keys, plus getCode, which turns a response code into a user-facing Chinese
 * message. Callers compare against these fields, so changing a value changes every place that
 * checks it.
 */
package com.meltatia.app.constant;

public class Constant {

    // 微信APPID
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public static final int HTTP_CODE_1000 = 1000;

    public static final int HTTP_CODE_1001 = 1001;

    public static final int HTTP_CODE_1002 = 1002;

    public static final int HTTP_CODE_1003 = 1003;

    public static final int HTTP_CODE_2000 = 2000;

    public static final int HTTP_CODE_2001 = 2001;

    public static final int HTTP_CODE_2002 = 2002;

    public static final int HTTP_CODE_3000 = 3000;

    /**
     * 服务器故障
     */
    public static final int HTTP_CODE_3001 = 3001;

    /**
     * 验证码过期
     */
    public static final int HTTP_CODE_3002 = 3002;

    /**
     * 扫一扫
     */
    public static final int SAOYISAO_CODE_3 = 3;

    public static final int SAOYISAO_CODE_5000 = 5000;

    public static final int SAOYISAO_CODE_5001 = 5001;

    /**---------------------------------------------------------推送的消息code------------------------------------------------
     */

    /**
     * 推送消息
     */
    public static final int PUSH_CODE_1 = 10010;

    /**
     * 推送消息，用户被强制退出
     */
    public static final int APPEXITUSERMSG = 9999;

    /**
     * 通过错误码，返回提示消息
     */
    public static String getCode(int code) {
        // The switch matches the code against the fields above. 1000 and 2000 give the same text
        // (decryption failed), as do 1001/2001 (signature check failed) and 1002/2002 (missing
        // parameter). Any code without a case, including 3000 and the scan, push and login codes,
        // leaves msg null, so callers must handle a null result.
        String msg = null;
        switch (code) {
            case HTTP_CODE_1000:
                msg = "解密失败";
                break;
            case HTTP_CODE_1001:
                msg = "签名校验失败";
                break;
            case HTTP_CODE_1002:
                msg = "参数缺失";
                break;
            case HTTP_CODE_1003:
                msg = "账号异常";
                break;
            case HTTP_CODE_2000:
                msg = "解密失败";
                break;
            case HTTP_CODE_2001:
                msg = "签名校验失败";
                break;
            case HTTP_CODE_2002:
                msg = "参数缺失";
                break;
            case HTTP_CODE_3001:
                msg = "服务器故障";
                break;
            case HTTP_CODE_3002:
                msg = "验证码过期";
                break;
            default:
                break;
        }
        return msg;
    }

    public static class ShowMsgActivity {
        /**
         * Plain string keys: code that stores a value under one of these and code that reads it
         * back must use the same constant.
         */
        public static final String STitle = "showmsg_title";
        public static final String SMessage = "showmsg_message";
        public static final String BAThumbData = "showmsg_thumb_data";
    }

    /**
     * 发起微信支付
     */
    public static final int WEIXINZHIFU = 888888;

    public static final int LOGINCODE = 1010;
}
