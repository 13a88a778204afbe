package com.melvenix.vadhuvarsuchak.main;

import com.google.firebase.database.DataSnapshot;

import java.util.Iterator;

import ka.g_2;

class NillSlotCollector implements g_2 {
   final CandidateViewPagerActivity.PageLoader loader;

   NillSlotCollector(CandidateViewPagerActivity.PageLoader loader) {
      this.loader = loader;
   }

   @Override
   public void onCancelled(ka.a_2 error) {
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
