/*
 * Hides a view and frees its space in layout; null is ignored.
 */
package com.evtenor.hongbaojishi.utils;

import android.view.View;

public class ViewUtils {

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
