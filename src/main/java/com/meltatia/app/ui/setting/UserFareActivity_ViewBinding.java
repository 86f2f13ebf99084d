/*
 * Copies UserFareActivity's sixteen bound views from a view tree into its fields and later clears
 * them. The constructor does all the lookups, and unbind undoes them in the same order.
 */
package com.meltatia.app.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatia.app.R;

public class UserFareActivity_ViewBinding<T extends UserFareActivity> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public UserFareActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.linearItem1Qian = Utils.findRequiredViewAsType(source, R.id.linear_item1_qian, "field 'linearItem1Qian'", TextView.class);
    target.linearItem1Wb = Utils.findRequiredViewAsType(source, R.id.linear_item1_wb, "field 'linearItem1Wb'", TextView.class);
    target.linearItem1 = Utils.findRequiredViewAsType(source, R.id.linear_item1, "field 'linearItem1'", LinearLayout.class);
    target.linearItem2Qian = Utils.findRequiredViewAsType(source, R.id.linear_item2_qian, "field 'linearItem2Qian'", TextView.class);
    target.linearItem2Wb = Utils.findRequiredViewAsType(source, R.id.linear_item2_wb, "field 'linearItem2Wb'", TextView.class);
    target.linearItem2 = Utils.findRequiredViewAsType(source, R.id.linear_item2, "field 'linearItem2'", LinearLayout.class);
    target.linearItem3Qian = Utils.findRequiredViewAsType(source, R.id.linear_item3_qian, "field 'linearItem3Qian'", TextView.class);
    target.linearItem3Wb = Utils.findRequiredViewAsType(source, R.id.linear_item3_wb, "field 'linearItem3Wb'", TextView.class);
    target.linearItem3 = Utils.findRequiredViewAsType(source, R.id.linear_item3, "field 'linearItem3'", LinearLayout.class);
    target.wxPayImage = Utils.findRequiredViewAsType(source, R.id.wx_pay_image, "field 'wxPayImage'", ImageView.class);
    target.wxPay = Utils.findRequiredViewAsType(source, R.id.wx_pay, "field 'wxPay'", RelativeLayout.class);
    target.zfbPayImage = Utils.findRequiredViewAsType(source, R.id.zfb_pay_image, "field 'zfbPayImage'", ImageView.class);
    target.zfbPay = Utils.findRequiredViewAsType(source, R.id.zfb_pay, "field 'zfbPay'", RelativeLayout.class);
    target.chongzhiXieyi = Utils.findRequiredViewAsType(source, R.id.chongzhi_xieyi, "field 'chongzhiXieyi'", TextView.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", Button.class);
    target.chongzhixieyi = Utils.findRequiredViewAsType(source, R.id.chongzhixieyi, "field 'chongzhixieyi'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.linearItem1Qian = null;
    target.linearItem1Wb = null;
    target.linearItem1 = null;
    target.linearItem2Qian = null;
    target.linearItem2Wb = null;
    target.linearItem2 = null;
    target.linearItem3Qian = null;
    target.linearItem3Wb = null;
    target.linearItem3 = null;
    target.wxPayImage = null;
    target.wxPay = null;
    target.zfbPayImage = null;
    target.zfbPay = null;
    target.chongzhiXieyi = null;
    target.btnPay = null;
    target.chongzhixieyi = null;

    this.target = null;
  }
}
