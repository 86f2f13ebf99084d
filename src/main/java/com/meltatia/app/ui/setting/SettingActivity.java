/*
 * Builds the settings screen: four rows that each open a server page in CommWebViewActivity, a
 * notification toggle image, and a logout button. The toggle's shown state comes from a stored
 * "downloadsp" boolean combined with AppUtil.isNotificationEnabled. onCreate sets that state,
 * onRestart recomputes and saves it, and onClick changes it. Logout clears the stored and
 * in-memory user, then announces it over EventBus.
 */
package com.meltatia.app.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltatia.app.R;
import com.meltatia.app.WtApplocation;
import com.meltatia.app.base.BaseActivity;
import com.meltatia.app.bean.EventBusMessBean;
import com.meltatia.app.constant.Constant;
import com.meltatia.app.dialog.ExitDialog;
import com.meltatia.app.ui.webview.CommWebViewActivity;
import com.meltatia.app.util.AppUtil;
import com.meltatia.app.util.SharedpreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.yonghuxieeyi)
    RelativeLayout  yonghuxieeyi;                       //用户协议
    @BindView(R.id.chongzhixieyi)
    RelativeLayout  chongzhixieyi;                      //充值协议
    @BindView(R.id.yajinshuoming)
    RelativeLayout  yajinshuoming;                      //押金说明
    @BindView(R.id.guanyuwomen)
    RelativeLayout  guanyuwomen;                        //关于我们
    /**
     * This view's selected state is the only on-screen record of the toggle; onCreate, onRestart
     * and onClick all set it.
     */
    @BindView(R.id.iv_deletepak)
    ImageView iv_deletepak;                             //通知开关
    @BindView(R.id.button2)
    Button button2;                                     //退出
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingactivity);
        // Must follow setContentView and precede the listener calls below, because the bound
        // fields stay null until this runs.
        ButterKnife.bind(this);
        setTitle("设置");
        setBackView(R.mipmap.icon_back);
        yonghuxieeyi.setOnClickListener(this);
        chongzhixieyi.setOnClickListener(this);
        yajinshuoming.setOnClickListener(this);
        guanyuwomen.setOnClickListener(this);
        iv_deletepak.setOnClickListener(this);
        button2.setOnClickListener(this);
        // Registration is what lets getRouseData receive EventBus posts.
        EventBus.getDefault().register(this);
        // The flag defaults to true when it was never written. The toggle ends selected only when
        // the flag is true and notifications are enabled. For example, a true flag with
        // notifications off leaves it unselected.
        if(SharedpreferencesUtil.readBoolean(SettingActivity.this,
                "downloadsp", "downloadspkey",true) ){
            iv_deletepak.setSelected(true);
            if(AppUtil.isNotificationEnabled(this)){
                iv_deletepak.setSelected(true);
            }else{
                iv_deletepak.setSelected(false);
            }
        }else{
            iv_deletepak.setSelected(false);
        }
    }

    /**
     * Closes this screen when any component posts a message tagged APPEXITUSERMSG; ThreadMode.MAIN
     * runs finish on the UI thread whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  getRouseData(EventBusMessBean msg){
        if(msg.getTag()==Constant.APPEXITUSERMSG){
            finish();
        }

    }
    @Override
    public void onClickBack() {
        super.onClickBack();
        finish();
    }
    public static void startActivity(Context context){
        Intent intent = new Intent(context,SettingActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs when the activity returns from being stopped, such as after the app-details page opened
     * in onClick closes. The flag stays true only if it was true and notifications are now
     * enabled; otherwise false is written. For example, if the user disabled notifications there,
     * the toggle turns off and false is stored.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if(SharedpreferencesUtil.readBoolean(SettingActivity.this,"downloadsp",
                "downloadspkey",true)){
            if(AppUtil.isNotificationEnabled(this)){
                iv_deletepak.setSelected(true);
                SharedpreferencesUtil.write(SettingActivity.this,"downloadsp",
                        "downloadspkey",true);
            }else{
                iv_deletepak.setSelected(false);
                SharedpreferencesUtil.write(SettingActivity.this,"downloadsp",
                        "downloadspkey",false);
            }
        }else{
            iv_deletepak.setSelected(false);
            SharedpreferencesUtil.write(SettingActivity.this,"downloadsp",
                    "downloadspkey",false);
        }

    }

    /**
     * Dispatches on view identity. Each web row adds the token held at click time to its page
     * path.
     */
    @Override
    public void onClick(View v) {
        if(v==yonghuxieeyi){                //用户协议
            CommWebViewActivity.startActivity(this,"用户协议","https://api.bikeshare.example/v1/Setting/user_protocol/token/"+ WtApplocation.getInstance().getToken());

        }else if(v==chongzhixieyi){         //充值协议
            CommWebViewActivity.startActivity(this,"充值协议","https://api.bikeshare.example/v1/Setting/charge_agree/token/"+ WtApplocation.getInstance().getToken());

        }else if(v==yajinshuoming){         //押金说明
            CommWebViewActivity.startActivity(this,"押金说明","https://api.bikeshare.example/v1/Setting/cash_info/token/"+ WtApplocation.getInstance().getToken());

        }else if(v==guanyuwomen){           //关于我们
              CommWebViewActivity.startActivity(this,"关于我们","https://api.bikeshare.example/v1/Setting/about_us/token/"+ WtApplocation.getInstance().getToken());

        }else if(v==iv_deletepak){          //通知开关，打开时跳转到应用详情设置页
            // A false flag means the user is turning the toggle on: the flag is synced to the
            // current permission, then the system app-details page opens so the user can grant it,
            // and onRestart reads the outcome. A true flag only clears the app-side flag and
            // leaves the system setting untouched.
            if(!SharedpreferencesUtil.readBoolean(SettingActivity.this, "downloadsp", "downloadspkey",true)) {
                if(AppUtil.isNotificationEnabled(this)){
                    iv_deletepak.setSelected(true);
                    SharedpreferencesUtil.write(SettingActivity.this,"downloadsp",
                            "downloadspkey",true);
                }else{
                    iv_deletepak.setSelected(false);
                    SharedpreferencesUtil.write(SettingActivity.this,"downloadsp",
                            "downloadspkey",false);
                }
                Intent localIntent = new Intent();
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The two tests together cover every API level. Level 9 and up use the app-details
                // action with a package URI. Level 8 and below name the settings app's
                // InstalledAppDetails class, with the package name as an extra.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", this.getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                    localIntent.setAction(Intent.ACTION_VIEW);
                    localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    localIntent.putExtra("com.android.settings.ApplicationPkgName", this.getPackageName());
                }
                startActivity(localIntent);
            }else{
                iv_deletepak.setSelected(false);
                SharedpreferencesUtil.write(SettingActivity.this,"downloadsp",
                        "downloadspkey",false);
            }
        }else if(v==button2){               //退出
             ExitDialog dialog = new ExitDialog(this);
             Window window = dialog.getWindow();
             // The window is set up before show, so the bottom position and animation already
             // apply on first display.
             window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
             window.setWindowAnimations(R.style.DialogEnter); //添加动画
            dialog.setOnLoginOutListener(new ExitDialog.OnLoginOutListener() {
                @Override
                public void onLoginOut() {
                    SharedpreferencesUtil.remove(SettingActivity.this,"userinfo","userinfokey");
                    WtApplocation.getInstance().setUserInfo(null);
                    WtApplocation.getInstance().setToken("");
                    SharedpreferencesUtil.readString(SettingActivity.this,"appconfig","appconfigkey");
                    showToast("退出成功！");
                    EventBus.getDefault().post(new EventBusMessBean(Constant.LOGINCODE,false));
                    finish();
                }
            });
             dialog.show();
        }
    }

}
