/*
 * Short toasts on the application context, so no activity is needed; the resource form looks the
 * text up first.
 */
package com.evtenor.hongbaojishi.utils;

import android.widget.Toast;

import com.evtenor.hongbaojishi.AppContext;

public class ToastUtils {

    public static void showShortCustomToast(String message) {
        Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showShortCustomToast(int resId) {
        showShortCustomToast(AppContext.getContext().getString(resId));
    }
}
