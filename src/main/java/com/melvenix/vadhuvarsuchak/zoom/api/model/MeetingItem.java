/*
 * Holds a meeting as decoded by Gson, wider than Meeting: it adds host email, passwords, a start
 * URL, a status, a pre-schedule flag and a nested Settings object. @SerializedName ties snake_case
 * keys to camelCase fields. One constructor sets all nineteen fields, and the no-argument one
 * fills in empty strings, zeros, false and a fresh Settings. Because that no-argument constructor
 * exists, Gson runs it before decoding, so keys missing from the JSON keep those defaults instead
 * of becoming null.
 */
package com.melvenix.vadhuvarsuchak.zoom.api.model;

import com.google.gson.annotations.SerializedName;

public class MeetingItem {
    /**
     * Takes all nineteen values in declaration order. The Settings argument is stored by
     * reference, so changes made through the caller's reference show up in this item.
     */
    public MeetingItem(String agenda, int duration, String encryptedPassword, String h323Password, String hostEmail, String hostId, Long id, String joinUrl, String password, String pmi, boolean preSchedule, Settings settings, String startTime, String startUrl, String status, String timezone, String topic, int type, String uuid) {
        this.agenda = agenda;
        this.duration = duration;
        this.encryptedPassword = encryptedPassword;
        this.h323Password = h323Password;
        this.hostEmail = hostEmail;
        this.hostId = hostId;
        this.id = id;
        this.joinUrl = joinUrl;
        this.password = password;
        this.pmi = pmi;
        this.preSchedule = preSchedule;
        this.settings = settings;
        this.startTime = startTime;
        this.startUrl = startUrl;
        this.status = status;
        this.timezone = timezone;
        this.topic = topic;
        this.type = type;
        this.uuid = uuid;
    }

    String agenda;
    int duration;
    @SerializedName("encrypted_password")
    String encryptedPassword;
    @SerializedName("h323_password")
    String h323Password;
    @SerializedName("host_email")
    String hostEmail;
    @SerializedName("host_id")
    String hostId;
    /**
     * Boxed Long. The no-argument constructor sets it to 0, so only the full constructor or setId
     * can leave it null.
     */
    Long id;
    @SerializedName("join_url")
    String joinUrl;
    String password;
    String pmi;
    @SerializedName("pre_schedule")
    boolean preSchedule;
    /**
     * Decoded from a nested JSON object under the settings key; inside it, only join_before_host
     * is mapped.
     */
    Settings settings;
    @SerializedName("start_time")
    String startTime;
    @SerializedName("start_url")
    String startUrl;
    String status;
    String timezone;
    String topic;
    int type;
    String uuid;

    public String getAgenda() {
        return agenda;
    }

    public int getDuration() {
        return duration;
    }

    public String getEncryptedPassword() {
        return encryptedPassword;
    }

    public String getH323Password() {
        return h323Password;
    }

    public String getHostEmail() {
        return hostEmail;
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

    public String getPassword() {
        return password;
    }

    public String getPmi() {
        return pmi;
    }

    /**
     * Returns the held Settings object itself, so calling setJoinBeforeHost on the result changes
     * this item.
     */
    public Settings getSettings() {
        return settings;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStartUrl() {
        return startUrl;
    }

    public String getStatus() {
        return status;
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

    public boolean isPreSchedule() {
        return preSchedule;
    }

    public void setAgenda(String agenda) {
        this.agenda = agenda;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEncryptedPassword(String encryptedPassword) {
        this.encryptedPassword = encryptedPassword;
    }

    public void setH323Password(String h323Password) {
        this.h323Password = h323Password;
    }

    public void setHostEmail(String hostEmail) {
        this.hostEmail = hostEmail;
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

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPmi(String pmi) {
        this.pmi = pmi;
    }

    public void setPreSchedule(boolean preSchedule) {
        this.preSchedule = preSchedule;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStartUrl(String startUrl) {
        this.startUrl = startUrl;
    }

    public void setStatus(String status) {
        this.status = status;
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

    /**
     * Gson calls this constructor before filling fields from JSON, so any key that is not present
     * keeps the value set here. For example, a reply with no topic key leaves topic as an empty
     * string, not null.
     */
    public MeetingItem() {
        // Empty strings let callers use string methods on a default item without a null check.
        agenda = "";
        duration = 0;
        encryptedPassword = "";
        h323Password = "";
        hostEmail = "";
        hostId = "";
        // Zero rather than null, so getId() on a default item unboxes without error.
        id = Long.valueOf(0L);
        joinUrl = "";
        password = "";
        pmi = "";
        preSchedule = false;
        // A new Settings for each item, so two default items never share one flag object.
        settings = new Settings(false);
        startTime = "";
        startUrl = "";
        status = "";
        timezone = "";
        topic = "";
        type = 0;
        uuid = "";
    }
}
