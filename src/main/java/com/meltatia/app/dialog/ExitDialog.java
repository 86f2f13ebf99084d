/*
 * Asks the user to confirm leaving the account. The logout button dismisses the dialog and then
 * calls the listener set through setOnLoginOutListener. The cancel button and the root layout only
 * dismiss, and setAccount fills in the prompt text.
 */
package com.meltatia.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.meltatia.app.R;

/**
 * 退出
 */

public class ExitDialog extends BaseDialog {

    private OnLoginOutListener onLoginOutListener;

    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.btn_loginout)
    Button btnLoginout;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;

    public ExitDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exitdialog);

        btnLoginout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the callback, so with no listener the click only closes
                // the dialog.
                dismiss();
                if (onLoginOutListener != null) {
                    onLoginOutListener.onLoginOut();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setAccount(String account) {
        // Before the views are bound tvMsg is null and the account is not kept, so call this after
        // the dialog is created. For account "abc" the text reads 确定要退出账号 “abc” 吗？
        if (tvMsg != null) {
            tvMsg.setText("确定要退出账号 “" + account + "” 吗？");
        }
    }

    public interface OnLoginOutListener {
        void onLoginOut();
    }

    public void setOnLoginOutListener(OnLoginOutListener onLoginOutListener) {
        this.onLoginOutListener = onLoginOutListener;
    }
}
