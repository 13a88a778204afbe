/*
 * Listener receiving two strings in order: access token, then refresh token.
 */
package com.melvenix.vadhuvarsuchak.zoom.api.callback;

public interface TokenCallback {
    abstract void onCallback(String access_token, String refresh_token);
}
