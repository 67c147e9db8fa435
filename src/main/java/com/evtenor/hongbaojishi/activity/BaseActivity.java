package com.evtenor.hongbaojishi.activity;

import android.support.v4.app.FragmentActivity;

import com.evtenor.hongbaojishi.view.dialog.LoadingDialog;

/**
 * The base of the app's screens: a support FragmentActivity with the shared loading dialog.
 */
public class BaseActivity extends FragmentActivity {
    private LoadingDialog loadingDialog;

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
