package com.evtenor.hongbaojishi.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtenor.hongbaojishi.R;
import com.evtenor.hongbaojishi.activity.PaymentManageActivity;
import com.evtenor.hongbaojishi.utils.UserPrefs;

/**
 * Asks the user to set a payment password: the right button opens the payment management screen
 * with the stored phone number; the left button and the cancel icon only close the dialog.
 */
public class HintSetPasswordDialog extends BaseDialog {
    @BindView(R.id.bt_left)
    TextView mBtLeft;
    @BindView(R.id.bt_right)
    TextView mBtRight;
    @BindView(R.id.bt_cancel)
    ImageView mBtCancel;
    private final Activity mActivity;

    public HintSetPasswordDialog(Activity activity) {
        super(activity, R.style.App_Dialog);
        this.mActivity = activity;
        setContentView(R.layout.dialog_hint_set_password);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.bt_left, R.id.bt_right, R.id.bt_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_right:
                mActivity.startActivity(new Intent(mActivity, PaymentManageActivity.class)
                        .putExtra("user_phone_num", UserPrefs.getPhoneNumber()));
                dismiss();
                break;
            case R.id.bt_left:
            case R.id.bt_cancel:
                dismiss();
                break;
        }
    }
}
