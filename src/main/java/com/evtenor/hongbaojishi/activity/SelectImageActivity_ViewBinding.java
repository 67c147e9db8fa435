/*
 * Connects the activity's annotated view fields to views in a layout and clears them again, so the
 * activity reaches its recycler, buttons and containers without manual lookups.
 */
package com.evtenor.hongbaojishi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtenor.hongbaojishi.R;

public class SelectImageActivity_ViewBinding implements Unbinder {
  private SelectImageActivity target;

  @UiThread
  public SelectImageActivity_ViewBinding(SelectImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectImageActivity_ViewBinding(SelectImageActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mPreviewBt = Utils.findRequiredViewAsType(source, R.id.preview_bt, "field 'mPreviewBt'", TextView.class);
    target.mFileNameBt = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'mFileNameBt'", TextView.class);
    target.mCompleteBt = Utils.findRequiredViewAsType(source, R.id.complete_bt, "field 'mCompleteBt'", TextView.class);
    target.activitySelectImage = Utils.findRequiredViewAsType(source, R.id.activity_select_image, "field 'activitySelectImage'", LinearLayout.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_layout, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mPreviewBt = null;
    target.mFileNameBt = null;
    target.mCompleteBt = null;
    target.activitySelectImage = null;
    target.relativeLayout = null;
  }
}
