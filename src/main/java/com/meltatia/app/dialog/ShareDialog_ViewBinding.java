/*
 * Binds ShareDialog's seven layout fields, wires its two close handlers and undoes both on unbind.
 * The six share rows get their click listener from the dialog's onCreate, not from here. This
 * class only attaches debounced listeners to the root layout and the cancel text, which forward to
 * onClickCloseRoot and onClickCloseBtn.
 */
package com.meltatia.app.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltatia.app.R;

public class ShareDialog_ViewBinding<T extends ShareDialog> implements Unbinder {
  protected T target;

  private View rlRootView;

  private View tvCancelView;

  @UiThread
  public ShareDialog_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a LinearLayout, so the layout
    // must hold all seven.
    target.lyCopylink = Utils.findRequiredViewAsType(source, R.id.ly_copylink, "field 'lyCopylink'", LinearLayout.class);
    target.lyWechatfriend = Utils.findRequiredViewAsType(source, R.id.ly_wechatfriend, "field 'lyWechatfriend'", LinearLayout.class);
    target.lyWechatcircle = Utils.findRequiredViewAsType(source, R.id.ly_wechatcircle, "field 'lyWechatcircle'", LinearLayout.class);
    target.lyQq = Utils.findRequiredViewAsType(source, R.id.ly_qq, "field 'lyQq'", LinearLayout.class);
    target.lyQqzone = Utils.findRequiredViewAsType(source, R.id.ly_qqzone, "field 'lyQqzone'", LinearLayout.class);
    target.lySina = Utils.findRequiredViewAsType(source, R.id.ly_sina, "field 'lySina'", LinearLayout.class);
    target.lyCopy = Utils.findRequiredViewAsType(source, R.id.ly_copy, "field 'lyCopy'", LinearLayout.class);
    View view;
    // Kept in a field so unbind can detach this listener later.
    view = Utils.findRequiredView(source, R.id.rl_root, "method 'onClickCloseRoot'");
    rlRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseRoot(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClickCloseBtn'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseBtn(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A repeat unbind throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lyCopylink = null;
    target.lyWechatfriend = null;
    target.lyWechatcircle = null;
    target.lyQq = null;
    target.lyQqzone = null;
    target.lySina = null;
    target.lyCopy = null;

    // Only the two listeners attached in the constructor are removed here; the listeners the
    // dialog set on its share rows are not touched.
    rlRootView.setOnClickListener(null);
    rlRootView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;

    this.target = null;
  }
}
