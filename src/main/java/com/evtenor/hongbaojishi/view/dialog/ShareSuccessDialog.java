/*
 * A transparent dialog with an amount text and three buttons, laid out and bound by ButterKnife in
 * the constructor. While it is showing, the parent activity's window alpha is set to 0.5, and any
 * dismiss puts it back to 1. The close button only dismisses. The left and right buttons each
 * start an activity from the parent and then dismiss. Callers set the amount through the view
 * returned by getmGainMoney.
 */
package com.evtenor.hongbaojishi.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtenor.hongbaojishi.R;
import com.evtenor.hongbaojishi.activity.GainCashActivity;
import com.evtenor.hongbaojishi.activity.MyKuaiJiangCoinDetailActivity;

public class ShareSuccessDialog extends BaseDialog {

    @BindView(R.id.gain_money)
    TextView mGainMoney;
    @BindView(R.id.close_bt)
    ImageView mCloseBt;
    @BindView(R.id.bt_left)
    TextView btLeft;
    @BindView(R.id.bt_right)
    TextView btRight;
    private final Activity mActivity;

    public ShareSuccessDialog(Activity activity) {
        super(activity, R.style.customDialogStyleTransparent);
        this.mActivity = activity;
        initView();
    }

    private void initView() {
        setContentView(R.layout.layout_get_chance_dialog);
        ButterKnife.bind(this);
        // Dimming is tied to the show and dismiss events rather than to the button handlers. Every
        // path that dismisses the dialog therefore restores the activity window.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                // An alpha of 0.5 makes the whole activity window half transparent, not just a dim
                // layer behind the dialog.
                lp.alpha = 0.5F;
                mActivity.getWindow().setAttributes(lp);
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1F;
                mActivity.getWindow().setAttributes(lp);
            }
        });
    }

    public TextView getmGainMoney() {
        return mGainMoney;
    }

    @OnClick(R.id.close_bt)
    public void onViewClicked() {
        dismiss();
    }

    @OnClick({R.id.bt_left, R.id.bt_right})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.bt_left:
                // The activity is started from the parent; the dismiss that follows also restores
                // the parent window's alpha.
                intent = new Intent(mActivity, GainCashActivity.class);
                mActivity.startActivity(intent);
                dismiss();
                break;
            case R.id.bt_right:
                intent = new Intent(mActivity, MyKuaiJiangCoinDetailActivity.class);
                mActivity.startActivity(intent);
                dismiss();
                break;
        }
    }
}
