/*
 * Builds one center-cropped ImageView per banner page and has Glide load the page's address into
 * it each time the banner binds that page.
 */
package com.evtenor.hongbaojishi.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evtenor.hongbaojishi.convenientbanner.holder.Holder;
import com.evtenor.hongbaojishi.utils.ImageLoader;

/**
 * A banner page that shows one picture by its address.
 */
public class BannerImageHolder implements Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String url) {
        // Relies on createView having run first, since it fills the view that call stored.
        ImageLoader.glideLoadImage(context, url, imageView);
    }
}
