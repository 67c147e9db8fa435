/*
 * Tests the app's request layer against the backend stub: encrypted token storage and reuse,
 * session expiry, server error codes reported through CustomSubscriber, empty bodies, ad-hit and
 * share reporting, and TLS trust. Calls through RequestApi deliver into a Recorder, which puts
 * each onNext value or error into a single list and notes whether onNext ran on the main looper.
 * await waits with TestSupport.until until that list is non-empty, so results.get(0) is read only
 * after something has arrived. Calls made through ApiRequests return nothing and are checked
 * through the stub's records or the latest toast instead.
 */
package com.evtenor.hongbaojishi.network;

import android.os.Looper;

import com.evtenor.hongbaojishi.AppContext;
import com.evtenor.hongbaojishi.TestSupport;
import com.evtenor.hongbaojishi.entity.UserInfoEntity;
import com.evtenor.hongbaojishi.utils.CryptoUtils;
import com.evtenor.hongbaojishi.utils.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import backendstub.BackendStub;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import rx.Subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private BackendStub stub;

    /** Collects what a request delivers, and on which thread. */
    static class Recorder<T> extends CustomSubscriber<T> {
        final List<Object> results = new ArrayList<>();
        /**
         * Set on each onNext, so it reflects the thread of the latest delivery; the token test
         * requires the main thread.
         */
        boolean onMainThread;

        Recorder() {
            super(AppContext.getContext());
        }

        @Override
        public void onNext(T t) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            results.add(t);
        }

        @Override
        public void onError(Throwable e) {
            // super runs first so that CustomSubscriber's own handling, such as showing the server
            // message as a toast, still happens before the error is recorded.
            super.onError(e);
            results.add(e);
        }
    }

    @Before
    public void setUp() throws Exception {
        stub = BackendStub.shared();
    }

    private static <T> Recorder<T> await(Recorder<T> recorder) throws Exception {
        TestSupport.until(() -> !recorder.results.isEmpty());
        return recorder;
    }

    @Test
    public void tokenIsStoredEncryptedAndSentBack() throws Exception {
        TestSupport.signIn("13800000001", "123456");
        String stored = UserPrefs.getToken();
        // The stored token must decrypt to a different, longer-than-ten-character string, which
        // shows it is not kept in plain text.
        String token = CryptoUtils.getInstance(AppContext.getContext()).decrypt(stored);
        assertTrue(token.length() > 10);
        assertNotEquals(token, stored);
        assertTrue(UserPrefs.getTimestamp().matches("\\d+"));

        Recorder<UserInfoEntity> info = new Recorder<>();
        RequestApi.getUserInfo(new HashMap<>(), info);
        UserInfoEntity user = (UserInfoEntity) await(info).results.get(0);
        assertEquals("13800000001", user.phone);
        assertTrue(info.onMainThread);
    }

    @Test
    public void badTokenLogsOutAndToastsOnlyOnce() throws Exception {
        UserPrefs.setToken(CryptoUtils.getInstance(AppContext.getContext()).encrypt("not-a-session"));
        // The anonymous subclass sends the request from its initializer and passes itself as the
        // subscriber.
        assertTrue(await(new Recorder<UserInfoEntity>() {{ RequestApi.getUserInfo(new HashMap<>(), this); }})
                .results.get(0) instanceof ApiException);
        // The rejected session clears the stored token and toasts once. The next call fails with
        // the token already cleared and must show no toast.
        assertEquals("", UserPrefs.getToken());
        assertEquals("登录信息过期，请重新登录", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        await(new Recorder<UserInfoEntity>() {{ RequestApi.getUserInfo(new HashMap<>(), this); }});
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void serverCodesReachTheUserAsCustomSubscriberSays() throws Exception {
        TestSupport.signIn("13800000001", "123456");
        File notImage = File.createTempFile("note", ".txt");
        Files.write(notImage.toPath(), "plain text".getBytes());
        Recorder<Object> upload = new Recorder<>();
        RequestApi.uploadFile(new HashMap<>(), Collections.singletonList(notImage), (Subscriber) upload);
        // Uploading a text file gets server code 768850, and its message reaches the user as a
        // toast.
        assertEquals(768850, ((ApiException) await(upload).results.get(0)).getCode());
        assertEquals("文件不合法，请重新上传", ShadowToast.getTextOfLatestToast());

        ApiRequests.addAdvHits(AppContext.getContext(), "no-such-ad");
        // addAdvHits returns nothing, so an unknown ad id is checked only through the toast it
        // causes.
        TestSupport.until(() -> "广告不存在".equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        // Code 700001 is handled without a toast, even when onError is called directly with no
        // request behind it.
        new CustomSubscriber<>(AppContext.getContext()).onError(new ApiException(700001, "geoId required"));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void emptyBodyReachesOnNextAsNull() throws Exception {
        TestSupport.signIn("13800000001", "123456");
        Map<String, String> params = new HashMap<>();
        params.put("id", "ad2");
        Recorder<Object> hits = new Recorder<>();
        RequestApi.advHits(params, hits);
        // A successful response with no body arrives at onNext as null instead of failing as an
        // error.
        assertNull(await(hits).results.get(0));
    }

    @Test
    public void adHitsAndSharesReachTheServer() throws Exception {
        TestSupport.signIn("13800000001", "123456");
        int before = stub.adHits("ad1");
        ApiRequests.addAdvHits(AppContext.getContext(), "ad1");
        TestSupport.until(() -> stub.adHits("ad1") == before + 1);

        // geo_id written into the user_prefs file must be sent as geoId in the share callback, so
        // the latest share record is checked.
        AppContext.getContext().getSharedPreferences("user_prefs", 0).edit().putString("geo_id", "310100").apply();
        ApiRequests.shareCallback(AppContext.getContext());
        TestSupport.until(() -> !stub.shares().isEmpty() && "310100".equals(stub.shares().get(stub.shares().size() - 1).get("geoId")));
    }

    @Test
    public void onlyTheBundledTrustStoresReachTheServer() throws Exception {
        try {
            // A plain OkHttpClient that uses the JVM's default trust must fail the handshake with
            // the stub.
            new OkHttpClient().newCall(new Request.Builder().url(stub.baseUrl() + "api/system/info").build()).execute();
            fail("the JVM's default trust accepted the backend");
        } catch (SSLHandshakeException expected) {
        }
        Recorder<UserInfoEntity> info = new Recorder<>();
        RequestApi.getUserInfo(new HashMap<>(), info);
        // An ApiException here, instead of an SSL failure, shows that the app's own client got
        // past the handshake and received a server reply.
        assertTrue(await(info).results.get(0) instanceof ApiException);
    }
}
