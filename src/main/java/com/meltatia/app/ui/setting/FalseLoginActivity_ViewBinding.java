/*
 * Connects a FalseLoginActivity's view fields to its layout and releases them. The constructor
 * looks up eight views by id under the given root view and stores each in the matching field of
 * the target. unbind sets those same fields back to null and drops the target. Binding needs the
 * layout already in place, and unbind may be called only once.
 */
package com.meltatia.app.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bd.appwidgetview.view.ObservableScrollView;
import com.meltatia.app.R;

public class FalseLoginActivity_ViewBinding<T extends FalseLoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FalseLoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has another type; the
    // quoted field name goes into that error message.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.lyDots = Utils.findRequiredViewAsType(source, R.id.ly_dots, "field 'lyDots'", LinearLayout.class);
    target.login_register = Utils.findRequiredViewAsType(source, R.id.login_register, "field 'login_register'", Button.class);
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.icon_back = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'icon_back'", RelativeLayout.class);
    target.bg_relat = Utils.findRequiredViewAsType(source, R.id.bg_relat, "field 'bg_relat'", RelativeLayout.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ObservableScrollView.class);
    target.bg_login_image = Utils.findRequiredViewAsType(source, R.id.bg_login_image, "field 'bg_login_image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewpager = null;
    target.lyDots = null;
    target.login_register = null;
    target.txt_title = null;
    target.icon_back = null;
    target.bg_relat = null;
    target.scrollview = null;
    target.bg_login_image = null;

    this.target = null;
  }
}
