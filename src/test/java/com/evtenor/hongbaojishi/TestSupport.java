package com.evtenor.hongbaojishi;

import android.os.Looper;

import com.evtenor.hongbaojishi.network.CustomSubscriber;
import com.evtenor.hongbaojishi.network.RequestApi;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import backendstub.BackendStub;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class TestSupport {

    /**
     * Runs the main looper, with its clock, until the condition holds: requests answer on the main
     * thread and views lay out on its frames.
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** Signs in through the app's own request; the token lands where RetrofitUtils stores it. */
    public static void signIn(String phone, String password) throws Exception {
        BackendStub.shared();
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        final boolean[] done = new boolean[1];
        RequestApi.login(params, new CustomSubscriber<Object>(AppContext.getContext()) {
            @Override
            public void onNext(Object o) {
                done[0] = true;
            }
        });
        until(() -> done[0]);
    }
}
