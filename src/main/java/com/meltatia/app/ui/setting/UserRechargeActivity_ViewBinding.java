/*
 * Binds the recharge screen's views into the fields of a UserRechargeActivity and later releases
 * them. The constructor looks up each id in the given source view and writes the result straight
 * into the target's fields, so those fields must be visible to this class. unbind then nulls the
 * same set of fields and drops the target, so the activity stops holding the view tree.
 */
package com.meltatia.app.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatia.app.R;

public class UserRechargeActivity_ViewBinding<T extends UserRechargeActivity> implements Unbinder {
  /**
   * Set only between construction and unbind; null marks the bindings as already cleared.
   */
  protected T target;

  @UiThread
  public UserRechargeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing from the source layout or
    // the view is not of the given class. The quoted text names the field in that error message.
    target.moreny = Utils.findRequiredViewAsType(source, R.id.moreny, "field 'moreny'", TextView.class);
    target.wxPayImage = Utils.findRequiredViewAsType(source, R.id.wx_pay_image, "field 'wxPayImage'", ImageView.class);
    target.wxPay = Utils.findRequiredViewAsType(source, R.id.wx_pay, "field 'wxPay'", RelativeLayout.class);
    target.zfbPayImage = Utils.findRequiredViewAsType(source, R.id.zfb_pay_image, "field 'zfbPayImage'", ImageView.class);
    target.zfbPay = Utils.findRequiredViewAsType(source, R.id.zfb_pay, "field 'zfbPay'", RelativeLayout.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", Button.class);
    target.itemImage1 = Utils.findRequiredViewAsType(source, R.id.item_image1, "field 'itemImage1'", ImageView.class);
    // The three itemView fields are looked up as plain View with no type check, unlike the fields
    // around them.
    target.itemView1 = Utils.findRequiredView(source, R.id.item_view1, "field 'itemView1'");
    target.itemImage2 = Utils.findRequiredViewAsType(source, R.id.item_image2, "field 'itemImage2'", ImageView.class);
    target.itemView2 = Utils.findRequiredView(source, R.id.item_view2, "field 'itemView2'");
    target.itemImage3 = Utils.findRequiredViewAsType(source, R.id.item_image3, "field 'itemImage3'", ImageView.class);
    target.itemView3 = Utils.findRequiredView(source, R.id.item_view3, "field 'itemView3'");
    target.itemImage4 = Utils.findRequiredViewAsType(source, R.id.item_image4, "field 'itemImage4'", ImageView.class);
    target.itemTv1 = Utils.findRequiredViewAsType(source, R.id.item_tv1, "field 'itemTv1'", TextView.class);
    target.itemTv2 = Utils.findRequiredViewAsType(source, R.id.item_tv2, "field 'itemTv2'", TextView.class);
    target.itemTv3 = Utils.findRequiredViewAsType(source, R.id.item_tv3, "field 'itemTv3'", TextView.class);
    target.itemTv4 = Utils.findRequiredViewAsType(source, R.id.item_tv4, "field 'itemTv4'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second call fails here, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.moreny = null;
    target.wxPayImage = null;
    target.wxPay = null;
    target.zfbPayImage = null;
    target.zfbPay = null;
    target.btnPay = null;
    target.itemImage1 = null;
    target.itemView1 = null;
    target.itemImage2 = null;
    target.itemView2 = null;
    target.itemImage3 = null;
    target.itemView3 = null;
    target.itemImage4 = null;
    target.itemTv1 = null;
    target.itemTv2 = null;
    target.itemTv3 = null;
    target.itemTv4 = null;

    // Clearing target last is what lets the null check above catch a repeated unbind.
    this.target = null;
  }
}
