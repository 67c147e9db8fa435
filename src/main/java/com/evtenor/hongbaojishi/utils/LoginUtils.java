package com.evtenor.hongbaojishi.utils;

public class LoginUtils {

    /** Forgets the signed-in user: the stored token and profile. */
    public static void logout() {
        UserPrefs.setToken("");
        UserPrefs.setUserInfo(null);
    }
}
