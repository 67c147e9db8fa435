/*
 * Binds an InviteUserDialog's background image and close button for ButterKnife. Each view is
 * stored in the dialog's field, and both clicks go through debounced listeners to the dialog's
 * onViewClicked(View). The binding keeps its own reference to each view. That lets unbind, which
 * may run only once, remove the listeners after it clears the dialog's fields.
 */
package com.evtenor.hongbaojishi.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtenor.hongbaojishi.R;

public class InviteUserDialog_ViewBinding implements Unbinder {
  private InviteUserDialog target;

  private View imgBgView;

  private View btCloseView;

  @UiThread
  public InviteUserDialog_ViewBinding(InviteUserDialog target) {
    // Uses the window's decor view as the root; it holds the content that the dialog's initView
    // set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteUserDialog_ViewBinding(final InviteUserDialog target, View source) {
    this.target = target;

    View view;
    // The message string only labels the field and method in the exception thrown when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.invite_user_bg, "field 'imgBg' and method 'onViewClicked'");
    // castView throws if the found view is not an ImageView, naming imgBg in the error.
    target.imgBg = Utils.castView(view, R.id.invite_user_bg, "field 'imgBg'", ImageView.class);
    imgBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_close, "field 'btClose' and method 'onViewClicked'");
    target.btClose = Utils.castView(view, R.id.bt_close, "field 'btClose'", ImageView.class);
    btCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteUserDialog target = this.target;
    // A second call fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBg = null;
    target.btClose = null;

    imgBgView.setOnClickListener(null);
    imgBgView = null;
    btCloseView.setOnClickListener(null);
    btCloseView = null;
  }
}
