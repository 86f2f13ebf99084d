/*
 * Lets the user pay the deposit amount taken from the app configuration, by WeChat or Alipay.
 * Clicks record the chosen method in paytype, and the pay button asks the server for an order on
 * that channel. For Alipay, the returned sign goes to pay, which runs the SDK on a worker thread
 * and hands the result map back to mHandler on the main thread. For WeChat, the order fields are
 * passed to WXPayEntryActivity, and the outcome arrives as an EventBus message with tag 5000 in
 * getRouseData. Both paths close the screen on success.
 */
package com.meltatia.app.ui.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.meltatia.app.R;
import com.meltatia.app.WtApplocation;
import com.meltatia.app.base.BaseActivity;
import com.meltatia.app.bean.EventBusMessBean;
import com.meltatia.app.constant.Constant;
import com.meltatia.app.http.Xutils;
import com.meltatia.app.util.DalogSWToast;
import com.meltatia.app.util.MyLog;
import com.meltatia.app.util.StrUtil;
import com.meltatia.app.wxapi.WXPayEntryActivity;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 充值押金
 */

public class UserRechargeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.moreny)
    TextView moreny;//押金
    @BindView(R.id.item_image1)
    ImageView itemImage1;
    @BindView(R.id.item_tv1)
    TextView itemTv1;
    @BindView(R.id.item_image2)
    ImageView itemImage2;
    @BindView(R.id.item_view1)
    View itemView1;
    @BindView(R.id.item_tv2)
    TextView itemTv2;
    @BindView(R.id.item_image3)
    ImageView itemImage3;
    @BindView(R.id.item_view2)
    View itemView2;
    @BindView(R.id.item_tv3)
    TextView itemTv3;
    @BindView(R.id.item_image4)
    ImageView itemImage4;
    @BindView(R.id.item_view3)
    View itemView3;
    @BindView(R.id.item_tv4)
    TextView itemTv4;
    @BindView(R.id.wx_pay)
    RelativeLayout wxPay;
    @BindView(R.id.wx_pay_image)
    ImageView wxPayImage;
    @BindView(R.id.zfb_pay)
    RelativeLayout zfbPay;
    @BindView(R.id.zfb_pay_image)
    ImageView zfbPayImage;
    @BindView(R.id.btn_pay)
    Button btnPay;

    /**
     * Channel sent to the server: 1 for Alipay, 2 for WeChat. onCreate replaces the initial 1 with
     * 2, so WeChat is the default.
     */
    private int paytype = 1;// 1 是支付宝支付  2微信支付


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userrechargeactivity);
        ButterKnife.bind(this);
        setTitle("充值押金");
        setBackView(R.mipmap.icon_back);

        // Deposit amount text comes straight from the app config held by WtApplocation.
        moreny.setText(WtApplocation.getInstance().getAppConfigBean().getRecharge().getDeposit());
        // 加粗
        moreny.getPaint().setFakeBoldText(true);

        // 微信支付
        wxPay.setOnClickListener(this);
        zfbPay.setOnClickListener(this);
        btnPay.setOnClickListener(this);

        //默认微信支付
        wxPayImage.setImageResource(R.mipmap.icon_btn_click_gou);
        zfbPayImage.setImageResource(R.mipmap.icon_btn_click_gouhuis);
        paytype = 2;

        // The step indicator starts with steps 2 to 4 gray; step 3 is set again below from the
        // real-name state.
        itemView2.setBackgroundColor(getResources().getColor(R.color.color_d9d9d9));
        itemView3.setBackgroundColor(getResources().getColor(R.color.color_d9d9d9));

        itemImage3.setImageResource(R.mipmap.icon_img_round);
        itemImage4.setImageResource(R.mipmap.icon_img_round);
        itemImage2.setImageResource(R.mipmap.icon_img_round);

        // Registration lets getRouseData receive the WeChat payment outcome and the app-exit
        // event.
        EventBus.getDefault().register(this);

        //是不是已经认证过啦
        if(WtApplocation.getInstance().getUserInfo().getIs_real_auth()==0){
            // Step 3 stays gray while is_real_auth is 0 and turns blue with a tick otherwise.
            itemView3.setBackgroundColor(getResources().getColor(R.color.color_d9d9d9));
            itemImage3.setImageResource(R.mipmap.icon_img_round);
        }else{
            itemView3.setBackgroundColor(getResources().getColor(R.color.color_4b8ccb));
            itemImage3.setImageResource(R.mipmap.icon_userrecharge_img_gou);
        }

    }


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, UserRechargeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClickBack() {
        super.onClickBack();
        finish();
    }


    @Override
    public void onClick(View v) {

        if (v == wxPay) {
            wxPayImage.setImageResource(R.mipmap.icon_btn_click_gou);
            zfbPayImage.setImageResource(R.mipmap.icon_btn_click_gouhuis);
            paytype = 2;
        } else if (v == zfbPay) {
            wxPayImage.setImageResource(R.mipmap.icon_btn_click_gouhuis);
            zfbPayImage.setImageResource(R.mipmap.icon_btn_click_gou);
            paytype = 1;
        } else if (v == btnPay) {
            // WeChat is requested only when its app is installed, while Alipay is requested
            // without a check. The channel goes out as text, so paytype 2 becomes "2".
            if (paytype == 2) {
                if (isWeixinAvilible(this)) {
                    UserRechargeData(paytype + "");
                } else {
                    showToast("没有安装微信,请先安装微信,或选择其他支付方式");
                }
            } else {
                UserRechargeData(paytype + "");
            }
        }

    }

    /**
     * 判断是否安装微信
     */
    public static boolean isWeixinAvilible(Context context) {
        // Scans every installed package for an exact match of the WeChat package name; a null list
        // or no match gives false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Created on the main thread while the activity is constructed, so the no-argument Handler
     * uses the main looper and handleMessage can update views. pay's worker thread posts its
     * result here.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 carries the map from payV2. Only a resultStatus of 9000 counts as
                // success and closes the screen; an empty map, a missing status or any other code
                // shows the failure dialog.
                case 1:
                    @SuppressWarnings("unchecked")
                    Map<String, String> resultObj = (Map<String, String>) msg.obj;
                    if (resultObj.size() > 0) {
                        String resultStatus = resultObj.get("resultStatus");
                        if (!StrUtil.isEmpty(resultStatus)) {
                            if (resultStatus.equals("9000")) {
                                showToast("支付成功");
                                finish();
                            } else {
                                DalogSWToast.getToast().init(UserRechargeActivity.this, "支付失败");
                            }
                        } else {
                            DalogSWToast.getToast().init(UserRechargeActivity.this, "支付失败");
                        }
                    } else {
                        DalogSWToast.getToast().init(UserRechargeActivity.this, "支付失败");
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 支付宝支付调用
     */
    private void pay(final String sign) {
        // A null or empty sign means no order was received: a warning dialog is shown, and
        // confirming it closes the screen.
        if (TextUtils.isEmpty(sign)) {
            new AlertDialog.Builder(this)
                    .setTitle("警告").setMessage("未获取到订单信息")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    finish();
                                }
                            }).show();
            return;
        }
        // payV2 blocks until the Alipay flow returns, so it runs on a new thread; its result goes
        // back through mHandler rather than touching views here.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(UserRechargeActivity.this);
                Map<String, String> result = alipay.payV2(sign, true);
                Log.i("msp", result.toString());
                alipay.getVersion();
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 充值参数
     */
    private void UserRechargeData(String channel) {
        try {
            // The loading dialog stays up until the callback answers; the outer catch hides it if
            // building the request fails.
            showLoadDialog("开始请求支付，请稍后");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channel", channel);
            Xutils.getInstance().get("recharge/depositRecharge", 0, 0, jsonObject, new Xutils.XCallBack() {

                @Override
                public void onResponse(String msg, String result) {
                    showToast(msg);
                    hideLoadDialog();
                    try {

                        MyLog.i(result);
                        JSONObject jsonObject = new JSONObject(result);
                        // The response is read according to paytype at the time it arrives: for 1
                        // only sign is used, and for 2 the seven WeChat order fields are copied
                        // into the intent.
                        if (paytype == 1) {
                            String sign = jsonObject.getString("sign");
                            pay(sign);
                        } else if (paytype == 2) {
                            Intent intent = new Intent(UserRechargeActivity.this, WXPayEntryActivity.class);
                            String appid = jsonObject.getString("appid");
                            String partnerid = jsonObject.getString("partnerid");
                            String prepayid = jsonObject.getString("prepayid");
                            String packages = jsonObject.getString("package");
                            String noncestr = jsonObject.getString("noncestr");
                            String timestamp = jsonObject.getString("timestamp");
                            String sign = jsonObject.getString("sign");

                            intent.putExtra("appid", appid);
                            intent.putExtra("partnerid", partnerid);
                            intent.putExtra("prepayid", prepayid);
                            intent.putExtra("package", packages);
                            intent.putExtra("noncestr", noncestr);
                            intent.putExtra("timestamp", timestamp);
                            intent.putExtra("sign", sign);

                            // typeCode 5000 is the same value getRouseData checks as the event tag
                            // for the WeChat result.
                            intent.putExtra("typeCode", 5000);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        // A missing field or an unparsable body shows the failure dialog.
                        hideLoadDialog();
                        DalogSWToast.getToast().init(UserRechargeActivity.this, "支付失败");
                    }

                }

                @Override
                public void Error(int code, String msg) {
                    DalogSWToast.getToast().init(mActivity, msg);
                    hideLoadDialog();
                }
            });

        } catch (Exception e) {
            hideLoadDialog();
        }
    }


    /**
     * eventbus接口
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRouseData(EventBusMessBean msg) {

        // Tag 5000 carries the WeChat result as an object whose text is 1, -1 or -2; any other
        // text is ignored. A WEIXINZHIFU event with false is posted first for every such message.
        if (msg.getTag() == 5000) {
            // 支付
            EventBus.getDefault().post(new EventBusMessBean(Constant.WEIXINZHIFU, false));
            if (msg.getObject().toString().equals("1")) {
                showToast("支付成功");
                // On success the shared user info is marked as having paid the deposit. Users
                // still without real-name verification are sent on to UserCardCodeActivity before
                // this screen closes.
                WtApplocation.getInstance().getUserInfo().setIs_deposit(1);
                //判断是否实名认证
                if(WtApplocation.getInstance().getUserInfo().getIs_real_auth()==0){
                    WtApplocation.getInstance().getUserInfo().setIs_deposit(1);
                    UserCardCodeActivity.startActivity(UserRechargeActivity.this);
                }
                finish();

            } else if (msg.getObject().toString().equals("-1")) {
                DalogSWToast.getToast().init(mActivity, "支付失败");
            } else if (msg.getObject().toString().equals("-2")) {
                DalogSWToast.getToast().init(mActivity, "取消支付");
            }

        }else if(msg.getTag()== Constant.APPEXITUSERMSG){
            // The app-exit event also closes this screen.
            finish();
        }

    }


}
