/*
 * Base dialog that removes the title bar at construction. Whenever a layout is set, it makes the
 * window background transparent, stretches the window to full width with wrapped height, and binds
 * ButterKnife fields.
 */
package com.meltatia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;

/**
 * 弹框基类：无标题、透明背景、铺满宽度，setContentView后绑定控件
 */
public class BaseDialog extends Dialog {
    protected Context context;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        // requestWindowFeature must run before any content is added, which is why it sits in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ButterKnife.bind(this);
    }
}
