/*
 * Listener receiving a ZoomUser object, with no separate success flag.
 */
package com.melvenix.vadhuvarsuchak.zoom.api.callback;

import com.melvenix.vadhuvarsuchak.zoom.api.model.ZoomUser;

public interface UserCallback {
    abstract void onCallback(ZoomUser user);
}
