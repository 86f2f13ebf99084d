/*
 * ButterKnife binding that fills the dialog's message text and its two buttons from the source
 * view by id. It throws if a view is absent or of the wrong type. unbind clears those fields and
 * the target.
 */
package com.meltatia.app.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatia.app.R;

public class MapYuYueDialog_ViewBinding<T extends MapYuYueDialog> implements Unbinder {
  protected T target;

  @UiThread
  public MapYuYueDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.tvmsg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'tvmsg'", TextView.class);
    target.btn_no = Utils.findRequiredViewAsType(source, R.id.btn_no, "field 'btn_no'", Button.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvmsg = null;
    target.btn_no = null;
    target.btn_ok = null;

    // Clearing target last is what makes a repeated unbind fail the check above.
    this.target = null;
  }
}
