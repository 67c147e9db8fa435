/*
 * Error and info logging under the app's tag or a given one.
 */
package com.evtenor.hongbaojishi.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "hongbaojishi";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        // String.valueOf logs a null message, such as from an exception without one, as "null".
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
