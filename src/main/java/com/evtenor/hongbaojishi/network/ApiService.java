/*
 * Declares the backend's POST endpoints for Retrofit; each returns an rx Observable that
 * RequestApi subscribes to. Most send form fields from a map, while the upload sends multipart
 * text parts plus file parts. login, getAdvList and getSystemInfo send no token header; the other
 * calls pass it in "token".
 */
package com.evtenor.hongbaojishi.network;

import com.evtenor.hongbaojishi.entity.AdvertisingEntity;
import com.evtenor.hongbaojishi.entity.ShoppingBean;
import com.evtenor.hongbaojishi.entity.SystemInfoBean;
import com.evtenor.hongbaojishi.entity.UploadImageEntity;
import com.evtenor.hongbaojishi.entity.UserInfoEntity;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import rx.Observable;

/**
 * The backend's calls, as RetrofitUtils builds them. Each carries the signed-in user's token.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("api/login")
    Observable<Object> login(@FieldMap Map<String, String> params);

    /**
     * The header value comes from the caller; RequestApi passes the decrypted stored token, which
     * is empty when nobody is signed in.
     */
    @FormUrlEncoded
    @POST("api/adv/hits")
    Observable<Object> advHits(@Header("token") String token, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/share/info")
    Observable<Object> shareInfo(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * PartMap turns each map entry into a named part, and every item of files is added as its own
     * part.
     */
    @Multipart
    @POST("api/file/upload")
    Observable<UploadImageEntity> uploadFile(@Header("token") String token, @PartMap Map<String, RequestBody> params,
                                             @Part List<MultipartBody.Part> files);

    @FormUrlEncoded
    @POST("api/user/info")
    Observable<UserInfoEntity> getUserInfo(@Header("token") String token, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/shop/in_view")
    Observable<ShoppingBean> getInView(@Header("token") String token, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/adv/list")
    Observable<List<AdvertisingEntity>> getAdvList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/system/info")
    Observable<SystemInfoBean> getSystemInfo(@FieldMap Map<String, String> params);
}
