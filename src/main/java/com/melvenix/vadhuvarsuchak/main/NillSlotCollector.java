/*
 * Adds to the activity's nillSlots the key of each child in the snapshot whose string value is
 * "nill". AvailableSlotListener narrows nillSlots with retainAll, so only keys gathered here
 * before it runs can become slot labels.
 */
package com.melvenix.vadhuvarsuchak.main;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.Iterator;

class NillSlotCollector implements ValueEventListener {
   final CandidateViewPagerActivity.PageLoader loader;

   NillSlotCollector(CandidateViewPagerActivity.PageLoader loader) {
      this.loader = loader;
   }

   @Override
   public void onCancelled(DatabaseError error) {
   }

   @Override
   public void onDataChange(DataSnapshot snapshot) {
      if (snapshot.exists()) {
         Iterator<? extends DataSnapshot> children = snapshot.getChildren().iterator();

         while(children.hasNext()) {
            DataSnapshot child = children.next();
            String value = (String) child.getValue();
            String key = child.getKey();
            if (value.contentEquals("nill")) {
               this.loader.activity.nillSlots.add(key);
            }
         }
      }

   }
}
