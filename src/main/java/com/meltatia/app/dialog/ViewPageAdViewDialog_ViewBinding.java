/*
 * ButterKnife binding for the ad pager dialog. It assigns the view pager, the dot row, the ad root
 * layout and the btn_clone layout from the source view, each as a required view cast to its
 * declared type. unbind clears them and refuses a second call.
 */
package com.meltatia.app.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatia.app.R;

public class ViewPageAdViewDialog_ViewBinding<T extends ViewPageAdViewDialog> implements Unbinder {
  protected T target;

  @UiThread
  public ViewPageAdViewDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.lyDots = Utils.findRequiredViewAsType(source, R.id.ly_dots, "field 'lyDots'", LinearLayout.class);
    target.rlAdroot = Utils.findRequiredViewAsType(source, R.id.rl_adroot, "field 'rlAdroot'", RelativeLayout.class);
    // btn_clone is bound as a RelativeLayout, not a Button. The layout must declare that id on a
    // RelativeLayout, or binding throws.
    target.btn_clone = Utils.findRequiredViewAsType(source, R.id.btn_clone, "field 'btn_clone'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewpager = null;
    target.lyDots = null;
    target.rlAdroot = null;
    target.btn_clone = null;

    this.target = null;
  }
}
