/*
 * Binds SettingActivity's six annotated view fields. The constructor finds each view by id under
 * the given root and assigns it to the target. unbind sets those fields back to null and drops the
 * target.
 */
package com.meltatia.app.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatia.app.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted field name
    // appears in that error.
    target.yonghuxieeyi = Utils.findRequiredViewAsType(source, R.id.yonghuxieeyi, "field 'yonghuxieeyi'", RelativeLayout.class);
    target.chongzhixieyi = Utils.findRequiredViewAsType(source, R.id.chongzhixieyi, "field 'chongzhixieyi'", RelativeLayout.class);
    target.yajinshuoming = Utils.findRequiredViewAsType(source, R.id.yajinshuoming, "field 'yajinshuoming'", RelativeLayout.class);
    target.guanyuwomen = Utils.findRequiredViewAsType(source, R.id.guanyuwomen, "field 'guanyuwomen'", RelativeLayout.class);
    target.iv_deletepak = Utils.findRequiredViewAsType(source, R.id.iv_deletepak, "field 'iv_deletepak'", ImageView.class);
    target.button2 = Utils.findRequiredViewAsType(source, R.id.button2, "field 'button2'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here, because the target is set to null as the last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.yonghuxieeyi = null;
    target.chongzhixieyi = null;
    target.yajinshuoming = null;
    target.guanyuwomen = null;
    target.iv_deletepak = null;
    target.button2 = null;

    this.target = null;
  }
}
