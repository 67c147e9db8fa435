/*
 * A plain dialog showing an invite image and a close button; ButterKnife binds both views and
 * routes their clicks to onViewClicked. The close button only dismisses. Tapping the image
 * dismisses and then passes the click to the listener set through setOnClickListener.
 */
package com.evtenor.hongbaojishi.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtenor.hongbaojishi.R;

public class InviteUserDialog extends Dialog {
    @BindView(R.id.bt_close)
    ImageView btClose;
    @BindView(R.id.invite_user_bg)
    ImageView imgBg;

    private final Activity mActivity;
    private View.OnClickListener onClickListener;

    public InviteUserDialog(Activity activity) {
        super(activity);
        this.mActivity = activity;
        initView();
    }

    private void initView() {
        setContentView(R.layout.layout_invite_user_dialog);

        // Binding needs the content view in place, so it must follow setContentView.
        ButterKnife.bind(this);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    @OnClick({R.id.bt_close, R.id.invite_user_bg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_close:
                dismiss();
                break;
            case R.id.invite_user_bg:
                // With no listener set, a tap on the image does nothing, not even dismiss.
                if (onClickListener != null) {
                    dismiss();
                    // dismiss comes first, so the callback runs with the dialog already dismissed.
                    onClickListener.onClick(view);
                }
                break;
        }
    }
}
