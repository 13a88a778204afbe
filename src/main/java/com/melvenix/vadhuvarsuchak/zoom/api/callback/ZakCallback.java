/*
 * Listener receiving one String value, with no separate success flag.
 */
package com.melvenix.vadhuvarsuchak.zoom.api.callback;

public interface ZakCallback {
    abstract void onCallback(String zak);
}
