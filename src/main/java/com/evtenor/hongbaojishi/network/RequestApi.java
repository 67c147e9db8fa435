/*
 * Wraps every ApiService call in one pipeline. Each public method builds the Retrofit Observable,
 * adding the decrypted stored token where the endpoint takes one, and hands it to call. call
 * converts HTTP failures through toApiException, runs the request on the io scheduler and delivers
 * to the subscriber on the main thread. uploadFile first turns its text params and files into
 * multipart parts.
 */
package com.evtenor.hongbaojishi.network;

import com.evtenor.hongbaojishi.AppContext;
import com.evtenor.hongbaojishi.entity.AdvertisingEntity;
import com.evtenor.hongbaojishi.entity.ShoppingBean;
import com.evtenor.hongbaojishi.entity.SystemInfoBean;
import com.evtenor.hongbaojishi.entity.UploadImageEntity;
import com.evtenor.hongbaojishi.entity.UserInfoEntity;
import com.evtenor.hongbaojishi.utils.CryptoUtils;
import com.evtenor.hongbaojishi.utils.UserPrefs;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.adapter.rxjava.HttpException;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The app's requests: each runs on the io scheduler and reports to its Subscriber on the main
 * thread. A server error (a non-2xx answer, with a body {code, message}) arrives as ApiException.
 */
public class RequestApi {

    /** Signs in with phone and password; the token comes back in the "token" header. */
    public static void login(Map<String, String> params, Subscriber<Object> subscriber) {
        call(RetrofitUtils.getRetrofitInterface().login(params), subscriber);
    }

    public static void advHits(Map<String, String> params, Subscriber<Object> subscriber) {
        call(RetrofitUtils.getRetrofitInterface().advHits(token(), params), subscriber);
    }

    public static void shareInfo(Map<String, String> params, Subscriber<Object> subscriber) {
        call(RetrofitUtils.getRetrofitInterface().shareInfo(token(), params), subscriber);
    }

    public static void uploadFile(Map<String, String> params, List<File> files, Subscriber<UploadImageEntity> subscriber) {
        // Each text param becomes a text/plain part named by its key; an empty map sends only the
        // files.
        Map<String, RequestBody> parts = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            parts.put(entry.getKey(), RequestBody.create(MediaType.parse("text/plain"), entry.getValue()));
        }
        List<MultipartBody.Part> fileParts = new ArrayList<>();
        // Every file goes under the same form name "file", with its own file name, as an
        // octet-stream part; an empty list sends no file parts.
        for (File file : files) {
            fileParts.add(MultipartBody.Part.createFormData("file", file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file)));
        }
        call(RetrofitUtils.getRetrofitInterface().uploadFile(token(), parts, fileParts), subscriber);
    }

    public static void getUserInfo(Map<String, String> params, Subscriber<UserInfoEntity> subscriber) {
        call(RetrofitUtils.getRetrofitInterface().getUserInfo(token(), params), subscriber);
    }

    public static void getInView(Map<String, String> params, Subscriber<ShoppingBean> subscriber) {
        call(RetrofitUtils.getRetrofitInterface().getInView(token(), params), subscriber);
    }

    /** The ads the backend holds for params' "position". */
    public static void getAdvList(Map<String, String> params, Subscriber<List<AdvertisingEntity>> subscriber) {
        call(RetrofitUtils.getRetrofitInterface().getAdvList(params), subscriber);
    }

    /** The customer-service phone and hours. */
    public static void getSystemInfo(Map<String, String> params, Subscriber<SystemInfoBean> subscriber) {
        call(RetrofitUtils.getRetrofitInterface().getSystemInfo(params), subscriber);
    }

    /** The stored token, decrypted; "" when nobody is signed in. */
    private static String token() {
        // Decrypts on every request, so a token saved after sign-in is used by the very next call.
        return CryptoUtils.getInstance(AppContext.getContext()).decrypt(UserPrefs.getToken());
    }

    /**
     * Shared by every request: subscribeOn(io) moves the network call off the caller's thread, and
     * observeOn(mainThread) lets subscribers update views in onNext and onError.
     */
    private static <T> void call(Observable<T> observable, Subscriber<T> subscriber) {
        // Swaps any failure for the result of toApiException, so onError receives ApiException for
        // HTTP errors and the original throwable otherwise; values pass through untouched.
        observable.onErrorResumeNext(new Func1<Throwable, Observable<T>>() {
            @Override
            public Observable<T> call(Throwable throwable) {
                return Observable.error(toApiException(throwable));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /** Turns an HTTP error into ApiException(code, message); other failures pass unchanged. */
    private static Throwable toApiException(Throwable throwable) {
        if (!(throwable instanceof HttpException)) {
            return throwable;
        }
        HttpException httpException = (HttpException) throwable;
        // The HTTP status and reason phrase are the fallbacks, kept when the body cannot be read
        // or lacks the fields.
        int code = httpException.code();
        String message = httpException.message();
        try {
            // For example a 400 with body {"code":7,"message":"..."} becomes ApiException(7, that
            // message), while a 500 with an HTML page ends in the catch and keeps 500.
            JsonObject body = new JsonParser().parse(httpException.response().errorBody().string()).getAsJsonObject();
            if (body.has("code")) {
                code = body.get("code").getAsInt();
            }
            // A null message is skipped, so the HTTP reason phrase stays in place.
            if (body.has("message") && !body.get("message").isJsonNull()) {
                message = body.get("message").getAsString();
            }
        } catch (Exception e) {
            // No JSON body: the HTTP status and reason stand.
        }
        return new ApiException(code, message);
    }
}
