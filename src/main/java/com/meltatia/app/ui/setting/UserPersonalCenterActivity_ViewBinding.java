/*
 * Generated ButterKnife binder that fills the eight view fields of UserPersonalCenterActivity from
 * a layout and clears them again on unbind; target holds the bound activity in between.
 */
package com.meltatia.app.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatia.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserPersonalCenterActivity_ViewBinding<T extends UserPersonalCenterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserPersonalCenterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once, naming the quoted field in the error, if the id is absent from
    // source or the view has another type.
    target.user_image_btn = Utils.findRequiredViewAsType(source, R.id.user_image_btn, "field 'user_image_btn'", RelativeLayout.class);
    target.user_iamge = Utils.findRequiredViewAsType(source, R.id.user_iamge, "field 'user_iamge'", CircleImageView.class);
    target.nicheng = Utils.findRequiredViewAsType(source, R.id.nicheng, "field 'nicheng'", RelativeLayout.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.shimingname = Utils.findRequiredViewAsType(source, R.id.shimingname, "field 'shimingname'", TextView.class);
    target.relat_username = Utils.findRequiredViewAsType(source, R.id.relat_username, "field 'relat_username'", RelativeLayout.class);
    target.relatshimingrenzheng = Utils.findRequiredViewAsType(source, R.id.relatshimingrenzheng, "field 'relatshimingrenzheng'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the views.
    target.user_image_btn = null;
    target.user_iamge = null;
    target.nicheng = null;
    target.nickname = null;
    target.username = null;
    target.shimingname = null;
    target.relat_username = null;
    target.relatshimingrenzheng = null;

    this.target = null;
  }
}
