/*
 * Screen where the user enters a real name and an ID card number and submits them to the server
 * for checking. onCreate binds the views, sets the look of the four header items (item 2 depends
 * on whether getIs_deposit() is 0), attaches a text watcher to each input and registers with
 * EventBus. The two watchers make the submit button clickable only while both fields pass the same
 * length rules, and onClick applies those rules again before getData posts the pair. A success
 * updates the cached user info and closes the screen, and an exit event on the bus closes it as
 * well.
 */
package com.meltatia.app.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.meltatia.app.R;
import com.meltatia.app.WtApplocation;
import com.meltatia.app.base.BaseActivity;
import com.meltatia.app.bean.EventBusMessBean;
import com.meltatia.app.constant.Constant;
import com.meltatia.app.http.Xutils;
import com.meltatia.app.util.DalogSWToast;
import com.meltatia.app.util.StrUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class UserCardCodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Images and dividers of the four-item header. onCreate gives items 3 and 4 the round icon and
     * color_d9d9d9 dividers, and it picks item 2's look from the user info.
     */
    @BindView(R.id.item_image1)
    ImageView itemImage1;
    @BindView(R.id.item_view1)
    View itemView1;
    @BindView(R.id.item_image2)
    ImageView itemImage2;
    @BindView(R.id.item_view2)
    View itemView2;
    @BindView(R.id.item_image3)
    ImageView itemImage3;
    @BindView(R.id.item_view3)
    View itemView3;
    @BindView(R.id.item_image4)
    ImageView itemImage4;
    @BindView(R.id.item_tv1)
    TextView itemTv1;
    @BindView(R.id.item_tv2)
    TextView itemTv2;
    @BindView(R.id.item_tv3)
    TextView itemTv3;
    @BindView(R.id.item_tv4)
    TextView itemTv4;
    @BindView(R.id.user_nikename)
    TextView userNikename;
    @BindView(R.id.ed_nike_name)
    EditText edNikeName;
    @BindView(R.id.idcrid)
    TextView idcrid;
    @BindView(R.id.ed_idcad)
    EditText edIdcad;
    /**
     * Has no click listener until a watcher finds both inputs valid. Each later edit re-evaluates
     * the inputs and may remove the listener again.
     */
    @BindView(R.id.btn_check_submit)
    Button btnCheckSubmit;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercardcodeactivity);
        // Must follow setContentView so the bound views exist; every view field used below is null
        // until this call.
        ButterKnife.bind(this);
        setTitle("实名认证");
        setBackView(R.mipmap.icon_back);
        itemView3.setBackgroundColor(getResources().getColor(R.color.color_d9d9d9));
        itemView2.setBackgroundColor(getResources().getColor(R.color.color_d9d9d9));
        itemImage4.setImageResource(R.mipmap.icon_img_round);
        itemImage3.setImageResource(R.mipmap.icon_img_round);

        // Both watchers run the same validation, so editing either field re-evaluates the button
        // against the current text of both.
        edNikeName.addTextChangedListener(new EditChangedListener());
        edIdcad.addTextChangedListener(new EditChangedListener2());
        // Reads the user info cached on the application object. A value other than 0 shows item 2
        // with the color_4b8ccb divider and the check icon, while 0 keeps it grey with the round
        // icon.
        if (WtApplocation.getInstance().getUserInfo().getIs_deposit() == 0) {
            itemView2.setBackgroundColor(getResources().getColor(R.color.color_d9d9d9));
            itemImage2.setImageResource(R.mipmap.icon_img_round);
        } else {
            itemView2.setBackgroundColor(getResources().getColor(R.color.color_4b8ccb));
            itemImage2.setImageResource(R.mipmap.icon_userrecharge_img_gou);
        }

        // Registration is what lets getRouseData receive events, and it happens only after all
        // views are set up.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread, so it can call finish() directly. Any message whose tag is not
     * Constant.APPEXITUSERMSG is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRouseData(EventBusMessBean msg) {
        if (msg.getTag() == Constant.APPEXITUSERMSG) {
            finish();
        }
    }

    /**
     * Launches the screen with no extras, because everything it shows comes from the application's
     * cached user info.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, UserCardCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClickBack() {
        // Lets the base class handle the back action first, then closes this screen.
        super.onClickBack();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is handled. After trimming, the name must be 2 to 10 characters
        // and the ID must be 15 or 18 characters. For example, "  Li  " trims to "Li" (2,
        // accepted), but a 17-character ID fails, and then the click does nothing and shows no
        // message.
        if (v == btnCheckSubmit) {
            final String realName = edNikeName.getText().toString().trim();
            final String idcard = edIdcad.getText().toString().trim();

            if (!StrUtil.isEmpty(realName)) {
                if (realName.length() >= 2 && realName.length() <= 10) {
                    if (!StrUtil.isEmpty(idcard)) {
                        if (idcard.length() == 15 || idcard.length() == 18) {
                            getData(realName, idcard);
                        }
                    }
                }
            }
        }
    }


    /**
     * Sends realname and idcard as a JSON body to user/realAuth and shows a loading dialog until
     * one of the callbacks hides it.
     */
    private void getData(final String realName, final String idcard) {
        try {
            showLoadDialog("身份证验证中");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("realname", realName);
            jsonObject.put("idcard", idcard);

            Xutils.getInstance().post("user/realAuth", 1, 1, jsonObject, new Xutils.XCallBack() {

                @Override
                public void onResponse(String msg, String result) {
                    // Any reply routed here counts as success. The cached user info gets the
                    // submitted name and is_real_auth 1, so later readers of it see the user as
                    // verified, and then the activity closes.
                    try {
                        hideLoadDialog();
                        showToast("认证成功");
                        WtApplocation.getInstance().getUserInfo().setRealname(realName);
                        WtApplocation.getInstance().getUserInfo().setIs_real_auth(1);
                        finish();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void Error(int code, String msg) {
                    // Shows the server's message through DalogSWToast on mActivity, then removes
                    // the loading dialog. The inputs stay as typed, so the user can correct them
                    // and submit again.
                    DalogSWToast.getToast().init(mActivity, msg);
                    hideLoadDialog();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Watches the name field. It ignores the change arguments and reads both EditTexts afresh on
     * every edit.
     */
    class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Four checks run in nested order: name not empty, name length 2 to 10, ID not empty,
            // ID length 15 or 18. Only when all pass does the button get color_c21b1b, white text
            // and this activity as its listener. Every failing branch restores color_d9d9d9,
            // color_333333 text and a null listener, so after each edit the button matches the
            // latest text.
            final String realName = edNikeName.getText().toString().trim();
            if (!StrUtil.isEmpty(realName)) {
                if (realName.length() >= 2 && realName.length() <= 10) {
                    String idcard = edIdcad.getText().toString().trim();
                    if (!StrUtil.isEmpty(idcard)) {
                        if (idcard.length() == 15 || idcard.length() == 18) {
                            // With the name "Wang" and a 17-character ID, typing one more ID
                            // character takes this branch. Deleting that character again falls to
                            // the else branch below and disables the button.
                            btnCheckSubmit.setBackgroundColor(getResources().getColor(R.color.color_c21b1b));
                            btnCheckSubmit.setOnClickListener(UserCardCodeActivity.this);
                            btnCheckSubmit.setTextColor(getResources().getColor(R.color.color_ffffff));
                        } else {
                            btnCheckSubmit.setBackgroundColor(getResources().getColor(R.color.color_d9d9d9));
                            btnCheckSubmit.setOnClickListener(null);
                            btnCheckSubmit.setTextColor(getResources().getColor(R.color.color_333333));
                        }
                    } else {
                        btnCheckSubmit.setBackgroundColor(getResources().getColor(R.color.color_d9d9d9));
                        btnCheckSubmit.setOnClickListener(null);
                        btnCheckSubmit.setTextColor(getResources().getColor(R.color.color_333333));
                    }
                } else {
                    btnCheckSubmit.setBackgroundColor(getResources().getColor(R.color.color_d9d9d9));
                    btnCheckSubmit.setOnClickListener(null);
                    btnCheckSubmit.setTextColor(getResources().getColor(R.color.color_333333));
                }
            } else {
                btnCheckSubmit.setBackgroundColor(getResources().getColor(R.color.color_d9d9d9));
                btnCheckSubmit.setOnClickListener(null);
                btnCheckSubmit.setTextColor(getResources().getColor(R.color.color_333333));
            }

        }

        /**
         * Left empty because the button state is settled in onTextChanged.
         */
        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Attached to the ID field. Its body matches EditChangedListener, so an edit in either field
     * leads to the same button state.
     */
    class EditChangedListener2 implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            final String realName = edNikeName.getText().toString().trim();
            if (!StrUtil.isEmpty(realName)) {
                if (realName.length() >= 2 && realName.length() <= 10) {
                    String idcard = edIdcad.getText().toString().trim();
                    if (!StrUtil.isEmpty(idcard)) {
                        if (idcard.length() == 15 || idcard.length() == 18) {
                            btnCheckSubmit.setBackgroundColor(getResources().getColor(R.color.color_c21b1b));
                            btnCheckSubmit.setOnClickListener(UserCardCodeActivity.this);
                            btnCheckSubmit.setTextColor(getResources().getColor(R.color.color_ffffff));
                        } else {
                            btnCheckSubmit.setBackgroundColor(getResources().getColor(R.color.color_d9d9d9));
                            btnCheckSubmit.setOnClickListener(null);
                            btnCheckSubmit.setTextColor(getResources().getColor(R.color.color_333333));
                        }
                    } else {
                        btnCheckSubmit.setBackgroundColor(getResources().getColor(R.color.color_d9d9d9));
                        btnCheckSubmit.setOnClickListener(null);
                        btnCheckSubmit.setTextColor(getResources().getColor(R.color.color_333333));
                    }
                } else {
                    btnCheckSubmit.setBackgroundColor(getResources().getColor(R.color.color_d9d9d9));
                    btnCheckSubmit.setOnClickListener(null);
                    btnCheckSubmit.setTextColor(getResources().getColor(R.color.color_333333));
                }
            } else {
                btnCheckSubmit.setBackgroundColor(getResources().getColor(R.color.color_d9d9d9));
                btnCheckSubmit.setOnClickListener(null);
                btnCheckSubmit.setTextColor(getResources().getColor(R.color.color_333333));
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
