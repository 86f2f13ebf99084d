// Stand-in for the WeChat open SDK's request base (billing SDK not served by any registry).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
