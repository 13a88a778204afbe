/*
 * Holds one meeting record as Firebase Realtime Database reads and writes it, with every value a
 * string. Each public field carries a @PropertyName equal to its own name, and the getters and
 * setters use the same snake_case names, so database keys, fields and accessors line up. Firebase
 * builds instances through the implicit no-argument constructor.
 */
package com.melvenix.vadhuvarsuchak.zoom;

import com.google.firebase.database.PropertyName;

public class ZoomMeetingObject {
    /**
     * Set to the claiming user's stored name, or admin by default, when the coordinator screen
     * claims the meeting.
     */
    @PropertyName("meeting_coordinator")
    public String meeting_coordinator;
    @PropertyName("meeting_feedback")
    public String meeting_feedback;
    @PropertyName("meeting_finished")
    public String meeting_finished;
    @PropertyName("meeting_host")
    public String meeting_host;
    @PropertyName("meeting_participant")
    public String meeting_participant;
    /**
     * The coordinator screen sets this to assigned right after it claims the meeting.
     */
    @PropertyName("meeting_status")
    public String meeting_status;
    @PropertyName("meeting_topic")
    public String meeting_topic;
    /**
     * The scan and claim code pass this straight to child() as the key in both the pending and
     * result tables, and the stored-id preference holds the same value.
     */
    @PropertyName("zoom_meeting_id")
    public String zoom_meeting_id;
    @PropertyName("zoom_meeting_password")
    public String zoom_meeting_password;
    /**
     * Both tables are ordered by this value as a string, so the sort follows character order; for
     * example "10:00" comes before "9:00".
     */
    @PropertyName("zoom_meeting_timing")
    public String zoom_meeting_timing;

    public String getMeeting_coordinator() {
        return this.meeting_coordinator;
    }

    public String getMeeting_feedback() {
        return this.meeting_feedback;
    }

    public String getMeeting_finished() {
        return this.meeting_finished;
    }

    public String getMeeting_host() {
        return this.meeting_host;
    }

    public String getMeeting_participant() {
        return this.meeting_participant;
    }

    public String getMeeting_status() {
        return this.meeting_status;
    }

    public String getMeeting_topic() {
        return this.meeting_topic;
    }

    public String getZoom_meeting_id() {
        return this.zoom_meeting_id;
    }

    public String getZoom_meeting_password() {
        return this.zoom_meeting_password;
    }

    public String getZoom_meeting_timing() {
        return this.zoom_meeting_timing;
    }

    public void setMeeting_coordinator(String meeting_coordinator) {
        this.meeting_coordinator = meeting_coordinator;
    }

    public void setMeeting_feedback(String meeting_feedback) {
        this.meeting_feedback = meeting_feedback;
    }

    public void setMeeting_finished(String meeting_finished) {
        this.meeting_finished = meeting_finished;
    }

    public void setMeeting_host(String meeting_host) {
        this.meeting_host = meeting_host;
    }

    public void setMeeting_participant(String meeting_participant) {
        this.meeting_participant = meeting_participant;
    }

    public void setMeeting_status(String meeting_status) {
        this.meeting_status = meeting_status;
    }

    public void setMeeting_topic(String meeting_topic) {
        this.meeting_topic = meeting_topic;
    }

    public void setZoom_meeting_id(String zoom_meeting_id) {
        this.zoom_meeting_id = zoom_meeting_id;
    }

    public void setZoom_meeting_password(String zoom_meeting_password) {
        this.zoom_meeting_password = zoom_meeting_password;
    }

    public void setZoom_meeting_timing(String zoom_meeting_timing) {
        this.zoom_meeting_timing = zoom_meeting_timing;
    }
}
