/*
 * Assigns ChongZhiDialog's two view fields from the given root view and clears them on unbind.
 * Each lookup also checks the view's class and throws if the id is missing.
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

public class ChongZhiDialog_ViewBinding<T extends ChongZhiDialog> implements Unbinder {
  protected T target;

  @UiThread
  public ChongZhiDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_load_msg = Utils.findRequiredViewAsType(source, R.id.tv_load_msg, "field 'tv_load_msg'", TextView.class);
    target.btncheck = Utils.findRequiredViewAsType(source, R.id.btncheck, "field 'btncheck'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_load_msg = null;
    target.btncheck = null;

    this.target = null;
  }
}
