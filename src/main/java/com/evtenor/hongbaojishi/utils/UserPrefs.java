/*
 * Reads and writes one private preferences file through static getters and setters, opening it
 * through the application context on each call. Strings default to "", the first-show flag to
 * true, and the profile is stored as Gson JSON. Every setter uses apply, so the disk write
 * finishes in the background while readers already see the new value. LoginUtils treats any
 * non-empty token as signed in.
 */
package com.evtenor.hongbaojishi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtenor.hongbaojishi.AppContext;
import com.evtenor.hongbaojishi.entity.UserInfoEntity;
import com.google.gson.Gson;

/**
 * The user's stored state. The token is kept as CryptoUtils encrypted it.
 */
public class UserPrefs {
    private static final String NAME = "user_prefs";
    private static final String GEO_ID = "geo_id";
    private static final String FIRST_SHOW_PAST = "first_show_past";
    private static final String TOKEN = "token";
    private static final String TIMESTAMP = "server_timestamp";
    private static final String PHONE = "phone_number";
    private static final String USER_INFO = "user_info";
    private static final String USER_ALIAS = "user_alias";

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getGeoId() {
        return prefs().getString(GEO_ID, "");
    }

    /** Whether the next expired login is still to be told to the user. */
    public static boolean getFirstShowPast() {
        // Defaults to true, so a fresh install counts as not yet told.
        return prefs().getBoolean(FIRST_SHOW_PAST, true);
    }

    public static void setFirstShowPast(boolean firstShowPast) {
        prefs().edit().putBoolean(FIRST_SHOW_PAST, firstShowPast).apply();
    }

    public static String getToken() {
        return prefs().getString(TOKEN, "");
    }

    public static void setToken(String token) {
        prefs().edit().putString(TOKEN, token).apply();
    }

    public static String getTimestamp() {
        return prefs().getString(TIMESTAMP, "");
    }

    public static void setTimestamp(String timestamp) {
        prefs().edit().putString(TIMESTAMP, timestamp).apply();
    }

    public static String getPhoneNumber() {
        return prefs().getString(PHONE, "");
    }

    public static void setPhoneNumber(String phone) {
        prefs().edit().putString(PHONE, phone).apply();
    }

    public static UserInfoEntity getUserInfo() {
        // With nothing stored, Gson reads the null string as null, so callers get null rather than
        // an empty profile.
        return new Gson().fromJson(prefs().getString(USER_INFO, null), UserInfoEntity.class);
    }

    public static void setUserInfo(UserInfoEntity userInfo) {
        // Passing null writes a null string, which removes the key, so getUserInfo then answers
        // null.
        prefs().edit().putString(USER_INFO, userInfo == null ? null : new Gson().toJson(userInfo)).apply();
    }

    public static void setUserAlias(String alias) {
        prefs().edit().putString(USER_ALIAS, alias).apply();
    }
}
