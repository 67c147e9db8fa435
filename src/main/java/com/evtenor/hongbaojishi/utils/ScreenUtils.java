/*
 * Reads display metrics: dp2px rounds dp times density, so 10 dp at density 2.75 gives 28 px; the
 * width is in pixels.
 */
package com.evtenor.hongbaojishi.utils;

import android.content.Context;

public class ScreenUtils {

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
