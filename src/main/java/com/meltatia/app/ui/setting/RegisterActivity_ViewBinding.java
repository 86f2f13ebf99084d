/*
 * Fills six view fields of a RegisterActivity from its layout and clears them again. The
 * constructor resolves the views under source by id and assigns them to the target. unbind nulls
 * the same fields and forgets the target, so the activity no longer references those views.
 */
package com.meltatia.app.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatia.app.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RegisterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes this lookup throw, naming the field in the
    // message.
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.phoneCode = Utils.findRequiredViewAsType(source, R.id.phone_code, "field 'phoneCode'", EditText.class);
    target.phoneCodeBtn = Utils.findRequiredViewAsType(source, R.id.phone_code_btn, "field 'phoneCodeBtn'", Button.class);
    target.weto_xieyi = Utils.findRequiredViewAsType(source, R.id.weto_xieyi, "field 'weto_xieyi'", TextView.class);
    target.clonse = Utils.findRequiredViewAsType(source, R.id.clonse, "field 'clonse'", ImageView.class);
    target.clickBtn = Utils.findRequiredViewAsType(source, R.id.click_btn, "field 'clickBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phone = null;
    target.phoneCode = null;
    target.phoneCodeBtn = null;
    target.weto_xieyi = null;
    target.clonse = null;
    target.clickBtn = null;

    // Nulling the target last is what makes a repeated unbind throw.
    this.target = null;
  }
}
