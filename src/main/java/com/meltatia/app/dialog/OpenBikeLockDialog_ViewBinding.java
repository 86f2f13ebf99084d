/*
 * Fills OpenBikeLockDialog's three view fields from the root view and nulls them on unbind. Each
 * lookup checks that the id exists and that the view has the expected class, and throws otherwise.
 */
package com.meltatia.app.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatia.app.R;

public class OpenBikeLockDialog_ViewBinding<T extends OpenBikeLockDialog> implements Unbinder {
  protected T target;

  @UiThread
  public OpenBikeLockDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
    target.tv_load_msg = Utils.findRequiredViewAsType(source, R.id.tv_load_msg, "field 'tv_load_msg'", TextView.class);
    target.btncheck = Utils.findRequiredViewAsType(source, R.id.btncheck, "field 'btncheck'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a repeat call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_loading = null;
    target.tv_load_msg = null;
    target.btncheck = null;

    this.target = null;
  }
}
