/*
 * Process-wide application object. On start it initialises xUtils and the toast helper, tracks the
 * foreground activity through lifecycle callbacks, and restores the saved user and app
 * configuration from shared preferences. Other code reaches the shared login state through
 * getInstance. setUserInfo copies the user's access token into token, and isLogin needs both a
 * user and a non-empty token. A failed restore is swallowed and leaves the matching field null.
 */
package com.meltatia.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.gson.Gson;
import com.meltatia.app.bean.AppConfigBean;
import com.meltatia.app.bean.MapAdBannerBean;
import com.meltatia.app.bean.UserInfoBean;
import com.meltatia.app.util.SWToast;
import com.meltatia.app.util.SharedpreferencesUtil;
import com.meltatia.app.util.StrUtil;
import com.privorix.libear.jniutil.NdkJniNativeUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class WtApplocation extends Application {

    /**
     * Set in onCreate, so getInstance returns null before the application has been created.
     */
    private static WtApplocation instance;
    /**
     * 当前在前台的Activity
     */
    public static Activity mActivity;
    public static List<MapAdBannerBean> adlist = new ArrayList<>();
    public static boolean iswebView = false;
    public String bikeOrder_No = "";
    private String token = "";
    private UserInfoBean userInfo;
    private AppConfigBean appConfigBean;

    public static WtApplocation getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        SWToast.getToast().init(this);
        // Created and resumed both set mActivity, so it holds the activity that most recently
        // reached one of those states. Destroy clears it only if the dying activity is still the
        // one held, so a late destroy of an older screen does not wipe a newer one.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                mActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                mActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (mActivity == activity) {
                    mActivity = null;
                }
            }
        });
        // 恢复登录用户(AES加密保存)和配置
        Gson gson = new Gson();
        try {
            // The stored text is decoded by the native helper and then parsed as JSON. Any
            // exception here, whether from bad data or a decode failure, is ignored and leaves
            // userInfo unset.
            String userinfo = SharedpreferencesUtil.readString(this, "userinfo", "userinfokey");
            if (!StrUtil.isEmpty(userinfo)) {
                String json = new String(NdkJniNativeUtil.stringAESDecode(userinfo.getBytes(), this));
                setUserInfo(gson.fromJson(json, UserInfoBean.class));
            }
        } catch (Exception e) {

        }
        try {
            String config = SharedpreferencesUtil.readString(this, "appconfig", "appconfigkey");
            if (!StrUtil.isEmpty(config)) {
                // Unlike the user record, the config is parsed directly as JSON with no decode
                // step.
                appConfigBean = gson.fromJson(config, AppConfigBean.class);
            }
        } catch (Exception e) {

        }
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
        // Passing null clears the user but keeps the old token. isLogin still reports false
        // because it checks userInfo too.
        if (userInfo != null) {
            token = userInfo.getAccess_token();
        }
    }

    public boolean isLogin() {
        return userInfo != null && !StrUtil.isEmpty(token);
    }

    public AppConfigBean getAppConfigBean() {
        return appConfigBean;
    }

    public void setAppConfigBean(AppConfigBean appConfigBean) {
        this.appConfigBean = appConfigBean;
    }
}
