package com.evtenor.hongbaojishi.constant;

/**
 * App-wide constants. The backend address is a setting: the system property
 * "hongbaojishi.base_url", by default the backend on this machine.
 */
public class AppConstants {
    public static final String BASE_URL_PROPERTY = "hongbaojishi.base_url";
    public static final String DEFAULT_BASE_URL = "https://127.0.0.1:8443/";

    /** The city agency page, opened from the personal centre. */
    public static final String SHARE_CITY_AGENCY = getBaseUrl() + "h5/city_agency.html";

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }
}
