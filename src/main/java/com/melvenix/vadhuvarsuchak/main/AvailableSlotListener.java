/*
 * Collects the keys whose value is "nill" into the activity's availableSlots, intersects them with
 * nillSlots, and turns what remains into labels in both slotNames and slotNameArray. It then shows
 * the page at the stored position if no page is loaded yet.
 */
package com.melvenix.vadhuvarsuchak.main;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Iterator;

class AvailableSlotListener implements ValueEventListener {
   final CandidateViewPagerActivity.PageLoader loader;
   final int position;

   AvailableSlotListener(CandidateViewPagerActivity.PageLoader loader, int position) {
      this.loader = loader;
      this.position = position;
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
            if (((String) child.getValue()).contentEquals("nill")) {
               this.loader.activity.availableSlots.add(child.getKey());
            }
         }

         // retainAll keeps only keys found in both collections: nillSlots [a, b, c] with
         // availableSlots [b, c, d] leaves [b, c]. If nillSlots is still empty, no labels are
         // built.
         this.loader.activity.nillSlots.retainAll(this.loader.activity.availableSlots);
         this.loader.activity.slotNames = new ArrayList<>();
         Iterator<String> slotIds = this.loader.activity.nillSlots.iterator();

         while(slotIds.hasNext()) {
            String slotId = slotIds.next();
            String label = this.loader.slotLabel(slotId);
            this.loader.activity.slotNames.add(label);
            // The array is rebuilt on every pass, so after the loop it matches slotNames. With no
            // slots left, it keeps its earlier value.
            this.loader.activity.slotNameArray = new String[this.loader.activity.slotNames.size()];
            this.loader.activity.slotNameArray = this.loader.activity.slotNames.toArray(this.loader.activity.slotNameArray);
         }

         if (!this.loader.activity.pageLoaded) {
            this.loader.showPage(this.loader.pages.get(this.position));
         }
      }

   }
}
