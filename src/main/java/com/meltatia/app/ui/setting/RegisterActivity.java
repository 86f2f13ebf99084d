/*
 * Runs phone-number login with an SMS code. Two text watchers attach or remove the click handlers
 * of the code and submit buttons as the fields reach valid lengths; the code button sends a
 * request to Mymsg/sendVerifyCode and starts a 60 second lockout timer, and the submit button
 * posts User/login. On success the response is stored in shared preferences and set as the app's
 * current user, a LOGINCODE EventBus message is posted, TrueLoginActivity optionally opens, and
 * this screen finishes.
 */
package com.meltatia.app.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.privorix.libear.jniutil.NdkJniNativeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.phone_code)
    EditText phoneCode;
    @BindView(R.id.phone_code_btn)
    Button phoneCodeBtn;
    @BindView(R.id.weto_xieyi)
    TextView weto_xieyi;
    @BindView(R.id.clonse)
    ImageView clonse;
    @BindView(R.id.click_btn)
    Button clickBtn;
    private String strPhone;
    /**
     * Trimmed field values captured at click time; onClick reads them again on every press rather
     * than relying on the watchers.
     */
    private String strPhoneCode;
    private TimeCount time;
    /**
     * Taken from the "isb" extra set by startActivity; when true, a successful login goes on to
     * TrueLoginActivity.
     */
    private boolean openAccountAfterLogin;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registeractivity);
        ButterKnife.bind(this);
        openAccountAfterLogin = getIntent().getBooleanExtra("isb", false);
        setTitle("手机认证");
        setBackView(R.mipmap.icon_back);
        EventBus.getDefault().register(this);
        FindView();
        // 60000 ms with a tick every 1000 ms; only started after the code request succeeds.
        time = new TimeCount(60000, 1000);

    }

    //监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRouseData(EventBusMessBean msg) {
        // Only the APPEXITUSERMSG tag finishes the screen; other tags are ignored.
        if (msg.getTag() == Constant.APPEXITUSERMSG) {
            finish();
        }
    }

    @Override
    public void onClickBack() {
        super.onClickBack();
        finish();
    }

    /**
     * Only the terms link and the clear icon get click handlers here; the code and submit buttons
     * receive theirs from the text watchers once the input lengths are valid.
     */
    private void FindView() {
        weto_xieyi.setOnClickListener(this);
        clonse.setOnClickListener(this);
        phone.addTextChangedListener(new EditChangedListener());
        phoneCode.addTextChangedListener(new EditChangedListener2());
    }

    public static void startActivity(Context c, boolean openAccountAfterLogin) {
        Intent mIntent = new Intent(c, RegisterActivity.class);
        mIntent.putExtra("isb", openAccountAfterLogin);
        c.startActivity(mIntent);

    }

    @Override
    public void onClick(View view) {
        if (view == weto_xieyi) {
            // Opens the service terms in the web view, with the current token appended to the
            // request path.
            CommWebViewActivity.startActivity(this, "用车服务条款", "https://api.bikeshare.example/v1/Setting/user_protocol/token/" + WtApplocation.getInstance().getToken());

        } else if (view == clickBtn) {
            strPhone = phone.getText().toString().trim();
            strPhoneCode = phoneCode.getText().toString().trim();

            // The phone must be exactly 11 characters and the code 4 to 6 after trimming, the same
            // bounds the watchers use; an 11-digit number with surrounding spaces passes, while a
            // 3-character code shows the code error toast.
            if (strPhone.length() == 11) {
                if (strPhoneCode.length() >= 4 && strPhoneCode.length() <= 6) {
                    showLoadDialog("开始登录");
                    //开始验证
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("mobile", strPhone);
                        jsonObject.put("verify_code", strPhoneCode);
                        // The login body carries the mobile and verify_code fields; the callback
                        // answers with either onResponse or Error.
                        Xutils.getInstance().post("User/login", 1, 1, jsonObject, new Xutils.XCallBack() {
                            @Override
                            public void onResponse(String msg, String result) {

                                try {
                                    // The raw response is passed through the native
                                    // stringAESEncode before being saved, while the unencoded
                                    // result is what Gson parses into UserInfoBean.
                                    String str = new String(NdkJniNativeUtil.stringAESEncode(result.getBytes(), WtApplocation.mActivity));

                                    SharedpreferencesUtil.write(RegisterActivity.this, "userinfo", "userinfokey", str);

                                    Gson gson = new Gson();
                                    UserInfoBean userInfoBean = gson.fromJson(result, UserInfoBean.class);
                                    // Setting the user here is what lets FalseLoginActivity finish
                                    // itself in onResume.
                                    WtApplocation.getInstance().setUserInfo(userInfoBean);

                                    showToast(msg);
                                    hideLoadDialog();
                                    // Posted before finishing so other subscribers learn of the
                                    // login.
                                    EventBus.getDefault().post(new EventBusMessBean(Constant.LOGINCODE, false));

                                    if (openAccountAfterLogin) {
                                        TrueLoginActivity.startActivity(RegisterActivity.this);
                                    }

                                    // Finished in both cases; with openAccountAfterLogin the next
                                    // screen is started first.
                                    RegisterActivity.this.finish();

                                } catch (Exception e) {
                                    // Any exception while storing or parsing the response hides
                                    // the loading dialog and shows a failure toast instead of
                                    // leaving the screen.
                                    hideLoadDialog();
                                    DalogSWToast.getToast().init(mActivity, "登录失败");
                                }

                            }

                            @Override
                            public void Error(int tag, String msg) {
                                // The error callback shows the given message and closes the
                                // loading dialog; the screen stays open for another try.
                                DalogSWToast.getToast().init(mActivity, msg);
                                hideLoadDialog();
                            }
                        });

                    } catch (Exception e) {

                    }


                } else {
                    showToast("验证码输入有误");

                }

            } else {
                showToast("手机号码格式不对，请从新输入");
            }
        } else if (view == phoneCodeBtn) {
            strPhone = phone.getText().toString().trim();
            if (strPhone.length() == 11) {
                showLoadDialog("获取验证码中");
                //获取验证码
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("mobile", strPhone);
                    jsonObject.put("opt", 2);
                    Xutils.getInstance().get("Mymsg/sendVerifyCode", 1, 1, jsonObject, new Xutils.XCallBack() {
                        @Override
                        public void onResponse(String msg, String result) {
                            showToast(msg);
                            showToast(result);
                            hideLoadDialog();
                            // The lockout timer starts only after the code request succeeds; a
                            // failed request leaves the button usable.
                            time.start();

                        }

                        @Override
                        public void Error(int tag, String msg) {
                            DalogSWToast.getToast().init(mActivity, msg);
                            hideLoadDialog();
                        }
                    });
                } catch (Exception e) {

                }

            } else {
                showToast("手机号码格式不对，请从新输入");
            }

        } else if (view == clonse) {
            // Clearing the phone text triggers EditChangedListener, which detaches the code
            // button's handler and greys it.
            phone.setText("");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel stops pending ticks, and onFinish is then called directly so the button text,
        // clickability and colour are restored.
        if (time != null) {
            time.cancel();
            time.onFinish();
        }

    }

    /**
     * Drives the code-button lockout: every tick greys and disables the button and shows the
     * remaining seconds, and the finish step restores it.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            phoneCodeBtn.setBackgroundColor(getResources().getColor(R.color.color_d9d9d9));
            phoneCodeBtn.setClickable(false);
            // Integer division floors the remaining time: with 59400 ms left the button shows
            // "59秒后重新获取".
            phoneCodeBtn.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            phoneCodeBtn.setText("重新获取验证码");
            phoneCodeBtn.setClickable(true);
            phoneCodeBtn.setBackgroundColor(getResources().getColor(R.color.color_333333));
        }

    }

    //编辑框监听
    class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // An 11-character phone enables the code button and, if the code field is already 4 to
            // 6 characters, the submit button too; any other phone length only disables the code
            // button and leaves the submit button as it was, since onClick re-checks both lengths.
            if (phone.getText().toString().trim().length() == 11) {
                phoneCodeBtn.setBackgroundColor(getResources().getColor(R.color.color_c21b1b));
                phoneCodeBtn.setOnClickListener(RegisterActivity.this);
                phoneCodeBtn.setTextColor(getResources().getColor(R.color.color_ffffff));
                if (phoneCode.getText().toString().trim().length() >= 4 && phoneCode.getText().toString().trim().length() <= 6) {
                    clickBtn.setBackgroundColor(getResources().getColor(R.color.color_c21b1b));
                    clickBtn.setOnClickListener(RegisterActivity.this);
                    clickBtn.setTextColor(getResources().getColor(R.color.color_ffffff));
                } else {
                    clickBtn.setBackgroundColor(getResources().getColor(R.color.color_d9d9d9));
                    clickBtn.setOnClickListener(null);
                }

            } else {
                phoneCodeBtn.setBackgroundColor(getResources().getColor(R.color.color_d9d9d9));
                phoneCodeBtn.setOnClickListener(null);
                phoneCodeBtn.setTextColor(getResources().getColor(R.color.color_333333));
            }


        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    //编辑框监听
    class EditChangedListener2 implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The submit button ends up enabled only when the code is 4 to 6 characters and the
            // phone is 11; in every other case its handler is removed and it turns grey.
            if (phoneCode.getText().toString().trim().length() >= 4 && phoneCode.getText().toString().trim().length() <= 6) {
                clickBtn.setBackgroundColor(getResources().getColor(R.color.color_c21b1b));
                clickBtn.setOnClickListener(RegisterActivity.this);
                clickBtn.setTextColor(getResources().getColor(R.color.color_ffffff));
                if (phone.getText().toString().trim().length() == 11) {
                    clickBtn.setBackgroundColor(getResources().getColor(R.color.color_c21b1b));
                    clickBtn.setOnClickListener(RegisterActivity.this);
                    clickBtn.setTextColor(getResources().getColor(R.color.color_ffffff));
                } else {
                    clickBtn.setBackgroundColor(getResources().getColor(R.color.color_d9d9d9));
                    clickBtn.setOnClickListener(null);
                    clickBtn.setTextColor(getResources().getColor(R.color.color_333333));

                }


            } else {
                clickBtn.setBackgroundColor(getResources().getColor(R.color.color_d9d9d9));
                clickBtn.setOnClickListener(null);
                clickBtn.setTextColor(getResources().getColor(R.color.color_333333));

            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

}
