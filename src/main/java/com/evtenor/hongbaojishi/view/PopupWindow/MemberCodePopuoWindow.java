/*
 * A wrap-content pop-up, centred in the anchor's window, whose member number and QR picture are
 * filled from the stored user profile once, at construction. With no stored profile, both keep
 * what the layout defines.
 */
package com.evtenor.hongbaojishi.view.PopupWindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtenor.hongbaojishi.R;
import com.evtenor.hongbaojishi.entity.UserInfoEntity;
import com.evtenor.hongbaojishi.utils.ImageLoader;
import com.evtenor.hongbaojishi.utils.UserPrefs;

/**
 * The signed-in member's code: the QR picture and member number from the stored profile.
 */
public class MemberCodePopuoWindow extends PopupWindow {
    private final View anchor;

    public MemberCodePopuoWindow(Activity activity, View anchor) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_member_code, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.anchor = anchor;
        // Outside touches also dismiss the window, in addition to the focus set by the
        // constructor's final argument.
        setOutsideTouchable(true);
        // The profile is read only here, so a later change shows only in a newly built window.
        UserInfoEntity user = UserPrefs.getUserInfo();
        if (user != null) {
            ((TextView) getContentView().findViewById(R.id.member_no)).setText(user.userNo);
            ImageLoader.glideLoadImage(activity, user.qrCode, (ImageView) getContentView().findViewById(R.id.member_qrcode));
        }
    }

    public void show() {
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
