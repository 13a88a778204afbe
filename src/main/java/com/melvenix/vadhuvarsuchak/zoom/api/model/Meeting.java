/*
 * Carries one meeting's fields as decoded by Gson from JSON. @SerializedName ties snake_case keys
 * such as created_at and start_time to camelCase fields, and fields without the annotation match
 * keys of their own name. The single constructor sets all twelve fields, and the getters and
 * setters read and write them one at a time. Times are kept as the raw strings given, with no
 * parsing or time zone conversion here. Only createdAt is public, so it can also be read and
 * written directly.
 */
package com.melvenix.vadhuvarsuchak.zoom.api.model;

import com.google.gson.annotations.SerializedName;

public class Meeting {
    /**
     * Gson does not use this constructor when decoding, since it takes parameters, so a field
     * whose key is absent stays null or 0.
     */
    public Meeting(String agenda, String createdAt, int duration, String hostId, Long id, String joinUrl, String pmi, String startTime, String timeZone, String topic, int type, String uuid) {
        this.agenda = agenda;
        this.createdAt = createdAt;
        this.duration = duration;
        this.hostId = hostId;
        this.id = id;
        this.joinUrl = joinUrl;
        this.pmi = pmi;
        this.startTime = startTime;
        // The parameter is timeZone but the field is timezone, and with no annotation the JSON key
        // is timezone as well.
        this.timezone = timeZone;
        this.topic = topic;
        this.type = type;
        this.uuid = uuid;
    }

    String agenda;
    @SerializedName("created_at")
    public String createdAt;
    int duration;
    @SerializedName("host_id")
    String hostId;
    /**
     * Boxed Long, so getId() returns null when the key was absent, and unboxing that into a long
     * throws a NullPointerException.
     */
    Long id;
    @SerializedName("join_url")
    String joinUrl;
    String pmi;
    @SerializedName("start_time")
    String startTime;
    String timezone;
    String topic;
    int type;
    String uuid;

    public String getAgenda() {
        return agenda;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getDuration() {
        return duration;
    }

    public String getHostId() {
        return hostId;
    }

    public Long getId() {
        return id;
    }

    public String getJoinUrl() {
        return joinUrl;
    }

    public String getPmi() {
        return pmi;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getTopic() {
        return topic;
    }

    public int getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAgenda(String agenda) {
        this.agenda = agenda;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setJoinUrl(String joinUrl) {
        this.joinUrl = joinUrl;
    }

    public void setPmi(String pmi) {
        this.pmi = pmi;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
