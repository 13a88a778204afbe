/*
 * Handles a one-time read of a meeting's result node. Only when that node does not exist, it
 * writes the meeting object twice: once under the meetings node for the meeting's participant,
 * keyed by Zoom meeting id, and once at the zoomMeeting path off the given reference. When data is
 * already stored there, nothing is written.
 */
package com.melvenix.vadhuvarsuchak.main;

import com.melvenix.vadhuvarsuchak.zoom.ZoomMeetingObject;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import app.common.MeetingKeys;

class MeetingSaveListener implements ValueEventListener {
    final MyTotalZoomMeetingsActivity activity;
    final DatabaseReference reference;
    final ZoomMeetingObject meetingObject;

    MeetingSaveListener(MyTotalZoomMeetingsActivity activity, DatabaseReference reference, ZoomMeetingObject meetingObject) {
        this.activity = activity;
        this.reference = reference;
        this.meetingObject = meetingObject;
    }

    @Override
    public void onCancelled(DatabaseError paramDatabaseError) {
        paramDatabaseError.toException();
    }

    @Override
    public void onDataChange(DataSnapshot paramDataSnapshot) {

        if (!paramDataSnapshot.exists()) {

            // With the root reference that loadMeetingItem passes in, the second write lands at
            // zoomMeeting/<meeting id> directly under the database root.
            reference.child(MeetingKeys.meetings).child(meetingObject.getMeeting_participant()).child(MeetingKeys.zoomMeeting + "/" + meetingObject.getZoom_meeting_id()).setValue(meetingObject);
            reference.child(MeetingKeys.zoomMeeting + "/" + meetingObject.getZoom_meeting_id()).setValue(meetingObject);

        }
    }
}
