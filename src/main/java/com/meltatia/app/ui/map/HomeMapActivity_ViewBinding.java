/*
 * Connects HomeMapActivity's view fields to the views of a layout and later clears them. The
 * constructor looks up each view by id under the given source view and stores it on the target.
 * unbind() sets all of those fields back to null and forgets the target. Calls must come in that
 * order: binding once, then unbinding once, because a second unbind throws.
 */
package com.meltatia.app.ui.map;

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

/**
 * T can be HomeMapActivity or any subclass, so the same lookups fill the inherited fields of
 * either.
 */
public class HomeMapActivity_ViewBinding<T extends HomeMapActivity> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread after the layout holding all these ids is in place under source,
   * because every lookup here is required.
   */
  @UiThread
  public HomeMapActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call fails with an exception when the id is missing under source
    // or the view found is not of the given class. The quoted string names the field in that
    // error. The view types here must match the field types declared in HomeMapActivity.
    target.btn_check_kefu = Utils.findRequiredViewAsType(source, R.id.btn_check_kefu, "field 'btn_check_kefu'", ImageView.class);
    target.btn_check_message = Utils.findRequiredViewAsType(source, R.id.btn_check_message, "field 'btn_check_message'", RelativeLayout.class);
    target.bg_relat_title = Utils.findRequiredViewAsType(source, R.id.bg_relat_title, "field 'bg_relat_title'", RelativeLayout.class);
    target.btn_setting = Utils.findRequiredViewAsType(source, R.id.btn_setting, "field 'btn_setting'", RelativeLayout.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.update_gif = Utils.findRequiredViewAsType(source, R.id.update_gif, "field 'update_gif'", ImageView.class);
    target.include = Utils.findRequiredViewAsType(source, R.id.include, "field 'include'", LinearLayout.class);
    target.tv_home_site = Utils.findRequiredViewAsType(source, R.id.tv_home_site, "field 'tv_home_site'", TextView.class);
    target.tv_m_1 = Utils.findRequiredViewAsType(source, R.id.tv_m_1, "field 'tv_m_1'", TextView.class);
    target.tv_m_2 = Utils.findRequiredViewAsType(source, R.id.tv_m_2, "field 'tv_m_2'", TextView.class);
    target.tv_m_3 = Utils.findRequiredViewAsType(source, R.id.tv_m_3, "field 'tv_m_3'", TextView.class);
    target.tv_m_5 = Utils.findRequiredViewAsType(source, R.id.tv_m_5, "field 'tv_m_5'", TextView.class);
    target.tv_m_6 = Utils.findRequiredViewAsType(source, R.id.tv_m_6, "field 'tv_m_6'", TextView.class);
    // The views are of several types: this one is a Button, the title views are ImageView or
    // RelativeLayout, the containers are LinearLayout, and the text fields are TextView.
    target.btn_bike_check = Utils.findRequiredViewAsType(source, R.id.btn_bike_check, "field 'btn_bike_check'", Button.class);
    target.add_ad = Utils.findRequiredViewAsType(source, R.id.add_ad, "field 'add_ad'", LinearLayout.class);
    target.yuyue_layout = Utils.findRequiredViewAsType(source, R.id.yuyue_layout, "field 'yuyue_layout'", LinearLayout.class);
    target.yuyue_shijain = Utils.findRequiredViewAsType(source, R.id.yuyue_shijain, "field 'yuyue_shijain'", TextView.class);
    target.yuyue_bianhao = Utils.findRequiredViewAsType(source, R.id.yuyue_bianhao, "field 'yuyue_bianhao'", TextView.class);
    target.yuyue_desc = Utils.findRequiredViewAsType(source, R.id.yuyue_desc, "field 'yuyue_desc'", TextView.class);
    target.quxiaoyuyue = Utils.findRequiredViewAsType(source, R.id.quxiaoyuyue, "field 'quxiaoyuyue'", TextView.class);
    target.qixingzhong_layout = Utils.findRequiredViewAsType(source, R.id.qixingzhong_layout, "field 'qixingzhong_layout'", LinearLayout.class);
    target.qixing_date = Utils.findRequiredViewAsType(source, R.id.qixing_date, "field 'qixing_date'", TextView.class);
    target.qixingmi = Utils.findRequiredViewAsType(source, R.id.qixingmi, "field 'qixingmi'", TextView.class);
    target.yundongliang = Utils.findRequiredViewAsType(source, R.id.yundongliang, "field 'yundongliang'", TextView.class);
    target.qixingbianhao = Utils.findRequiredViewAsType(source, R.id.qixingbianhao, "field 'qixingbianhao'", TextView.class);
    target.yujifeiyong = Utils.findRequiredViewAsType(source, R.id.yujifeiyong, "field 'yujifeiyong'", TextView.class);
    target.guansuo_txt = Utils.findRequiredViewAsType(source, R.id.guansuo_txt, "field 'guansuo_txt'", TextView.class);
    target.btn_check_kefu2 = Utils.findRequiredViewAsType(source, R.id.btn_check_kefu2, "field 'btn_check_kefu2'", ImageView.class);
    // This is the last binding; after it, every listed field of the target points to a view from
    // source.
    target.addmap = Utils.findRequiredViewAsType(source, R.id.addmap, "field 'addmap'", LinearLayout.class);
  }

  /**
   * Subclasses that override unbind must call this version so the fields bound here are also
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reading the field into a local first means the null check and the clearing below both work
    // on the same reference.
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field drops the activity's references to its views. After this, any code in
    // the activity that touches these fields sees null.
    target.btn_check_kefu = null;
    target.btn_check_message = null;
    target.bg_relat_title = null;
    target.btn_setting = null;
    target.iv_search = null;
    target.update_gif = null;
    target.include = null;
    target.tv_home_site = null;
    target.tv_m_1 = null;
    target.tv_m_2 = null;
    target.tv_m_3 = null;
    target.tv_m_5 = null;
    target.tv_m_6 = null;
    target.btn_bike_check = null;
    target.add_ad = null;
    target.yuyue_layout = null;
    target.yuyue_shijain = null;
    target.yuyue_bianhao = null;
    target.yuyue_desc = null;
    target.quxiaoyuyue = null;
    target.qixingzhong_layout = null;
    target.qixing_date = null;
    target.qixingmi = null;
    target.yundongliang = null;
    target.qixingbianhao = null;
    target.yujifeiyong = null;
    target.guansuo_txt = null;
    target.btn_check_kefu2 = null;
    target.addmap = null;

    // Dropping the target marks the binding as used up, which the null check above relies on.
    this.target = null;
  }
}
