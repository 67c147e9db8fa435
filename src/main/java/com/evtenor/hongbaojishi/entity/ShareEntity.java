package com.evtenor.hongbaojishi.entity;

import android.app.Activity;
import android.view.View;

import com.umeng.socialize.UMShareListener;

/**
 * What ShareUtils shares: the panel is shown at view; the link is made from mShareType and
 * mShareProductId.
 */
public class ShareEntity {
    public final Activity activity;
    public final View view;
    public UMShareListener umShareListener;
    public int mShareType;
    public String mShareName;
    public String mShareContent;
    public String mThumbUrl;
    public String mShareProductId;

    public ShareEntity(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }
}
