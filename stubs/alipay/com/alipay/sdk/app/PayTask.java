// Stand-in for Alipay's PayTask (billing SDK not served by any registry): answers unpaid ("6001").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Only test code may set this to "9000" (paid). */
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", resultStatus);
        result.put("memo", "9000".equals(resultStatus) ? "" : "unpaid");
        result.put("result", "");
        return result;
    }

    public String getVersion() {
        return "stand-in";
    }
}
