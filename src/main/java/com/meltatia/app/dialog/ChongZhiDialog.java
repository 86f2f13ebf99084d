/*
 * Shows a recharge prompt with one message line and a confirm button that reports clicks to a
 * caller-supplied listener. The message and listener live in fields, so setMyListener can run
 * before or after onCreate, and whichever runs last decides the text shown.
 */
package com.meltatia.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.meltatia.app.R;

/**
 * 充值弹框
 */

public class ChongZhiDialog extends BaseDialog {
    @BindView(R.id.tv_load_msg)
    TextView tv_load_msg;
    @BindView(R.id.btncheck)
    Button btncheck;

    String msg;

    MyListener listener;

    /**
     * Before the views are bound, tv_load_msg is null and only msg and listener are stored;
     * onCreate then shows msg.
     */
    public void setMyListener(MyListener listener, String msg) {
        this.listener = listener;
        this.msg = msg;
        if (tv_load_msg != null) {
            tv_load_msg.setText(msg);
        }
    }

    public interface MyListener {
        void Yes();
    }

    public ChongZhiDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chongzhidialog);
        // tv_load_msg is used right after setContentView, so the bound view fields must already be
        // set when it returns.
        tv_load_msg.setText(msg);

        btncheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do not dismiss the dialog; with no listener the button does nothing.
                if (listener != null) {
                    listener.Yes();
                }
            }
        });
    }


}
