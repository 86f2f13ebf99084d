/*
 * Shows wallet figures kept on the application-wide user info and keeps them current. getFindData
 * copies money, vb, coupon count and deposit state from that shared object into the views and
 * chooses the deposit row's click behaviour. getData fetches user/wallet, writes the values back
 * onto the same object, then calls getFindData to redraw. onCreate draws cached values and then
 * loads behind a dialog, onRestart reloads quietly, and onResume redraws from the cache.
 */
package com.meltatia.app.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.meltatia.app.R;
import com.meltatia.app.WtApplocation;
import com.meltatia.app.base.BaseActivity;
import com.meltatia.app.bean.EventBusMessBean;
import com.meltatia.app.constant.Constant;
import com.meltatia.app.dialog.MapYuYueDialog;
import com.meltatia.app.http.Xutils;
import com.meltatia.app.ui.webview.CommWebViewActivity;
import com.meltatia.app.util.DalogSWToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class UserWalletActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.chongzhi)
    Button chongzhi;

    @BindView(R.id.benjin)
    TextView benjin;

    @BindView(R.id.weibi)
    TextView weibi;
    @BindView(R.id.benjinyuan)
    TextView benjinyuan;
    @BindView(R.id.yajin)
    TextView yajin;
    @BindView(R.id.relat_yanjin)
    RelativeLayout relat_yanjin;
    @BindView(R.id.yongchequan)
    TextView yongchequan;
    @BindView(R.id.yongchecheck)
    RelativeLayout yongchecheck;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userwalletactivity);
        setTitle("我的钱包");
        setBackView(R.mipmap.icon_back);
        tv_right.setText("明细");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setTextColor(getResources().getColor(R.color.color_ffffff));
        tv_right.setOnClickListener(this);
        yongchecheck.setOnClickListener(this);
        chongzhi.setOnClickListener(this);
        getFindData();
        getData(true);
        // Registration lets getRouseData receive posted EventBusMessBean events.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread, so finish() is called there. Any other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRouseData(EventBusMessBean mess) {
        if (mess.getTag() == Constant.APPEXITUSERMSG) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so cached values are drawn twice on first
        // start. On later returns it shows the cache until the quiet refresh started in onRestart
        // answers.
        getFindData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs only when the activity comes back from being stopped, not on first start, and shows
        // no loading dialog.
        getData(false);
    }

    private void getFindData() {
        if(WtApplocation.getInstance().getUserInfo()!=null){
            benjin.setText(WtApplocation.getInstance().getUserInfo().getMoney());
            // Concatenating with an empty string turns the int into text. TextView.setText(int)
            // would instead treat the number as a string resource id.
            weibi.setText("" +  WtApplocation.getInstance().getUserInfo().getVb());
            // For example, a coupon count of 3 shows as 3张.
            yongchequan.setText(WtApplocation.getInstance().getUserInfo().getCoupon_num() + "张");
            // With is_deposit 0 the row uses the activity's onClick, which opens recharge. Any
            // other value shows the paid amount and installs the refund listener below.
            if(WtApplocation.getInstance().getUserInfo().getIs_deposit()==0){
                //未付款
                relat_yanjin.setOnClickListener(this);
            }else {
                // For example, a deposit_money of 99 gives 已缴纳99元,押金可退.
                yajin.setText("已缴纳" +  WtApplocation.getInstance().getUserInfo().getDeposit_money() + "元,押金可退");

                relat_yanjin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag is read again at click time because a successful refund sets it
                        // to 0 while this listener stays installed. Later taps then go to recharge
                        // instead of offering another refund.
                        if (WtApplocation.getInstance().getUserInfo().getIs_deposit() == 1) {
                            final MapYuYueDialog dialogs = new MapYuYueDialog(UserWalletActivity.this);
                            dialogs.show();
                            dialogs.setListener(new MapYuYueDialog.MyBtnListener() {
                                @Override
                                public void Yes() {
                                    try {
                                        showLoadDialog("押金退还中,请稍后");
                                        JSONObject jsonObject = new JSONObject();
                                        // Posts an empty JSON body. On success the row text, the
                                        // cached flag and the toast are updated locally instead of
                                        // by reloading the wallet.
                                        Xutils.getInstance().post("recharge/depositRefund",0,0,jsonObject,new Xutils.XCallBack() {
                                            @Override
                                            public void onResponse(String msg, String result) {
                                              yajin.setText("未缴纳");
                                              WtApplocation.getInstance().getUserInfo().setIs_deposit(0);
                                              showToast("退还成功，1-3个工作日之内退还原充值账户。");
                                              hideLoadDialog();
                                            }
                                            @Override
                                            public void Error(int code, String msg) {
                                                DalogSWToast.getToast().init(mActivity,msg);
                                                hideLoadDialog();
                                            }
                                        });
                                    } catch (Exception e) {

                                    }
                                    // The confirm dialog closes as soon as the request is sent,
                                    // not when it answers. The loading dialog covers the wait.
                                    dialogs.dismiss();
                                }
                                @Override
                                public void No() {
                                    dialogs.dismiss();
                                }
                            }, "押金会原路退还，退还押金后，您将不能继续使用微途单车，确认退还押金？", "确定", "取消");


                        } else {
                            UserRechargeActivity.startActivity(UserWalletActivity.this);
                        }
                    }
                });
            }
        }
    }

    /**
     * When showLoading is true, a loading dialog is shown. When false, the refresh runs quietly.
     */
    private void getData(final boolean showLoading) {
        try {
            if(showLoading){
                showLoadDialog("加载中,请稍后");
            }
            JSONObject jsonObject = new JSONObject();
            Xutils.getInstance().get("user/wallet",1,1,jsonObject,new Xutils.XCallBack() {
                @Override
                public void onResponse(String msg, String result) {
                    try{
                        // The loading dialog is hidden before parsing, so it closes even when the
                        // body cannot be read.
                        hideLoadDialog();
                        JSONObject jsonObject = new JSONObject(result);
                        String moneyinfo = jsonObject.getString("money");
                        String vb =  jsonObject.getString("vb");
                        String deposit_money =  jsonObject.getString("deposit_money");
                        String coupon_num = jsonObject.getString("coupon_num");

                        WtApplocation.getInstance().getUserInfo().setMoney(moneyinfo);
                        // vb and coupon_num arrive as strings and are parsed to int before
                        // storing. money and deposit_money stay strings.
                        WtApplocation.getInstance().getUserInfo().setVb(Integer.parseInt(vb));
                        WtApplocation.getInstance().getUserInfo().setDeposit_money(deposit_money);
                        WtApplocation.getInstance().getUserInfo().setCoupon_num(Integer.parseInt(coupon_num));
                        // Redraws from the updated shared user info, which also reinstalls the
                        // deposit row's listener.
                        getFindData();

                    }catch (Exception e){

                    }
                }

                @Override
                public void Error(int code, String msg) {
                    DalogSWToast.getToast().init(mActivity,msg);
                    hideLoadDialog();
                }
            });
        }catch (Exception e){
            // Only exceptions thrown while starting the request reach here. The dialog is hidden
            // so it does not stay on screen.
            hideLoadDialog();
        }
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, UserWalletActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClickBack() {
        super.onClickBack();
        // Closes the screen after the base class's back handling.
        finish();
    }

    @Override
    public void onClick(View view) {
        if(view==tv_right){
            // The help page, like the voucher page below, opens in CommWebViewActivity with the
            // current token appended to the address path.
            CommWebViewActivity.startActivity(this,"充值说明","https://api.bikeshare.example/v1/Order/money_info/token/"+ WtApplocation.getInstance().getToken());
        }else if(view==chongzhi){
            // With no deposit (flag 0) the button leads to recharge; otherwise it leads to the
            // fare screen.
            if(WtApplocation.getInstance().getUserInfo().getIs_deposit()==0){
                UserRechargeActivity.startActivity(this);
            }else {
                UserFareActivity.startActivity(this);
            }
        }else if (view == relat_yanjin) {
            // Reached only if the deposit flag was 0 when getFindData last ran, because otherwise
            // the row has its own listener.
            UserRechargeActivity.startActivity(this);
        }else if(view==yongchecheck){
            //用车券
            CommWebViewActivity.startActivity(this,"用车券","https://api.bikeshare.example/v1/Order/bike_voucher/token/"+ WtApplocation.getInstance().getToken());
        }

    }
}
