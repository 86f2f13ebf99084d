/*
 * Connects the sixteen view fields of a UserCardCodeActivity to views in a layout by resource id,
 * and clears them again on unbind. Construction fills every field from the source view. unbind
 * nulls them and forgets the target, after which any further unbind throws.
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

public class UserCardCodeActivity_ViewBinding<T extends UserCardCodeActivity> implements Unbinder {
  /**
   * Stays set from construction until unbind, and null afterwards marks the binding as released.
   */
  protected T target;

  @UiThread
  public UserCardCodeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.itemImage1 = Utils.findRequiredViewAsType(source, R.id.item_image1, "field 'itemImage1'", ImageView.class);
    // The three item_view fields are plain View, so they use findRequiredView with no cast. The
    // rest are checked against their declared widget class, and a missing or mistyped view throws
    // with the field name in the message.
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
    target.userNikename = Utils.findRequiredViewAsType(source, R.id.user_nikename, "field 'userNikename'", TextView.class);
    target.edNikeName = Utils.findRequiredViewAsType(source, R.id.ed_nike_name, "field 'edNikeName'", EditText.class);
    target.idcrid = Utils.findRequiredViewAsType(source, R.id.idcrid, "field 'idcrid'", TextView.class);
    target.edIdcad = Utils.findRequiredViewAsType(source, R.id.ed_idcad, "field 'edIdcad'", EditText.class);
    // The button gets no click listener here; the activity's text watchers attach and remove it as
    // the inputs change.
    target.btnCheckSubmit = Utils.findRequiredViewAsType(source, R.id.btn_check_submit, "field 'btnCheckSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after a completed unbind, so a repeat call throws instead of touching
    // the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
    target.userNikename = null;
    target.edNikeName = null;
    target.idcrid = null;
    target.edIdcad = null;
    target.btnCheckSubmit = null;

    // Dropping the reference ends this binding's hold on the activity and arms the guard above.
    this.target = null;
  }
}
