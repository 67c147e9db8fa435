package com.evtenor.hongbaojishi.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.evtenor.hongbaojishi.activity.BaseActivity;
import com.evtenor.hongbaojishi.entity.AdvertisingEntity;
import com.evtenor.hongbaojishi.network.CustomSubscriber;
import com.evtenor.hongbaojishi.network.RequestApi;
import com.evtenor.hongbaojishi.view.CustomAdvView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base of the app's tabs: the host's context and activity, a title, the host's loading dialog
 * and the ad slot.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    protected abstract String getTitle();

    /**
     * Shows in advView the image ads that the backend holds for position, after those of
     * advFragment; advActivity's ads are shown first. Either list may be null.
     */
    protected void getAdvInfo(String position, final List<AdvertisingEntity> advActivity,
                              final List<AdvertisingEntity> advFragment, final CustomAdvView advView) {
        Map<String, String> params = new HashMap<>();
        params.put("position", position);
        RequestApi.getAdvList(params, new CustomSubscriber<List<AdvertisingEntity>>(context) {
            @Override
            public void onNext(List<AdvertisingEntity> ads) {
                super.onNext(ads);
                List<AdvertisingEntity> fragmentAds = new ArrayList<>();
                if (advFragment != null) {
                    fragmentAds.addAll(advFragment);
                }
                if (ads != null) {
                    fragmentAds.addAll(ads);
                }
                advView.setAdvertisingEntities(advActivity, fragmentAds, CustomAdvView.ADV_IMAGE);
            }
        });
    }

    /** The host screen's loading dialog. */
    public void showLoadingDialog() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingDialog();
        }
    }

    public void dismissLoadingDialog() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoadingDialog();
        }
    }
}
