/*
 * Listener receiving a success flag and a boxed Long, which can be null.
 */
package com.melvenix.vadhuvarsuchak.zoom.api.callback;

public interface ScheduleCallback {
    abstract void onCallback(boolean success, Long id);
}
