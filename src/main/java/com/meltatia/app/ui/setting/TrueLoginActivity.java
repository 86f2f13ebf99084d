/*
 * Shows the signed-in user's page: avatar, ride figures, balance, and rows that open the profile,
 * wallet and settings screens or server web pages. getData passes the stored user record through
 * stringAESDecode and logs in again with its mobile and access token. On success it saves the
 * response after stringAESEncode, replaces the in-memory user and repaints. onResume sends the
 * user to FalseLoginActivity when no user is held in memory, and otherwise repaints from it. As
 * the page scrolls, the header fades in over a distance that initListeners measures once.
 */
package com.meltatia.app.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bd.appwidgetview.view.ObservableScrollView;
import com.bd.imageloader.ImageLoad;
import com.google.gson.Gson;
import com.meltatia.app.R;
import com.meltatia.app.WtApplocation;
import com.meltatia.app.base.BaseActivity;
import com.meltatia.app.bean.EventBusMessBean;
import com.meltatia.app.constant.Constant;
import com.meltatia.app.bean.UserInfoBean;
import com.meltatia.app.http.Xutils;
import com.meltatia.app.ui.webview.CommWebViewActivity;
import com.meltatia.app.util.DalogSWToast;
import com.meltatia.app.util.SharedpreferencesUtil;
import com.meltatia.app.util.StrUtil;
import com.privorix.libear.jniutil.NdkJniNativeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 登录后的界面
 */

public class TrueLoginActivity extends BaseActivity implements View.OnClickListener, ObservableScrollView.ScrollViewListener {

