/*
 * Single-method listener that receives one boolean success flag; lambda-friendly.
 */
package com.melvenix.vadhuvarsuchak.zoom.api.callback;

public interface DeleteCallback {
    abstract void onCallback(boolean success);
}
