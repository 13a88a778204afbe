/*
 * Listener receiving only a success flag; a distinct type from DeleteCallback.
 */
package com.melvenix.vadhuvarsuchak.zoom.api.callback;

public interface UpdateCallback {
    abstract void onCallback(boolean success);
}
