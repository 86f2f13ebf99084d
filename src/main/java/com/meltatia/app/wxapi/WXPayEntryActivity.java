/*
 * Starts a WeChat Pay request from signed order fields passed as intent extras, and reports the
 * outcome over EventBus. onCreate registers the app with the WeChat API, hands it the launching
 * intent, then builds and sends a PayReq. Later intents reach onNewIntent, whose handleIntent call
 * dispatches to onReq or onResp. onResp posts an EventBusMessBean carrying typeCode and a result
 * string, then closes the activity. It also closes on a WEIXINZHIFU-tagged EventBus message, on a
 * tap of the root layout, or when sending or handling fails.
 */
package com.meltatia.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.meltatia.app.R;
import com.meltatia.app.constant.Constant;
import com.meltatia.app.bean.EventBusMessBean;
import com.meltatia.app.util.MyLog;
import com.meltatia.app.util.SWToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//微信支付回调处理
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI api;
	/**
	 * Overwritten in onCreate and echoed back as the tag of every result message, so subscribers
	 * can tell which payment flow finished.
	 */
	int typeCode = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entry);
		SWToast.getToast().init(this);
		api = WXAPIFactory.createWXAPI(this, Constant.WX_APP_ID, false);
		api.registerApp(Constant.WX_APP_ID);
		api.handleIntent(getIntent(), this);

		String appid = getIntent().getStringExtra("appid");
		String partnerid = getIntent().getStringExtra("partnerid");
		String prepayid = getIntent().getStringExtra("prepayid");
		String packages = getIntent().getStringExtra("package");
		String noncestr = getIntent().getStringExtra("noncestr");
		String timestamp = getIntent().getStringExtra("timestamp");
		String sign = getIntent().getStringExtra("sign");
		// A missing extra yields 500, not the field's initial 0.
		typeCode = getIntent().getIntExtra("typeCode",500);

        // Runs before EventBus registration, so a failed send calls finish before this activity
        // subscribes.
        pay(appid,partnerid,prepayid,packages,noncestr,timestamp,sign);
		EventBus.getDefault().register(this);

		LinearLayout linear = findViewById(R.id.linear);
		linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getRouseData(EventBusMessBean bean) {
		if (bean.getTag() == Constant.WEIXINZHIFU) {
			finish();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		MyLog.i("");
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.setIntent(intent);
		// handleIntent returns false when the intent is not a WeChat callback; that case shows a
		// payment-failed toast and closes.
		boolean handled = api.handleIntent(intent, this);
		if (!handled) {
			SWToast.getToast().toast("支付失败");
			finish();
		}
	}


	//发起微信支付请求
    private void pay(String appid,String partnerid,String prepayid,String packages,String noncestr,String timestamp,String sign) {
		PayReq request = new PayReq();
        request.appId = appid;
        request.partnerId = partnerid;
        request.prepayId = prepayid;
        request.packageValue = packages;
        request.nonceStr = noncestr;
        request.timeStamp =timestamp;
        request.sign=sign;
        // A false return means the request never reached WeChat, so no response will follow.
        boolean sent = api.sendReq(request);
        if (!sent) {
            SWToast.getToast().toast("支付失败");
            finish();
        }
	}


	@Override
	public void onReq(BaseReq baseReq) {
		MyLog.i("");

	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses of other types are ignored and leave the activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// Maps OK to "1", ERR_COMM to "-1" and user cancel to "-2"; any other code posts
			// nothing but still closes.
			if(resp.errCode== BaseResp.ErrCode.ERR_OK){//成功
				EventBus.getDefault().post(new EventBusMessBean(typeCode,"1"));
			}else if(resp.errCode== BaseResp.ErrCode.ERR_COMM){
				EventBus.getDefault().post(new EventBusMessBean(typeCode,"-1"));
			}else if(resp.errCode== BaseResp.ErrCode.ERR_USER_CANCEL){
				EventBus.getDefault().post(new EventBusMessBean(typeCode,"-2"));
			}
			finish();

		}
	}
}
