// Stand-in for the Umeng share SDK's WeChat callback screen (share SDK not served by any registry).
package com.umeng.weixin.callback;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
