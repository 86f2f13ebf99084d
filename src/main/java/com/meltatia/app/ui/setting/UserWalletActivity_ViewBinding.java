/*
 * Binds the wallet screen's nine views into the fields of a UserWalletActivity and releases them
 * on unbind. The constructor resolves each id against the source view and assigns the result to
 * the matching package-visible field. unbind nulls each of those fields, then the target, and
 * refuses a second call.
 */
package com.meltatia.app.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatia.app.R;

public class UserWalletActivity_ViewBinding<T extends UserWalletActivity> implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  protected T target;

  @UiThread
  public UserWalletActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view has another type. The
    // message names the field.
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.chongzhi = Utils.findRequiredViewAsType(source, R.id.chongzhi, "field 'chongzhi'", Button.class);
    target.benjin = Utils.findRequiredViewAsType(source, R.id.benjin, "field 'benjin'", TextView.class);
    target.weibi = Utils.findRequiredViewAsType(source, R.id.weibi, "field 'weibi'", TextView.class);
    target.benjinyuan = Utils.findRequiredViewAsType(source, R.id.benjinyuan, "field 'benjinyuan'", TextView.class);
    target.yajin = Utils.findRequiredViewAsType(source, R.id.yajin, "field 'yajin'", TextView.class);
    target.relat_yanjin = Utils.findRequiredViewAsType(source, R.id.relat_yanjin, "field 'relat_yanjin'", RelativeLayout.class);
    target.yongchequan = Utils.findRequiredViewAsType(source, R.id.yongchequan, "field 'yongchequan'", TextView.class);
    target.yongchecheck = Utils.findRequiredViewAsType(source, R.id.yongchecheck, "field 'yongchecheck'", RelativeLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_right = null;
    target.chongzhi = null;
    target.benjin = null;
    target.weibi = null;
    target.benjinyuan = null;
    target.yajin = null;
    target.relat_yanjin = null;
    target.yongchequan = null;
    target.yongchecheck = null;

    // Clearing target last is what makes the null check above reject a repeated unbind.
    this.target = null;
  }
}
