package com.melvenix.vadhuvarsuchak.zoom.api.model;

/**
 * Body of the OAuth token endpoint's answer, for both the code exchange and the refresh.
 */
public class TokenResponseBody {
    String access_token;
    String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
