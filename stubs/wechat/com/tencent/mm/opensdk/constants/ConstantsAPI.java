// Stand-in for the WeChat open SDK's constants (billing SDK not served by any registry).
package com.tencent.mm.opensdk.constants;

public class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;
}
