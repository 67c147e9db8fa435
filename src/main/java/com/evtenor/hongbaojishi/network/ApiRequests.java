/*
 * Fire-and-forget helpers. Each builds a one-entry parameter map and passes it to a RequestApi
 * call with a CustomSubscriber, so results are only logged and API errors are shown as toasts.
 */
package com.evtenor.hongbaojishi.network;

import android.content.Context;

import com.evtenor.hongbaojishi.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class ApiRequests {

    public static void  addAdvHits(Context context,String  id){
        Map<String,String> map =new HashMap<>();
        map.put("id",id);
        RequestApi.advHits(map,new CustomSubscriber<>(context));
    }

    public static void  shareCallback(Context context){
        Map<String,String> map =new HashMap<>();
        map.put("geoId", UserPrefs.getGeoId());
        RequestApi.shareInfo(map,new CustomSubscriber<>(context));
    }

}
