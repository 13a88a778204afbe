/*
 * Runs the second check before booking: in the other profile's meeting node it finds the Day slot
 * for the chosen time. It books only when that slot is "nill" and no local MeetingMyReceivedDay
 * row exists for that profile. Booking writes the slot plus sent and received entries on both
 * sides, clears the pending request, and records the pair under a coordinator table. It then saves
 * meeting details in preferences, schedules the meeting, emails the current user and closes the
 * activity.
 */
package com.melvenix.vadhuvarsuchak.main;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.razorpay.R;

import java.util.Iterator;

import app.common.AppUtils;
import app.common.MeetingKeys;
import database.DatabaseManager;
import app.mail.MailData;
import app.mail.MailSender;

class MeetingAcceptListener implements ValueEventListener {
   final MeetingSlotListener slotListener;

   MeetingAcceptListener(MeetingSlotListener slotListener) {
      this.slotListener = slotListener;
   }

   @Override
   public void onCancelled(DatabaseError error) {
   }

   @Override
   public void onDataChange(DataSnapshot snapshot) {
      if (snapshot.exists()) {
         Iterator<? extends DataSnapshot> nodes = snapshot.getChildren().iterator();

         while(nodes.hasNext()) {
            DataSnapshot node = nodes.next();
            // Only the child keyed "Day" holds per-time slots here; every other child is skipped.
            if (!node.getKey().contentEquals("Day")) {
               continue;
            }

            Iterator<? extends DataSnapshot> slots = node.getChildren().iterator();

            while(slots.hasNext()) {
               DataSnapshot slot = slots.next();
               CandidateViewPagerActivity activity = this.slotListener.loader.activity;
               String regId = this.slotListener.regId;
               // Only the slot whose key equals selectedTime is acted on, so each Day node yields
               // at most one alert or booking.
               if (slot.getKey().contentEquals(activity.selectedTime)) {
                  if (!slot.getValue().toString().contentEquals("nill")) {
                     AppUtils.showAlert(activity.context, "This time slot is not available, please select other time slot.");
                  } else if (AppUtils.existsById(activity.context, regId, "MeetingMyReceivedDay")) {
                     AppUtils.showAlert(activity.context, "Your meeting is already scheduled");
                  } else {
                     DatabaseReference root = FirebaseDatabase.getInstance().getReference();
                     // The chosen time key links both profiles. The current book id's Day and sent
                     // entries point to regId, and regId's received and Day entries point back, so
                     // both Day nodes now show the slot as taken.
                     root.child(MeetingKeys.meetings).child(MainActivity.currentBookId).child(MeetingKeys.day).child(activity.selectedTime).setValue(regId);
                     AppUtils.insertRow("MyAcceptedMeetings", regId);
                     root.child(MeetingKeys.meetings).child(MainActivity.currentBookId).child(MeetingKeys.mySentMeetings).child(activity.selectedTime).setValue(regId);
                     root.child(MeetingKeys.meetings).child(regId).child(MeetingKeys.myReceivedMeetings).child(activity.selectedTime).setValue(MainActivity.currentBookId);
                     root.child(MeetingKeys.meetings).child(regId).child(MeetingKeys.day).child(activity.selectedTime).setValue(MainActivity.currentBookId);
                     // Once the request becomes a meeting, it is removed from both sides: regId's
                     // sent list and the current book id's received list.
                     root.child(MeetingKeys.meetings).child(regId).child(MeetingKeys.sentRequests).child(MainActivity.currentBookId).removeValue();
                     root.child(MeetingKeys.meetings).child(MainActivity.currentBookId).child(MeetingKeys.receivedRequests).child(regId).removeValue();
                     // The gender preference, defaulting to MALE, picks whose table number keys
                     // the coordinator entry. A male user files under regId's table as regId
                     // mapped to otherUserId; otherwise it files under otherUserId's table as
                     // otherUserId mapped to regId.
                     if (activity.preferenceStore.getString(activity.context, "PREF_USER_GENDER", "MALE").contentEquals("MALE")) {
                        String tableNumber = AppUtils.queryColumnById(regId, DatabaseManager.TABLE_NAME);
                        root.child(MeetingKeys.coordinator).child(tableNumber).child(activity.selectedTime).child(regId).setValue(activity.otherUserId);
                     } else {
                        String tableNumber = AppUtils.queryColumnById(activity.otherUserId, DatabaseManager.TABLE_NAME);
                        root.child(MeetingKeys.coordinator).child(tableNumber).child(activity.selectedTime).child(activity.otherUserId).setValue(regId);
                     }

                     // These preferences keep the meeting's profile id, topic and time, and set
                     // the pushed flag before scheduleMeeting runs.
                     activity.preferenceStore.putString(activity.context, "PREF_ZOOM_CURRENT_REG_ID", regId);
                     activity.preferenceStore.putString(activity.context, "PREF_ZOOM_CURRENT_MEETING_TOPIC", activity.meetingTopic(regId));
                     activity.preferenceStore.putString(activity.context, "PREF_ZOOM_CURRENT_MEETING_SELECTED_TIME", activity.selectedTime);
                     activity.preferenceStore.putBoolean(activity.context, "PREF_ZOOM_MEETING_PUSHED", true);
                     activity.scheduleMeeting(activity.meetingTopic(regId), activity.selectedTime);
                     MailData mail = new MailData();
                     mail.setRecipient(activity.getUserField(activity.currentUserId, DatabaseManager.EMAIL_COLUMN, activity.context));
                     String userName = activity.getUserField(activity.currentUserId, DatabaseManager.NAME_COLUMN, activity.context);
                     mail.setBody("Dear " + userName + ",\n" + "your sent request to " + activity.getUserField(activity.otherUserId, DatabaseManager.NAME_COLUMN, activity.context) + " has been accepted by them. Kindly check the app for further details.\n" + "Regards, Team " + activity.getString(R.string.app_name) + ".");
                     (new MailSender()).execute(mail);
                     activity.finish();
                  }
               }
            }
         }
      }
   }
}
