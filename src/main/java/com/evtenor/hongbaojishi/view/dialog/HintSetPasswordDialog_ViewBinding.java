/*
 * Connects a HintSetPasswordDialog to its left, right and cancel views for ButterKnife. The
 * constructor finds each view, stores it in the dialog's field, and sends its clicks to the
 * dialog's single onViewClicked(View), which tells the views apart by the view passed in. The
 * binding also keeps its own reference to each clicked view. That lets unbind clear the dialog's
 * fields and then remove the listeners. unbind may run only once; a second call throws
 * IllegalStateException.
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

public class HintSetPasswordDialog_ViewBinding implements Unbinder {
  private HintSetPasswordDialog target;

  private View btLeftView;

  private View btRightView;

  private View btCancelView;

  @UiThread
  public HintSetPasswordDialog_ViewBinding(HintSetPasswordDialog target) {
    // Looks up views from the window's decor view, so the dialog's content must already be set
    // when this runs. Otherwise the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HintSetPasswordDialog_ViewBinding(final HintSetPasswordDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout. The string only names the field and
    // method in that exception's message.
    view = Utils.findRequiredView(source, R.id.bt_left, "field 'mBtLeft' and method 'onViewClicked'");
    target.mBtLeft = Utils.castView(view, R.id.bt_left, "field 'mBtLeft'", TextView.class);
    btLeftView = view;
    // A debounced listener ignores further clicks on any debounced view until a reset it posts to
    // the main thread has run. A fast double tap therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_right, "field 'mBtRight' and method 'onViewClicked'");
    target.mBtRight = Utils.castView(view, R.id.bt_right, "field 'mBtRight'", TextView.class);
    btRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cancel, "field 'mBtCancel' and method 'onViewClicked'");
    target.mBtCancel = Utils.castView(view, R.id.bt_cancel, "field 'mBtCancel'", ImageView.class);
    btCancelView = view;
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
    HintSetPasswordDialog target = this.target;
    // target is cleared first, so a repeated unbind fails here instead of touching views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtLeft = null;
    target.mBtRight = null;
    target.mBtCancel = null;

    // Removing the listeners releases the dialog, which the anonymous listener classes hold
    // through the captured target.
    btLeftView.setOnClickListener(null);
    btLeftView = null;
    btRightView.setOnClickListener(null);
    btRightView = null;
    btCancelView.setOnClickListener(null);
    btCancelView = null;
  }
}
