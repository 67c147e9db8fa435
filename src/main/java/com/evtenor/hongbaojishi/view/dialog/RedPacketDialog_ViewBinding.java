/*
 * Binds all eleven of RedPacketDialog's view fields for ButterKnife and attaches debounced click
 * listeners to the close and open buttons, both calling the dialog's onViewClicked(View). Views
 * without click handling are found and cast in one step. The clickable ones are found, cast and
 * kept in this binding so that unbind can remove their listeners. unbind clears the dialog's
 * fields and then the listeners, and may run only once.
 */
package com.evtenor.hongbaojishi.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtenor.hongbaojishi.R;

public class RedPacketDialog_ViewBinding implements Unbinder {
  private RedPacketDialog target;

  private View btCloseView;

  private View btOpenView;

  @UiThread
  public RedPacketDialog_ViewBinding(RedPacketDialog target) {
    // Uses the window's decor view as the root, so every id below must be in the dialog's content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedPacketDialog_ViewBinding(final RedPacketDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not an ImageView, naming
    // imgBg in the message.
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_close, "field 'btClose' and method 'onViewClicked'");
    target.btClose = Utils.castView(view, R.id.bt_close, "field 'btClose'", ImageView.class);
    btCloseView = view;
    // Debounced: after one click, further clicks on any debounced view are ignored until a reset
    // posted to the main thread runs. A double tap therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imgCompany = Utils.findRequiredViewAsType(source, R.id.img_company, "field 'imgCompany'", ImageView.class);
    target.txCompanyName = Utils.findRequiredViewAsType(source, R.id.tx_company_name, "field 'txCompanyName'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.txCompanySlogan = Utils.findRequiredViewAsType(source, R.id.tx_company_slogan, "field 'txCompanySlogan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_open, "field 'btOpen' and method 'onViewClicked'");
    // btOpen is declared as a plain View, so no cast is needed and any view type in the layout is
    // accepted.
    target.btOpen = view;
    btOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.txLoseEfficacy = Utils.findRequiredViewAsType(source, R.id.tx_lose_efficacy, "field 'txLoseEfficacy'", TextView.class);
    target.llRedPacket = Utils.findRequiredViewAsType(source, R.id.ll_red_packet, "field 'llRedPacket'", LinearLayout.class);
    target.llRedPacketHelp = Utils.findRequiredViewAsType(source, R.id.ll_red_packet_help, "field 'llRedPacketHelp'", LinearLayout.class);
    target.flBg = Utils.findRequiredViewAsType(source, R.id.fl_bg, "field 'flBg'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPacketDialog target = this.target;
    // target is cleared first, so a repeated unbind throws here rather than failing on the nulled
    // views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBg = null;
    target.btClose = null;
    target.imgCompany = null;
    target.txCompanyName = null;
    target.text = null;
    target.txCompanySlogan = null;
    target.btOpen = null;
    target.txLoseEfficacy = null;
    target.llRedPacket = null;
    target.llRedPacketHelp = null;
    target.flBg = null;

    // Dropping the listeners releases the dialog captured by the anonymous listener classes.
    btCloseView.setOnClickListener(null);
    btCloseView = null;
    btOpenView.setOnClickListener(null);
    btOpenView = null;
  }
}
