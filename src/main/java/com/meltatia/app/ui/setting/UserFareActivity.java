/*
 * Runs a wallet top-up screen. onCreate fills up to three amount rows from the cached app config,
 * and onClick records the chosen row in dataType and the payment channel in paytype. The pay
 * button sends both values to recharge/walletRecharge, and the response is handled according to
 * paytype. For 1, the returned sign goes to the Alipay PayTask on a worker thread and the result
 * comes back through mHandler. For 2, the WeChat order fields go to WXPayEntryActivity and the
 * outcome arrives later as an EventBus message with tag 5001; either path closes the screen on
 * success, as does the APPEXITUSERMSG event.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.meltatia.app.R;
import com.meltatia.app.WtApplocation;
import com.meltatia.app.base.BaseActivity;
import com.meltatia.app.bean.AppConfigBean;
import com.meltatia.app.bean.EventBusMessBean;
import com.meltatia.app.constant.Constant;
import com.meltatia.app.http.Xutils;
import com.meltatia.app.ui.webview.CommWebViewActivity;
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

public class UserFareActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.linear_item1_qian)
    TextView linearItem1Qian;
    @BindView(R.id.linear_item1_wb)
    TextView linearItem1Wb;
    @BindView(R.id.linear_item1)
    LinearLayout linearItem1;
    @BindView(R.id.linear_item2_qian)
    TextView linearItem2Qian;
    @BindView(R.id.linear_item2_wb)
    TextView linearItem2Wb;
    @BindView(R.id.linear_item2)
    LinearLayout linearItem2;
    @BindView(R.id.linear_item3_qian)
    TextView linearItem3Qian;
    @BindView(R.id.linear_item3_wb)
    TextView linearItem3Wb;
    @BindView(R.id.linear_item3)
    LinearLayout linearItem3;
    @BindView(R.id.wx_pay_image)
    ImageView wxPayImage;
    @BindView(R.id.wx_pay)
    RelativeLayout wxPay;
    @BindView(R.id.zfb_pay_image)
    ImageView zfbPayImage;
    @BindView(R.id.zfb_pay)
    RelativeLayout zfbPay;
    @BindView(R.id.chongzhi_xieyi)
    TextView chongzhiXieyi;
    @BindView(R.id.btn_pay)
    Button btnPay;

    /**
     * Clicking this view opens the recharge agreement page; its listener is wired in findView.
     */
    @BindView(R.id.chongzhixieyi)
    TextView chongzhixieyi;
    /**
     * Payment channel: 1 takes the Alipay branch in the response handler and 2 takes the WeChat
     * branch, and the number is also sent as the request's channel. findView overwrites the
     * initial 1 with 2, so WeChat is the starting choice.
     */
    private int paytype=1;
    /**
     * Index of the chosen amount row, 1 to 3, sent as the request's opt. It starts at 1 and
     * changes only when a row is tapped; this class does not recolor the rows before the first
     * tap.
     */
    private int dataType=1;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userfareactivity);
        setTitle("充值车费");
        setBackView(R.mipmap.icon_back);
        // findView wires listeners and sets the initial WeChat selection through the bound view
        // fields, so it must run after setContentView and before any click can arrive.
        findView();
        // Registration lets getRouseData receive both the WeChat result (tag 5001) and the exit
        // message.
        EventBus.getDefault().register(this);

        // When the config, its recharge block or the wallet list is null, no row is touched and
        // the layout's own state stands.
        AppConfigBean bean = WtApplocation.getInstance().getAppConfigBean();
        if (bean != null && bean.getRecharge() != null){
            List<AppConfigBean.RechargeBean.WalletBean> list = bean.getRecharge().getWallet();
            if (list != null){
                // Each branch shows as many rows as the list has entries, copies money into the
                // Qian text and hides the Wb text when vb is empty. With two entries, for example,
                // row 3 is GONE and only entries 0 and 1 are read.
                if (list.size() == 3){

                    linearItem1.setVisibility(View.VISIBLE);
                    linearItem2.setVisibility(View.VISIBLE);
                    linearItem3.setVisibility(View.VISIBLE);

                    linearItem1Qian.setText(list.get(0).getMoney());
                    if (StrUtil.isEmpty(list.get(0).getVb())){
                        linearItem1Wb.setVisibility(View.GONE);
                    }else {
                        linearItem1Wb.setVisibility(View.VISIBLE);
                        linearItem1Wb.setText(list.get(0).getVb());
                    }

                    linearItem2Qian.setText(list.get(1).getMoney());
                    if (StrUtil.isEmpty(list.get(1).getVb())){
                        linearItem2Wb.setVisibility(View.GONE);
                    }else {
                        linearItem2Wb.setVisibility(View.VISIBLE);
                        linearItem2Wb.setText(list.get(1).getVb());
                    }

                    linearItem3Qian.setText(list.get(2).getMoney());
                    if (StrUtil.isEmpty(list.get(2).getVb())){
                        linearItem3Wb.setVisibility(View.GONE);
                    }else {
                        linearItem3Wb.setVisibility(View.VISIBLE);
                        linearItem3Wb.setText(list.get(2).getVb());
                    }
                }else if (list.size() == 2){
                    linearItem1.setVisibility(View.VISIBLE);
                    linearItem2.setVisibility(View.VISIBLE);
                    linearItem3.setVisibility(View.GONE);

                    linearItem1Qian.setText(list.get(0).getMoney());
                    if (StrUtil.isEmpty(list.get(0).getVb())){
                        linearItem1Wb.setVisibility(View.GONE);
                    }else {
                        linearItem1Wb.setVisibility(View.VISIBLE);
                        linearItem1Wb.setText(list.get(0).getVb());
                    }

                    linearItem2Qian.setText(list.get(1).getMoney());
                    if (StrUtil.isEmpty(list.get(1).getVb())){
                        linearItem2Wb.setVisibility(View.GONE);
                    }else {
                        linearItem2Wb.setVisibility(View.VISIBLE);
                        linearItem2Wb.setText(list.get(1).getVb());
                    }
                }else if (list.size() == 1){

                    linearItem1.setVisibility(View.VISIBLE);
                    linearItem2.setVisibility(View.GONE);
                    linearItem3.setVisibility(View.GONE);

                    linearItem1Qian.setText(list.get(0).getMoney());
                    if (StrUtil.isEmpty(list.get(0).getVb())){
                        linearItem1Wb.setVisibility(View.GONE);
                    }else {
                        linearItem1Wb.setVisibility(View.VISIBLE);
                        linearItem1Wb.setText(list.get(0).getVb());
                    }
                }else {
                    linearItem1.setVisibility(View.VISIBLE);
                    linearItem2.setVisibility(View.VISIBLE);
                    linearItem3.setVisibility(View.VISIBLE);
                }

            }

        }

    }


    /**
     * Makes this activity the click listener of the three rows, both channel blocks, the pay
     * button and the agreement link. It then marks WeChat as selected, matching the wxPay branch
     * of onClick.
     */
    private void findView() {
        linearItem1.setOnClickListener(this);
        linearItem2.setOnClickListener(this);
        linearItem3.setOnClickListener(this);
        chongzhixieyi.setOnClickListener(this);
        wxPay.setOnClickListener(this);
        zfbPay.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        wxPayImage.setImageResource(R.mipmap.icon_btn_click_gou);
        zfbPayImage.setImageResource(R.mipmap.icon_btn_click_gouhuis);
        paytype = 2;
    }

    /**
     * Launches this screen from any Context; no extras are passed.
     */
    public static void startActivity(Context context){
        Intent intent = new Intent(context,UserFareActivity.class);
        context.startActivity(intent);

    }

    @Override
    public void onClickBack() {
        super.onClickBack();
        finish();
    }

    /**
     * Runs on the main thread. Tag 5001 matches the typeCode put on the WXPayEntryActivity intent,
     * and a Constant.WEIXINZHIFU event carrying false is posted first in every tag-5001 case. The
     * object's text then decides the outcome: "1" shows success and closes the screen, "-1" shows
     * a failure dialog, "-2" shows a cancel dialog, and anything else is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRouseData(EventBusMessBean msg){
        if(msg.getTag()==5001){
            EventBus.getDefault().post(new EventBusMessBean(Constant.WEIXINZHIFU, false));
            if(msg.getObject().toString().equals("1")){
                showToast("支付成功");
                finish();
            }else if(msg.getObject().toString().equals("-1")){
                DalogSWToast.getToast().init(mActivity, "支付失败");
            }else if(msg.getObject().toString().equals("-2")) {
                DalogSWToast.getToast().init(mActivity, "取消支付");
            }

        }else if(msg.getTag()==Constant.APPEXITUSERMSG){
            finish();
        }
    }



    @Override
    public void onClick(View v) {
        // Tapping a row stores its index in dataType and recolors all three rows. The chosen row
        // gets color_ffffff text on color_c21c1b, and the other two get color_333333 text on
        // color_c5c5c5.
        if (v == linearItem1){
            dataType = 1;
            linearItem1Qian.setTextColor(getResources().getColor(R.color.color_ffffff));
            linearItem2Qian.setTextColor(getResources().getColor(R.color.color_333333));
            linearItem3Qian.setTextColor(getResources().getColor(R.color.color_333333));

            linearItem1Wb.setTextColor(getResources().getColor(R.color.color_ffffff));
            linearItem2Wb.setTextColor(getResources().getColor(R.color.color_333333));
            linearItem3Wb.setTextColor(getResources().getColor(R.color.color_333333));

            linearItem1.setBackgroundColor(getResources().getColor(R.color.color_c21c1b));
            linearItem2.setBackgroundColor(getResources().getColor(R.color.color_c5c5c5));
            linearItem3.setBackgroundColor(getResources().getColor(R.color.color_c5c5c5));
        }else if (v == linearItem2){
            dataType = 2;
            linearItem1Qian.setTextColor(getResources().getColor(R.color.color_333333));
            linearItem2Qian.setTextColor(getResources().getColor(R.color.color_ffffff));
            linearItem3Qian.setTextColor(getResources().getColor(R.color.color_333333));

            linearItem1Wb.setTextColor(getResources().getColor(R.color.color_333333));
            linearItem2Wb.setTextColor(getResources().getColor(R.color.color_ffffff));
            linearItem3Wb.setTextColor(getResources().getColor(R.color.color_333333));

            linearItem1.setBackgroundColor(getResources().getColor(R.color.color_c5c5c5));
            linearItem2.setBackgroundColor(getResources().getColor(R.color.color_c21c1b));
            linearItem3.setBackgroundColor(getResources().getColor(R.color.color_c5c5c5));
        }else if (v == linearItem3){
            dataType = 3;
            linearItem1Qian.setTextColor(getResources().getColor(R.color.color_333333));
            linearItem2Qian.setTextColor(getResources().getColor(R.color.color_333333));
            linearItem3Qian.setTextColor(getResources().getColor(R.color.color_ffffff));

            linearItem1Wb.setTextColor(getResources().getColor(R.color.color_333333));
            linearItem2Wb.setTextColor(getResources().getColor(R.color.color_333333));
            linearItem3Wb.setTextColor(getResources().getColor(R.color.color_ffffff));

            linearItem1.setBackgroundColor(getResources().getColor(R.color.color_c5c5c5));
            linearItem2.setBackgroundColor(getResources().getColor(R.color.color_c5c5c5));
            linearItem3.setBackgroundColor(getResources().getColor(R.color.color_c21c1b));
        }else if (v == wxPay){
            wxPayImage.setImageResource(R.mipmap.icon_btn_click_gou);
            zfbPayImage.setImageResource(R.mipmap.icon_btn_click_gouhuis);
            paytype = 2;
        }else if (v == zfbPay){
            wxPayImage.setImageResource(R.mipmap.icon_btn_click_gouhuis);
            zfbPayImage.setImageResource(R.mipmap.icon_btn_click_gou);
            paytype = 1;
        }else if (v == btnPay){
            if(paytype==2){
                if(isWeixinAvilible(this)){
                    UserRechargeData(""+paytype,""+dataType);

                }else{
                    showToast("没有安装微信,请先安装微信,或选择其他支付方式");
                }
            }else{
                UserRechargeData(""+paytype,""+dataType);

            }
        }else if (v == chongzhixieyi){
            // Opens the agreement in the in-app web view; the address ends with the current token
            // from WtApplocation.
            CommWebViewActivity.startActivity(this,"充值协议","https://api.bikeshare.example/v1/Setting/charge_agree/token/"+ WtApplocation.getInstance().getToken());
        }
    }

    /**
     * 用来判断手机微信有没有安装
     * @param context
     * @return
     */
    public static boolean isWeixinAvilible(Context context) {

        // Walks every installed package, with flags 0 so only basic info is loaded, and returns
        // true on the first one named com.tencent.mm. A null list or no match gives false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager

        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);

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
     * channel and dataType arrive as the string forms of paytype and dataType and are sent as
     * channel and opt. The loading dialog is shown first, and each exit path hides it: onResponse,
     * Error, and the outer catch when building the request throws.
     */
    private void UserRechargeData(String channel,String dataType) {
        try {
            showLoadDialog("开始请求支付，请稍后");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channel",channel);
            jsonObject.put("opt",dataType);


            Xutils.getInstance().get("recharge/walletRecharge", 0, 0, jsonObject, new Xutils.XCallBack() {
                @Override
                public void onResponse(String msg, String result) {

                    // The server message is toasted before the result is parsed, so it appears
                    // even when parsing then fails.
                    showToast(msg);
                    hideLoadDialog();
                    try {
                        MyLog.i(result);
                        JSONObject jsonObject = new JSONObject(result);

                        // Branches on the paytype field as it stands when the response arrives,
                        // not on the channel argument that was sent.
                        if(paytype == 1){
                            // A missing sign throws here and ends in the catch below, which shows
                            // 支付失败.
                            String sign = jsonObject.getString("sign");
                            pay(sign);

                        }else if(paytype == 2){
                            // Every field is required. A missing key throws JSONException, and the
                            // catch below hides the dialog and shows 支付失败; no payment screen opens.
                            Intent  intent = new Intent(UserFareActivity.this,WXPayEntryActivity.class);
                            String appid = jsonObject.getString("appid");
                            String partnerid = jsonObject.getString("partnerid");
                            String prepayid = jsonObject.getString("prepayid");
                            String packages = jsonObject.getString("package");
                            String noncestr = jsonObject.getString("noncestr");
                            String timestamp = jsonObject.getString("timestamp");
                            String sign = jsonObject.getString("sign");
                            intent.putExtra("appid",appid);
                            intent.putExtra("partnerid",partnerid);
                            intent.putExtra("prepayid",prepayid);
                            intent.putExtra("package",packages);
                            intent.putExtra("noncestr",noncestr);
                            intent.putExtra("timestamp",timestamp);

                            // typeCode 5001 is the tag getRouseData waits for to learn the WeChat
                            // result.
                            intent.putExtra("typeCode",5001);
                            intent.putExtra("sign",sign);
                            startActivity(intent);
                        }

                    }catch (Exception e){
                        hideLoadDialog();
                        DalogSWToast.getToast().init(UserFareActivity.this, "支付失败");
                    }

                }

                @Override
                public void Error(int code, String msg) {
                    // Request failures show the message passed by Xutils in a dialog and leave the
                    // screen open.
                    DalogSWToast.getToast().init(mActivity, msg);
                    hideLoadDialog();
                }
            });
        }catch (Exception e){
            hideLoadDialog();
        }

    }


    /**
     * An empty or null sign shows a warning whose OK button closes the screen; no payment starts.
     */
    private void pay(final String sign) {
        if (TextUtils.isEmpty(sign)) {
            new AlertDialog.Builder(this).setTitle("警告").setMessage("未获取到订单信息")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialoginterface, int i) {
                            finish();
                        }
                    }).show();
            return;
        }

        // payV2 blocks until the Alipay flow returns, so it runs on a new thread. Its result map
        // is sent to mHandler as what 1, because views may only be changed on the main thread.
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(UserFareActivity.this);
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
     * The handler takes the looper of the thread that constructs the activity, which is the main
     * thread, so handleMessage runs there. Message 1 carries the Alipay result map: an empty map
     * or a missing or empty resultStatus counts as failure, "9000" shows success and closes the
     * screen, and any other status shows 支付失败. Other what values are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1: {
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    if (result.size() <= 0) {
                        DalogSWToast.getToast().init(UserFareActivity.this, "支付失败");
                        return;
                    }

                    String resultStatus = result.get("resultStatus");
                    if (StrUtil.isEmpty(resultStatus)) {
                        DalogSWToast.getToast().init(UserFareActivity.this, "支付失败");
                        return;
                    }
                    if (resultStatus.equals("9000")) {
                        showToast("支付成功");
                        finish();
                    } else {
                        DalogSWToast.getToast().init(UserFareActivity.this, "支付失败");
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };
}
