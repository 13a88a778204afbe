/*
 * Listener receiving a boolean success flag together with a MeetingItem.
 */
package com.melvenix.vadhuvarsuchak.zoom.api.callback;

import com.melvenix.vadhuvarsuchak.zoom.api.model.MeetingItem;

public interface MeetingCallback {
    abstract void onCallback(boolean success, MeetingItem meeting);
}
