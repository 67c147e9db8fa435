package com.evtenor.hongbaojishi.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtenor.hongbaojishi.R;
import com.evtenor.hongbaojishi.activity.H5WebPageActivity;
import com.evtenor.hongbaojishi.entity.AdvertisingEntity;
import com.evtenor.hongbaojishi.network.ApiRequests;
import com.evtenor.hongbaojishi.utils.ImageLoader;
import com.evtenor.hongbaojishi.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad slot: one picture a row for each ad of its type, a placeholder until it loads. A tap counts
 * a hit with the backend and opens the ad's page. With no ad the slot is hidden.
 */
public class CustomAdvView extends LinearLayout {
    public static final String ADV_IMAGE = "ADV_IMAGE";
    public static final String ADV_SELF = "ADV_SELF";

    public CustomAdvView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CustomAdvView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Shows the ads of advType in advActivity, then those in advFragment; either may be null. */
    public void setAdvertisingEntities(List<AdvertisingEntity> advActivity, List<AdvertisingEntity> advFragment, String advType) {
        List<AdvertisingEntity> all = new ArrayList<>();
        if (advActivity != null) {
            all.addAll(advActivity);
        }
        if (advFragment != null) {
            all.addAll(advFragment);
        }
        removeAllViews();
        for (final AdvertisingEntity ad : all) {
            if (ad == null || !TextUtils.equals(advType, ad.type)) {
                continue;
            }
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setContentDescription(ad.title);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApiRequests.addAdvHits(getContext(), ad.id);
                    if (!TextUtils.isEmpty(ad.linkUrl)) {
                        getContext().startActivity(new Intent(getContext(), H5WebPageActivity.class).putExtra("data_", ad.linkUrl));
                    }
                }
            });
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(getContext(), 100)));
            ImageLoader.glideLoadImage(getContext(), ad.imageUrl, image, R.drawable.store_default);
        }
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }
}
