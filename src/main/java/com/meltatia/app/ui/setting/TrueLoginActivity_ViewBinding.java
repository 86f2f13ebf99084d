/*
 * Connects each view field of a TrueLoginActivity to its view in a layout by resource id, and
 * later clears those fields again. The constructor looks up seventeen views in the given source
 * view and casts each one to its field's type. unbind sets every one of those fields back to null
 * and drops the target, so each binding can be released only once.
 */
package com.meltatia.app.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bd.appwidgetview.view.ObservableScrollView;
import com.meltatia.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The type parameter lets one binding serve TrueLoginActivity or any subclass of it, while the
 * fields are still written on the concrete target.
 */
public class TrueLoginActivity_ViewBinding<T extends TrueLoginActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to mark the binding as spent.
   */
  protected T target;

  @UiThread
  public TrueLoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from source or the view
    // is not of the requested class. A layout that drops or retypes one of these views therefore
    // fails at bind time rather than at first use.
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ObservableScrollView.class);
    target.bg_login_image = Utils.findRequiredViewAsType(source, R.id.bg_login_image, "field 'bg_login_image'", ImageView.class);
    target.bg_relat = Utils.findRequiredViewAsType(source, R.id.bg_relat, "field 'bg_relat'", RelativeLayout.class);
    target.icon_back = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'icon_back'", RelativeLayout.class);
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.user_iamge_btn = Utils.findRequiredViewAsType(source, R.id.user_iamge_btn, "field 'user_iamge_btn'", CircleImageView.class);
    target.user_qianbao = Utils.findRequiredViewAsType(source, R.id.user_qianbao, "field 'user_qianbao'", RelativeLayout.class);
    target.btn_setting = Utils.findRequiredViewAsType(source, R.id.btn_setting, "field 'btn_setting'", RelativeLayout.class);
    target.wodeexingche = Utils.findRequiredViewAsType(source, R.id.wodeexingche, "field 'wodeexingche'", RelativeLayout.class);
    target.user_message = Utils.findRequiredViewAsType(source, R.id.user_message, "field 'user_message'", RelativeLayout.class);
    target.xintongjifen = Utils.findRequiredViewAsType(source, R.id.xintongjifen, "field 'xintongjifen'", RelativeLayout.class);
    target.yaoqinghaoyou = Utils.findRequiredViewAsType(source, R.id.yaoqinghaoyou, "field 'yaoqinghaoyou'", RelativeLayout.class);
    target.caozuoshuoming = Utils.findRequiredViewAsType(source, R.id.caozuoshuoming, "field 'caozuoshuoming'", RelativeLayout.class);
    target.yundongdaka = Utils.findRequiredViewAsType(source, R.id.yundongdaka, "field 'yundongdaka'", TextView.class);
    target.jieyuetanpailiang = Utils.findRequiredViewAsType(source, R.id.jieyuetanpailiang, "field 'jieyuetanpailiang'", TextView.class);
    target.qixinggonglishu = Utils.findRequiredViewAsType(source, R.id.qixinggonglishu, "field 'qixinggonglishu'", TextView.class);
    target.yue = Utils.findRequiredViewAsType(source, R.id.yue, "field 'yue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind clears target below, so a repeat call finds null here and throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the fields stops the activity from holding views of a layout that is being torn
    // down.
    target.scrollview = null;
    target.bg_login_image = null;
    target.bg_relat = null;
    target.icon_back = null;
    target.txt_title = null;
    target.user_iamge_btn = null;
    target.user_qianbao = null;
    target.btn_setting = null;
    target.wodeexingche = null;
    target.user_message = null;
    target.xintongjifen = null;
    target.yaoqinghaoyou = null;
    target.caozuoshuoming = null;
    target.yundongdaka = null;
    target.jieyuetanpailiang = null;
    target.qixinggonglishu = null;
    target.yue = null;

    // Clearing the reference ends the binding's link to the activity, and it makes the guard above
    // reject any further unbind.
    this.target = null;
  }
}
