/*
 * Wraps one join_before_host flag for MeetingItem. It has only a parameterised constructor, so
 * Gson leaves the flag false when the key is missing.
 */
package com.melvenix.vadhuvarsuchak.zoom.api.model;

import com.google.gson.annotations.SerializedName;

public class Settings {
    public Settings (boolean joinBeforeHost) {
        this.joinBeforeHost = joinBeforeHost;
    }

    @SerializedName("join_before_host")
    boolean joinBeforeHost;

    public boolean getJoinBeforeHost() {
        return joinBeforeHost;
    }

    public void setJoinBeforeHost(boolean joinBeforeHost) {
        this.joinBeforeHost = joinBeforeHost;
    }
}
