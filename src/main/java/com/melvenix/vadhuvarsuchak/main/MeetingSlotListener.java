/*
 * Runs the first check of a booking request: in the given snapshot it finds the Day slot keyed by
 * the selected time. If the slot's value is not "nill", it alerts the user. Otherwise it reads
 * regId's meetings once and hands them to MeetingAcceptListener, which repeats the check on that
 * side before booking.
 */
package com.melvenix.vadhuvarsuchak.main;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Iterator;

import app.common.AppUtils;
import app.common.MeetingKeys;

class MeetingSlotListener implements ValueEventListener {
   /**
    * This is the profile to book with; MeetingAcceptListener reads it through this field.
    */
   final String regId;
   final CandidateViewPagerActivity.PageLoader loader;

   MeetingSlotListener(CandidateViewPagerActivity.PageLoader loader, String regId) {
      this.loader = loader;
      this.regId = regId;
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
            if (node.getKey().contentEquals("Day")) {
               Iterator<? extends DataSnapshot> slots = node.getChildren().iterator();

               while(slots.hasNext()) {
                  DataSnapshot slot = slots.next();
                  if (slot.getKey().contentEquals(this.loader.activity.selectedTime)) {
                     if (!slot.getValue().toString().contentEquals("nill")) {
                        AppUtils.showAlert(this.loader.activity.context, "This time slot is not available, please select other time slot.");
                     } else {
                        // A single-value read fires once, so each free-slot match here starts at
                        // most one booking check.
                        FirebaseDatabase.getInstance().getReference(MeetingKeys.meetings).child(this.regId).orderByKey().addListenerForSingleValueEvent(new MeetingAcceptListener(this));
                     }
                  }
               }
            }
         }
      }

   }
}
