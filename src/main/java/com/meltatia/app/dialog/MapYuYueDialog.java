/*
 * Two-button confirm dialog for a map reservation prompt, with the message and button labels
 * defaulting to 提示, 确定 and 取消. setListener replaces all three texts and the listener. onCreate
 * copies the stored texts into the views, so values set before the dialog is shown still appear.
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
 * 地图定位 预约
 */

public class MapYuYueDialog extends BaseDialog {
    @BindView(R.id.msg)
    TextView tvmsg;
    @BindView(R.id.btn_no)
    Button btn_no;
    @BindView(R.id.btn_ok)
    Button btn_ok;
    MyBtnListener listener;
    String msg = "提示";
    String yes = "确定";
    String no = "取消";

    /**
     * Values are always stored. Bound views are updated at once; onCreate applies them otherwise.
     */
    public void setListener(MyBtnListener listener, String msg, String yes, String no) {
        this.listener = listener;
        this.msg = msg;
        this.yes = yes;
        this.no = no;
        if (tvmsg != null) {
            tvmsg.setText(msg);
        }
        if (btn_no != null) {
            btn_no.setText(no);
        }
        if (btn_ok != null) {
            btn_ok.setText(yes);
        }
    }

    public interface MyBtnListener {
        void Yes();

        void No();
    }

    public MapYuYueDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mapyuyuedialog);
        tvmsg.setText(msg);
        btn_no.setText(no);
        btn_ok.setText(yes);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button acts only when a listener is set: it calls Yes, then
                // dismisses. With no listener, tapping it leaves the dialog open.
                if (listener != null) {
                    listener.Yes();
                    dismiss();
                }
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button always dismisses, calling No first if a listener is set.
                if (listener != null) {
                    listener.No();
                }
                dismiss();
            }
        });
    }

}
