/*
 * ButterKnife binding for the exit dialog. The constructor looks up the message text, the logout
 * and cancel buttons, and the root layout in the source view, then assigns them to the target's
 * fields. It fails if any id is missing or belongs to a view of another type. unbind nulls those
 * fields and may be called only once.
 */
package com.meltatia.app.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatia.app.R;

public class ExitDialog_ViewBinding<T extends ExitDialog> implements Unbinder {
  protected T target;

  @UiThread
  public ExitDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.btnLoginout = Utils.findRequiredViewAsType(source, R.id.btn_loginout, "field 'btnLoginout'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMsg = null;
    target.btnLoginout = null;
    target.btnCancel = null;
    target.rlRoot = null;

    this.target = null;
  }
}
