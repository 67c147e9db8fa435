/*
 * Each helper starts a Glide load bound to the given context; the overloads differ only in the
 * fallback picture.
 */
package com.evtenor.hongbaojishi.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evtenor.hongbaojishi.R;

/**
 * Loads pictures by address into views through Glide.
 */
public class ImageLoader {

    public static void glideLoadUserPhoto(Context context, String url, ImageView view) {
        // Avatars show the default avatar drawable both while loading and when the load fails.
        glideLoadImage(context, url, view, R.drawable.image_dada_avatar_default);
    }

    public static void glideLoadImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public static void glideLoadImage(Context context, String url, ImageView view, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(view);
    }
}
