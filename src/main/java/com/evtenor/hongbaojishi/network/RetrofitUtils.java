/*
 * Builds one Retrofit-backed ApiService in a static initializer that runs on first use of the
 * class. The OkHttp client trusts certificates from two bundled BKS keystores and adds an X-APP-ID
 * header to each request. After each response it stores any token, encrypted, and the server
 * timestamp into UserPrefs. Responses pass through NullBodyConverterFactory before Gson, so
 * zero-length bodies convert to null, and calls are adapted to RxJava observables.
 */
package com.evtenor.hongbaojishi.network;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtenor.hongbaojishi.AppContext;
import com.evtenor.hongbaojishi.R;
import com.evtenor.hongbaojishi.constant.AppConstants;
import com.evtenor.hongbaojishi.utils.CryptoUtils;
import com.evtenor.hongbaojishi.utils.LogUtils;
import com.evtenor.hongbaojishi.utils.UserPrefs;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 类说明：Retrofit
 */
public class RetrofitUtils {
  /**
   * Read once at class load, so changing the base URL at runtime does not affect the already-built
   * Retrofit instance.
   */
  public static final String BASE_URL = AppConstants.getBaseUrl();
    private static Retrofit retrofit;
    private static ApiService retrofitInterface;
    /**
     * Guards lazy re-creation in getRetrofitInterface; the static block itself already runs under
     * the JVM's class-initialization lock.
     */
    private static final Object lock = new Object();
    private static  Certificate certificate;
    private static final int CONNECT_TIMEOUT_SECONDS = 10;

    static {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        // configureSsl catches its own failures, and in that case the builder keeps OkHttp's
        // default socket factory.
        configureSsl(client);
        client.connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        // Interceptors run in the order added: this one rewrites the request first, so the
        // response interceptor below proceeds with the header-bearing request.
        client.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                LogUtils.i("add X-APP-ID Header before perform request, X-APP-ID: com.evtenor.hongbaojishi");
                Request.Builder builder = request.newBuilder();
                // addHeader appends, so any headers already on the request are kept and X-APP-ID
                // is added alongside them.
                builder.headers(request.headers());
                builder.addHeader("X-APP-ID", "com.evtenor.hongbaojishi");
                return chain.proceed(builder.method(request.method(), request.body()).build());
            }
        });
        client.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // Proceeds first and inspects only response headers, so any response that comes
                // back, successful or not, can refresh the stored token and timestamp.
                Response response = chain.proceed(chain.request());
                String token= response.header("token");
                String        timeStr=response.header("server-timestamp");
                LogUtils.e(" --------->>>>>>>>>>>>>>>>>>>>>>--------------------");
                LogUtils.e(" RetrofitUtils   timestamp      "+timeStr);
                LogUtils.e(" RetrofitUtils   token present      "+!TextUtils.isEmpty(token));
                LogUtils.e(" RetrofitUtils   url      "+chain.request().url());
                LogUtils.e(" RetrofitUtils   code      "+response.code());
                // The token is stored encrypted through CryptoUtils; a missing or empty header
                // leaves the previously stored token untouched.
                if(!TextUtils.isEmpty(token)){
                    UserPrefs.setToken(CryptoUtils.getInstance(AppContext.getInstance()).encrypt(token));
                    LogUtils.e(" RetrofitUtils token != null  ");
                }
                // The timestamp is stored as the raw header string and, like the token, only
                // updates when the header is non-empty.
                if(!TextUtils.isEmpty(timeStr)){
                    UserPrefs.setTimestamp(timeStr);
                    LogUtils.e("RetrofitUtils  getTimestamp !=null  "+ UserPrefs.getTimestamp());
                }
                LogUtils.e(" RetrofitUtils   Configs.getToken present  "+ !TextUtils.isEmpty(UserPrefs.getToken()));
                LogUtils.e(" --------->>>>>>>>>>>>>>>>>>>>>>--------------------");
                return response;
            }
        });
        // Lenient parsing lets Gson accept slightly malformed JSON instead of failing the call.
        Gson gson = new GsonBuilder().setLenient().create();
        // Converter order matters: NullBodyConverterFactory is consulted first and hands non-empty
        // bodies to the Gson converter registered after it.
        retrofit = new Retrofit.Builder().client(client.build()).baseUrl(BASE_URL).addConverterFactory(new NullBodyConverterFactory()).addConverterFactory(GsonConverterFactory.create(gson)).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        retrofitInterface = retrofit.create(ApiService.class);
    }

    /**
     * Returns the interface built in the static block; the null check recreates it only if it has
     * been cleared.
     */
    public static ApiService getRetrofitInterface() {
        synchronized (lock) {
            if (retrofitInterface == null) {
                retrofitInterface = retrofit.create(ApiService.class);
            }
            return retrofitInterface;
        }
    }
    /**
     * Opens the raw resource, loads it with the given type and password, and closes the stream
     * even when loading throws.
     */
    private static KeyStore loadKeyStore(Context context, int keyStoreResId, String type, String password) throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        KeyStore keyStore = KeyStore.getInstance(type);
        InputStream input = context.getResources().openRawResource(keyStoreResId);
        try {
            keyStore.load(input, password.toCharArray());
        } finally {
            input.close();
        }
        return keyStore;
    }

    /**
     * Creates a TLS context whose trust managers trust the certificates in the merged keystore,
     * with null key managers so no client key is presented.
     */
    public static SSLSocketFactory getSSLSocketFactory(Context context) {
        SSLContext tls = null;
        try {
            tls = SSLContext.getInstance("TLS");
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            KeyStore keyStoreTrust = loadKeyStore(context, R.raw.shuajiang, "BKS", "SERVER_KEYSTORE_PASSWORD");
            KeyStore keyStoreTrustCity = loadKeyStore(context, R.raw.city, "BKS", "CITY_KEYSTORE_PASSWORD");
            // One store holds both, since a second init would replace the first's trust.
            for (String alias : Collections.list(keyStoreTrustCity.aliases())) {
                // The city- prefix keeps aliases from the second store from overwriting same-named
                // entries in the first; for example, alias server becomes city-server.
                keyStoreTrust.setCertificateEntry("city-" + alias, keyStoreTrustCity.getCertificate(alias));
            }
            factory.init(keyStoreTrust);
            tls.init(null, factory.getTrustManagers(), null);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("SslContextFactory", e.getMessage());
        }
        return tls.getSocketFactory();
    }

    private static void configureSsl(OkHttpClient.Builder client) {
        try {
            client.sslSocketFactory(getSSLSocketFactory(AppContext.getContext()));
        } catch (Exception e) {
            LogUtils.e("  SslContextFactory  onHttps  " + e.getMessage());
            e.printStackTrace();
        }
    }

    // Returns null for empty response bodies instead of handing them to the next converter
    public static class NullBodyConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Looks up the converter registered after this factory (Gson here) for the same type,
            // so non-empty bodies decode normally.
            final Converter<ResponseBody, Object> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody body) throws IOException {
                    // contentLength returns -1 when the length is unknown, so only bodies that
                    // declare zero length become null, and unknown-length bodies still go to the
                    // delegate.
                    return body.contentLength() == 0 ? null : delegate.convert(body);
                }
            };
      }
   }
}
