package com.evtenor.hongbaojishi.adapter;

import android.support.v7.widget.RecyclerView;

import com.evtenor.hongbaojishi.entity.AdvertisingEntity;
import com.evtenor.hongbaojishi.view.CustomAdvView;

import java.util.List;

/**
 * The base of the lists that show ad slots: the host activity's and fragment's ads, and the ad
 * types CustomAdvView shows.
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected static final String ADV_IMAGE = CustomAdvView.ADV_IMAGE;
    protected static final String ADV_SELF = CustomAdvView.ADV_SELF;
    protected List<AdvertisingEntity> advActivity;
    protected List<AdvertisingEntity> advFragment;

    /** Hands in the host activity's and fragment's ads (either may be null) and redraws the rows. */
    public void setAdvertisingEntities(List<AdvertisingEntity> advActivity, List<AdvertisingEntity> advFragment) {
        this.advActivity = advActivity;
        this.advFragment = advFragment;
        notifyDataSetChanged();
    }
}
