/*
 * Binds ShareSuccessDialog's amount text and three buttons for ButterKnife. The close button's
 * debounced listener calls the no-argument onViewClicked. The left and right buttons call
 * onViewClicked(View), which tells them apart by id. The binding keeps its own reference to each
 * clicked view so that unbind, allowed only once, can remove the listeners after clearing the
 * dialog's four fields.
 */
package com.evtenor.hongbaojishi.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtenor.hongbaojishi.R;

public class ShareSuccessDialog_ViewBinding implements Unbinder {
  private ShareSuccessDialog target;

  private View closeBtView;

  private View btLeftView;

  private View btRightView;

  @UiThread
  public ShareSuccessDialog_ViewBinding(ShareSuccessDialog target) {
    // Finds views from the decor view, which holds the layout that the dialog set in initView
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareSuccessDialog_ViewBinding(final ShareSuccessDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if close_bt is absent from the layout; castView then throws if it is
    // not an ImageView.
    view = Utils.findRequiredView(source, R.id.close_bt, "field 'mCloseBt' and method 'onViewClicked'");
    target.mCloseBt = Utils.castView(view, R.id.close_bt, "field 'mCloseBt'", ImageView.class);
    closeBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // No view is passed, because the close handler takes no parameter.
        target.onViewClicked();
      }
    });
    // The amount text gets no listener, so this binding does not keep it for unbind.
    target.mGainMoney = Utils.findRequiredViewAsType(source, R.id.gain_money, "field 'mGainMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_left, "field 'btLeft' and method 'onViewClicked'");
    target.btLeft = Utils.castView(view, R.id.bt_left, "field 'btLeft'", TextView.class);
    btLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_right, "field 'btRight' and method 'onViewClicked'");
    target.btRight = Utils.castView(view, R.id.bt_right, "field 'btRight'", TextView.class);
    btRightView = view;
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
    ShareSuccessDialog target = this.target;
    // A second call throws here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBt = null;
    target.mGainMoney = null;
    target.btLeft = null;
    target.btRight = null;

    // Removing the listeners drops the anonymous listener classes' hold on the dialog.
    closeBtView.setOnClickListener(null);
    closeBtView = null;
    btLeftView.setOnClickListener(null);
    btLeftView = null;
    btRightView.setOnClickListener(null);
    btRightView = null;
  }
}
