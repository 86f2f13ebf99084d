/*
 * Connects the five clickable views of a ChoicePhotoDialog layout to the dialog's handler methods,
 * and later disconnects them. The constructor finds each view by id, keeps it in a field and
 * attaches a click listener that forwards to the target. unbind reverses this and may run only
 * once after the constructor.
 */
package com.meltatia.app.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltatia.app.R;

public class ChoicePhotoDialog_ViewBinding<T extends ChoicePhotoDialog> implements Unbinder {
  protected T target;

  private View takePhotoView;

  private View photoView;

  private View systemImgView;

  private View cancelView;

  private View rlRootView;

  @UiThread
  public ChoicePhotoDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not under source, naming the handler in its message, so
    // the layout must contain all five ids.
    view = Utils.findRequiredView(source, R.id.btn_takephoto, "method 'onClickTakePhoto'");
    takePhotoView = view;
    // DebouncingOnClickListener drops a click that arrives before the re-enable posted after the
    // previous click, so fast repeat taps reach the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTakePhoto(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_photo, "method 'onClickPhoto'");
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPhoto(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_system_img, "method 'onClickSystem'");
    systemImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSystem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_root, "method 'onClickRoot'");
    rlRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRoot(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of on the
    // cleared view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    photoView.setOnClickListener(null);
    photoView = null;
    systemImgView.setOnClickListener(null);
    systemImgView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    rlRootView.setOnClickListener(null);
    rlRootView = null;

    this.target = null;
  }
}
