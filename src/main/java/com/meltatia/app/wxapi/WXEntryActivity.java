/*
 * Inherits all behaviour from the Umeng WeChat callback activity, adding nothing.
 */
package com.meltatia.app.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
