/*
 * Lets the user edit the nickname. onCreate prefills the field from the cached user. The 保存 button
 * in the title bar validates the trimmed text and posts it to user/changeInfo, and a successful
 * response writes the returned nickname into the cached user and closes the screen. The clear icon
 * empties the field, and the APPEXITUSERMSG event closes the screen.
 */
package com.meltatia.app.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.meltatia.app.R;
import com.meltatia.app.WtApplocation;
import com.meltatia.app.base.BaseActivity;
import com.meltatia.app.bean.EventBusMessBean;
import com.meltatia.app.constant.Constant;
import com.meltatia.app.bean.UserInfoBean;
import com.meltatia.app.http.Xutils;
import com.meltatia.app.util.DalogSWToast;
import com.meltatia.app.util.StrUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 用户设置昵称
 */
public class UserNicknameActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.clonse)
    ImageView clonse;
    @BindView(R.id.edittext_nickname)
    EditText edittext_nickname;
    @BindView(R.id.tv_right)
    TextView tv_right;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usernicknameactivity);
        setTitle("昵称");
        setBackView(R.mipmap.icon_back);
        // The title bar's right text becomes a white 保存 action; both it and clonse send their
        // clicks to onClick.
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("保存");
        tv_right.setTextColor(getResources().getColor(R.color.color_ffffff));
        tv_right.setOnClickListener(this);
        clonse.setOnClickListener(this);
        UserInfoBean user = WtApplocation.getInstance().getUserInfo();
        // With no cached user the field starts empty and the cursor is not moved.
        if (user == null){
            edittext_nickname.setText("");
        }else {

            // When the nickname equals the mobile number, characters 3 to 6 are replaced by ****,
            // so 12345678901 becomes 123****8901. Any other nickname is shown unchanged.
            if(user.getMobile().equals(user.getNickname())){
                String str1 = user.getNickname().substring(0,3);
                String str2 = user.getNickname().substring(7,user.getNickname().length());
                edittext_nickname.setText(str1+"****"+str2);
            }else{
                edittext_nickname.setText(user.getNickname());
            }
            // Places the cursor after the last character of whichever text was set.
            edittext_nickname.setSelection(edittext_nickname.getText().toString().length());
        }


        // Registration lets getRouseData close this screen when the exit event is posted.
        EventBus.getDefault().register(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRouseData(EventBusMessBean msg){
        if(msg.getTag()==Constant.APPEXITUSERMSG){
            finish();
        }
    }

    /**
     * The request carries the nickname and a File with an empty path under head_image. The loading
     * dialog is shown first and hidden in both callbacks.
     */
    private void getData(String nickname) {
        try {
            showLoadDialog("修改昵称中请稍后");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("nickname",nickname);
            jsonObject.put("head_image",new File(""));


            Xutils.getInstance().post("user/changeInfo",1,1,jsonObject, new Xutils.XCallBack() {
                @Override
                public void onResponse(String msg, String result) {
                    try {
                        // The dialog is hidden and the success toast shown before parsing, so both
                        // happen even when the result has no nickname. In that case the cached
                        // user keeps its old name, 修改失败 follows and the screen stays open.
                        hideLoadDialog();
                        showToast("修改成功");
                        JSONObject jsonObject = new JSONObject(result);
                        String nick = jsonObject.getString("nickname");
                        WtApplocation.getInstance().getUserInfo().setNickname(nick);
                        finish();
                    }catch (Exception e){
                        DalogSWToast.getToast().init(mActivity, "修改失败");
                    }

                }

                @Override
                public void Error(int code, String msg) {
                    // A failed request shows the message from Xutils in a dialog, and the typed
                    // nickname stays in the field.
                    DalogSWToast.getToast().init(mActivity, msg);
                    hideLoadDialog();
                }
            });
        }catch (Exception e){

        }

    }

    public static void startActivity(Context context){
        Intent intent = new Intent(context,UserNicknameActivity.class);
        context.startActivity(intent);

    }

    @Override
    public void onClickBack() {
        super.onClickBack();
        finish();
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed before the checks. An empty result gives a prompt, and more than 11
        // characters gives the length message, so 12 characters are refused and 11 are sent.
        // length() counts UTF-16 units, so a character outside the basic plane counts as two.
        if (v == tv_right){
            String nickname = edittext_nickname.getText().toString().trim();
            if (StrUtil.isEmpty(nickname)){
                showToast("请输入昵称");
                return;
            }
            if(nickname.length()>11){
                showToast("昵称长度为1-11个字，请重新输入");
            }else{
                getData(nickname);
            }
        }else if (v == clonse){
            // The clear icon only empties the field; nothing is sent.
            edittext_nickname.setText("");
        }
    }
}