    @BindView(R.id.bg_login_image)
    ImageView bg_login_image;
    @BindView(R.id.scrollview)
    ObservableScrollView scrollview;
    @BindView(R.id.bg_relat)
    RelativeLayout bg_relat;
    @BindView(R.id.user_iamge_btn)
    CircleImageView user_iamge_btn;
    @BindView(R.id.user_qianbao)
    RelativeLayout user_qianbao;
    @BindView(R.id.jieyuetanpailiang)
    TextView jieyuetanpailiang;
    @BindView(R.id.yundongdaka)
    TextView yundongdaka;
    @BindView(R.id.qixinggonglishu)
    TextView qixinggonglishu;
    @BindView(R.id.yue)
    TextView yue;
    @BindView(R.id.user_message)
    RelativeLayout user_message;
    @BindView(R.id.xintongjifen)
    RelativeLayout xintongjifen;
    @BindView(R.id.yaoqinghaoyou)
    RelativeLayout yaoqinghaoyou;
    @BindView(R.id.wodeexingche)
    RelativeLayout wodeexingche;
    @BindView(R.id.caozuoshuoming)
    RelativeLayout caozuoshuoming;
    @BindView(R.id.btn_setting)
    RelativeLayout btn_setting;
    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.icon_back)
    RelativeLayout icon_back;

    /**
     * Scroll distance over which the header fades. It stays 0 until initListeners measures the
     * banner, and the scroll listener is attached only after that.
     */
    private int imageHeight;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trueloginactivity);
        initListeners();
        icon_back.setOnClickListener(this);
        user_iamge_btn.setOnClickListener(this);
        user_qianbao.setOnClickListener(this);
        btn_setting.setOnClickListener(this);
        wodeexingche.setOnClickListener(this);
        user_message.setOnClickListener(this);
        xintongjifen.setOnClickListener(this);
        yaoqinghaoyou.setOnClickListener(this);
        caozuoshuoming.setOnClickListener(this);
        // Starts the asynchronous re-login and also paints at once from whatever user is already
        // in memory.
        getData();
        EventBus.getDefault().register(this);

    }

    /**
     * Closes this page on the APPEXITUSERMSG tag, the same as SettingActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  getRouseData(EventBusMessBean msg){
        if(msg.getTag()==Constant.APPEXITUSERMSG){
            finish();
        }
    }

    /**
     * Runs on every return to this page. For example, after a logout in SettingActivity has
     * cleared the in-memory user, this page replaces itself with FalseLoginActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (WtApplocation.getInstance().getUserInfo() == null) {
            FalseLoginActivity.startActivity(this);
            finish();
        } else {
            UserInfoBean userInfoBean = WtApplocation.getInstance().getUserInfo();
            if (userInfoBean != null) {
                ImageLoad.getInstance().displayCircleImage(this, user_iamge_btn, userInfoBean.getHead_image(),
                        R.mipmap.icon_btn_click_touxiang, R.mipmap.icon_btn_click_touxiang);
                yundongdaka.setText(userInfoBean.getKcal());
                jieyuetanpailiang.setText(userInfoBean.getCarbon_discharge());
                qixinggonglishu.setText(userInfoBean.getTrip_dist());
                // Balance text is written only when getMoney is non-empty. Both branches give the
                // same text, so "12.50" shows as 12.50 followed by the currency unit.
                if (!StrUtil.isEmpty(userInfoBean.getMoney())) {
                    if (Double.parseDouble(userInfoBean.getMoney()) <= 0.00) {
                        yue.setText(userInfoBean.getMoney() + "元");
                    } else {
                        yue.setText(userInfoBean.getMoney() + "元");
                    }
                }
            }
        }
    }

    /**
     * When a stored record exists, its bytes are decoded, parsed as JSON into UserInfoBean, and
     * sent to User/login with the access token as verify_code. An exception while reading,
     * decoding or building the request is caught by the outer try. The method then goes on to
     * paint from the in-memory user below.
     */
    private void getData() {
        try {
            String userinfo = SharedpreferencesUtil.readString(this, "userinfo", "userinfokey");
            if (!StrUtil.isEmpty(userinfo)) {
                String stringdecode = new String(NdkJniNativeUtil.stringAESDecode(userinfo.getBytes(), this));
                Gson gson = new Gson();
                UserInfoBean userInfoBean = gson.fromJson(stringdecode, UserInfoBean.class);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile", userInfoBean.getMobile());
                jsonObject.put("verify_code", userInfoBean.getAccess_token());
                Xutils.getInstance().post("User/login", 1, 1, jsonObject, new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String msg, String result) {
                        try {
                            showToast(msg);
                            String stringencode = new String(NdkJniNativeUtil.stringAESEncode(result.getBytes(), TrueLoginActivity.this));
                            SharedpreferencesUtil.write(TrueLoginActivity.this, "userinfo", "userinfokey", stringencode);
                            Gson gson = new Gson();
                            UserInfoBean userInfoBean =  gson.fromJson(result, UserInfoBean.class);
                            WtApplocation.getInstance().setUserInfo(userInfoBean);
                            if (userInfoBean != null) {
                                ImageLoad.getInstance().displayCircleImage(TrueLoginActivity.this, user_iamge_btn, userInfoBean.getHead_image(),
                                        R.mipmap.icon_btn_click_touxiang, R.mipmap.icon_btn_click_touxiang);
                                yundongdaka.setText(userInfoBean.getKcal());
                                jieyuetanpailiang.setText(userInfoBean.getCarbon_discharge());
                                qixinggonglishu.setText(userInfoBean.getTrip_dist());
                                if (!StrUtil.isEmpty(userInfoBean.getMoney())) {
                                    if (Double.parseDouble(userInfoBean.getMoney()) <= 0.00) {      //余额为0
                                        yue.setText(userInfoBean.getMoney() + "元");
                                    } else {
                                        yue.setText(userInfoBean.getMoney() + "元");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            DalogSWToast.getToast().init(mActivity, "登录失败");
                        }
                    }

                    @Override
                    public void Error(int msgcode, String msg) {
                        DalogSWToast.getToast().init(mActivity, msg);
                        if (msgcode == 1005 || msgcode == 1003 || msgcode == 3002) {           //取出用户信息清除掉
                            SharedpreferencesUtil.remove(TrueLoginActivity.this, "userinfo", "userinfokey");
                            WtApplocation.getInstance().setUserInfo(null);
                            WtApplocation.getInstance().setToken("");
                            SharedpreferencesUtil.readString(TrueLoginActivity.this, "appconfig", "appconfigkey");
                        }
                    }
                });
            }
        } catch (Exception e) {

        }
        // This paint uses whatever user is in memory now; the login callback repaints later if it
        // succeeds.
        UserInfoBean userInfoBean = WtApplocation.getInstance().getUserInfo();
        if (userInfoBean != null) {
            ImageLoad.getInstance().displayCircleImage(this, user_iamge_btn, userInfoBean.getHead_image(),
                    R.mipmap.icon_btn_click_touxiang, R.mipmap.icon_btn_click_touxiang);
            yundongdaka.setText(userInfoBean.getKcal());
            jieyuetanpailiang.setText(userInfoBean.getCarbon_discharge());
            qixinggonglishu.setText(userInfoBean.getTrip_dist());
            if (!StrUtil.isEmpty(userInfoBean.getMoney())) {
                if (Double.parseDouble(userInfoBean.getMoney()) <= 0.00) {      //余额为0
                    yue.setText(userInfoBean.getMoney() + "元");
                } else {

                    yue.setText(userInfoBean.getMoney() + "元");
                }
            }
        }
    }

    /**
     * Waits for the first layout so getHeight returns the real banner height, then removes itself
     * so it runs only once. The fade distance is that height minus 100; for example, a 600 px
     * banner gives 500. The scroll listener is attached only at this point.
     */
    private void initListeners() {
        ViewTreeObserver vto = bg_login_image.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bg_login_image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                imageHeight = bg_login_image.getHeight();
                imageHeight = imageHeight - 100;
                scrollview.setScrollViewListener(TrueLoginActivity.this);
            }
        });
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TrueLoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * The back view finishes this page. Every other branch opens a screen on top of it, and web
     * rows add the token held at click time to the path.
     */
    @Override
    public void onClick(View v) {
        if (v == icon_back) {
            finish();
        } else if (v == user_iamge_btn) {                                    //个人中心
            UserPersonalCenterActivity.startActivity(this);
        } else if (v == user_qianbao) {                                      //钱包
            UserWalletActivity.startActivity(this);
        } else if (v == btn_setting) {                                       //设置
            SettingActivity.startActivity(this);

        } else if (v == wodeexingche) {                                      //我的行程
            CommWebViewActivity.startActivity(this, "我的行程", "https://api.bikeshare.example/v1/Order/mytravel/token/" + WtApplocation.getInstance().getToken());

        } else if (v == user_message) {                                      //我的消息
            CommWebViewActivity.startActivity(this, "我的消息", "https://api.bikeshare.example/v1/Mymsg/index/token/" + WtApplocation.getInstance().getToken());

        } else if (v == xintongjifen) {                                      //信用积分
            CommWebViewActivity.startActivity(this, "信用积分", "https://api.bikeshare.example/v1/Mymsg/myscore/token/" + WtApplocation.getInstance().getToken());

        } else if (v == yaoqinghaoyou) {                                    //邀请好友
            CommWebViewActivity.startActivity(this, "邀请好友", "https://api.bikeshare.example/v1/mymsg/myinvite/token/" + WtApplocation.getInstance().getToken());

        } else if (v == caozuoshuoming) {                                    //操作说明
            CommWebViewActivity.startActivity(this, "操作说明", "https://api.bikeshare.example/v1/Setting/howto_use/token/" + WtApplocation.getInstance().getToken());

        }
    }

    /**
     * Maps vertical scroll y to header alpha. At y ≤ 0 the header is transparent with the first
     * title; past imageHeight it is opaque with the second title. In between, alpha is
     * 255·y/imageHeight cut to an int, so imageHeight 500 and y 250 give 127. The middle branch
     * needs 0 < y ≤ imageHeight, so its divisor is at least 1, and it keeps the title set by the
     * last outer branch.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (y <= 0) {   //设置标题的背景颜色
            txt_title.setText("微途单车");
            bg_relat.setBackgroundColor(Color.argb(0, 67, 67, 67));
        } else if (y > 0 && y <= imageHeight) { //滑动距离小于banner图的高度时，设置背景颜色透明度渐变
            float scale = (float) y / imageHeight;
            float alpha = (255 * scale);
            bg_relat.setBackgroundColor(Color.argb((int) alpha, 67, 67, 67));
        } else {    //滑动到banner下面设置普通颜色
            txt_title.setText("个人中心");
            bg_relat.setBackgroundColor(Color.argb(255, 67, 67, 67));
        }
    }
}
