/*
 * Assigns the clonse, edittext_nickname and tv_right fields of a UserNicknameActivity from the
 * views under source. unbind nulls exactly those three fields and throws if called again after a
 * previous unbind.
 */
package com.meltatia.app.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatia.app.R;

public class UserNicknameActivity_ViewBinding<T extends UserNicknameActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserNicknameActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.clonse = Utils.findRequiredViewAsType(source, R.id.clonse, "field 'clonse'", ImageView.class);
    target.edittext_nickname = Utils.findRequiredViewAsType(source, R.id.edittext_nickname, "field 'edittext_nickname'", EditText.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
  }

  /**
   * CallSuper requires any overriding unbind to call this one, so these three fields are still
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.clonse = null;
    target.edittext_nickname = null;
    target.tv_right = null;

    this.target = null;
  }
}
