package com.melvenix.vadhuvarsuchak.zoom.utils;

import android.content.Context;

import app.common.PreferenceStore;

/**
 * Keeps the Zoom OAuth access token, its refresh token and the ZAK in the app's preferences. A
 * null token means no Zoom account is linked.
 */
public class CredentialsHandler {

    private static final CredentialsHandler instance = new CredentialsHandler();

    private final PreferenceStore prefs = new PreferenceStore();
    private Context context;

    public static CredentialsHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getToken() {
        return prefs.getString2(context, "PREF_ZOOM_ACCESS_TOKEN", null);
    }

    public String getRefreshToken() {
        return prefs.getString2(context, "PREF_ZOOM_REFRESH_TOKEN", null);
    }

    public void setToken(String accessToken, String refreshToken) {
        prefs.putString(context, "PREF_ZOOM_ACCESS_TOKEN", accessToken);
        prefs.putString(context, "PREF_ZOOM_REFRESH_TOKEN", refreshToken);
    }

    public String getZak() {
        return prefs.getString2(context, "PREF_ZOOM_ZAK", null);
    }

    public void setZak(String zak) {
        prefs.putString(context, "PREF_ZOOM_ZAK", zak);
    }
}
