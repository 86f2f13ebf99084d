/*
 * ButterKnife binding for the map search screen. It looks up the listview list, the myweizhi text,
 * the search_edit field, the btn_check_clone image and the search_clone text by id in the source
 * view, then writes them into the activity's fields. Each lookup throws when the view is missing
 * or has another type. unbind sets every field and the target to null, and a second call throws.
 */
package com.meltatia.app.ui.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatia.app.R;

public class SearchMapActivity_ViewBinding<T extends SearchMapActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchMapActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.myweizhi = Utils.findRequiredViewAsType(source, R.id.myweizhi, "field 'myweizhi'", TextView.class);
    target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);
    target.btn_check_clone = Utils.findRequiredViewAsType(source, R.id.btn_check_clone, "field 'btn_check_clone'", ImageView.class);
    target.search_clone = Utils.findRequiredViewAsType(source, R.id.search_clone, "field 'search_clone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview = null;
    target.myweizhi = null;
    target.search_edit = null;
    target.btn_check_clone = null;
    target.search_clone = null;

    this.target = null;
  }
}
