/*
 * Base activity for the app's screens. setContentView also binds ButterKnife fields, and the title
 * and back views are looked up by fixed ids and skipped when the layout lacks them. At most one
 * progress dialog is shown at a time. onDestroy unregisters the activity from the default EventBus
 * if it had registered.
 */
package com.meltatia.app.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.meltatia.app.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有界面的基类：绑定控件、标题栏、加载框、提示
 */
public class BaseActivity extends Activity {
    /**
     * Alias of this, set in onCreate, for use inside anonymous classes.
     */
    protected Activity mActivity;
    private ProgressDialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding runs right after inflation, so injected fields are valid only once
        // setContentView has returned.
        ButterKnife.bind(this);
    }

    public void setTitle(String title) {
        TextView txt_title = findViewById(R.id.txt_title);
        if (txt_title != null) {
            txt_title.setText(title);
        }
    }

    /**
     * res replaces the back icon image. The click handler goes on a separate view, icon_back, and
     * calls onClickBack, which subclasses can override instead of finishing.
     */
    public void setBackView(int res) {
        ImageView iv_back = findViewById(R.id.iv_back);
        if (iv_back != null) {
            iv_back.setImageResource(res);
        }
        View icon_back = findViewById(R.id.icon_back);
        if (icon_back != null) {
            icon_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickBack();
                }
            });
        }
    }

    public void onClickBack() {
        finish();
    }

    public void showLoadDialog(String msg) {
        showLoadDialog(null, msg);
    }

    public void showLoadDialog(String title, String msg) {
        // Dismisses any dialog still showing before creating the new one, so only one is visible;
        // the old reference is then replaced.
        hideLoadDialog();
        loadDialog = new ProgressDialog(this);
        loadDialog.setTitle(title);
        loadDialog.setMessage(msg);
        // Touching outside does not cancel it. The back key still does unless onkeyLoadDialog is
        // called afterwards.
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.show();
    }

    public void hideLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    /**
     * 当前加载框不响应返回键(开锁等待中)
     */
    public void onkeyLoadDialog() {
        if (loadDialog != null) {
            loadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 权限被拒绝时提示去应用设置页开启
     */
    public void getPremistion(String msg) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's own details page in system settings so the user can
                        // grant the denied permission.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
