package com.evtenor.hongbaojishi.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evtenor.hongbaojishi.activity.LoginActivity;

public class LoginUtils {

    /** Whether someone is signed in; when nobody is, opens the sign-in screen. */
    public static boolean isLogin(Context context) {
        return isLogin(context, false);
    }

    /** Whether someone is signed in; with onlyCheck, opens nothing. */
    public static boolean isLogin(Context context, boolean onlyCheck) {
        boolean login = !TextUtils.isEmpty(UserPrefs.getToken());
        if (!login && !onlyCheck) {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
        return login;
    }

    /** Forgets the signed-in user: the stored token and profile. */
    public static void logout() {
        UserPrefs.setToken("");
        UserPrefs.setUserInfo(null);
    }
}
