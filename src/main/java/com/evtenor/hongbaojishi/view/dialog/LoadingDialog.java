/*
 * A transparent loading dialog that can be cancelled with back. It inflates its layout in onCreate
 * and drives a CustomCircleLoadingView's animation from show and dismiss. While the parent
 * activity is finishing, both calls do nothing, so neither the window nor the animation changes.
 */
package com.evtenor.hongbaojishi.view.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.evtenor.hongbaojishi.R;
import com.evtenor.hongbaojishi.view.CustomCircleLoadingView;

public class LoadingDialog extends BaseDialog {

    private CustomCircleLoadingView mLoadingView;
    private Activity mParentActivity;

    public LoadingDialog(Activity parent) {
        super(parent, R.style.customDialogStyleTransparent);
        mParentActivity = parent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_loading_dialog);

        // mLoadingView stays null until onCreate runs. show calls super.show first, which runs
        // onCreate on the first call, so the view exists before the animation starts.
        this.mLoadingView = findViewById(R.id.loading_view);

        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        // When the parent is finishing, the dialog is left as it is rather than dismissed.
        if (null != mParentActivity && !mParentActivity.isFinishing()) {
            super.dismiss();

            if (null != mLoadingView) {
                mLoadingView.dismiss();
            }
        }
    }

    @Override
    public void show() {
        if (null != mParentActivity && !mParentActivity.isFinishing()) {
            super.show();

            if (null != mLoadingView) {
                // A running animation is stopped first, so calling show again restarts it from the
                // beginning.
                if (mLoadingView.isAnimating()) {
                    mLoadingView.dismiss();
                }

                mLoadingView.startAnimating();
            }
        }
    }
}
