/*
 * Reads the user's remaining contact views from a snapshot. If views are left, it shows a dialog
 * asking the user to type back a random four-digit code. On a match it lowers the count in the
 * database and in preferences, then opens the profile's contact. With no views left, or no stored
 * count, it opens BuyNowActivity instead.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.melvenix.vadhuvarsuchak.registration.BuyNowActivity;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.rishteydhaage.dashnamgosavi.R;

import app.common.AppUtils;
import app.common.MeetingKeys;

class ContactCodeListener implements ValueEventListener {
   final CandidateViewPagerActivity.PageLoader loader;
   final DatabaseReference reference;
   final FirebaseUser user;
   final String profileId;

   ContactCodeListener(CandidateViewPagerActivity.PageLoader loader, DatabaseReference reference, FirebaseUser user, String profileId) {
      this.loader = loader;
      this.reference = reference;
      this.user = user;
      this.profileId = profileId;
   }

   // Uses up one contact view when the typed code matches the one shown
   private void verifyCodeAndOpen(EditText codeInput, String code, DatabaseReference reference, FirebaseUser user, int contactsLeft, String profileId, DialogInterface dialog, int which) {
      // The typed text is trimmed before comparing, so spaces around the code still match. The
      // database gets the new count as a string while preferences hold it as an int, so 3 left
      // writes "2" and 2.
      if (codeInput.getText().toString().trim().toLowerCase().equalsIgnoreCase(code)) {
         reference.child(MeetingKeys.users).child(user.getUid()).child("UserViewContacts").setValue("" + (contactsLeft - 1));
         this.loader.activity.preferenceStore.putInt(this.loader.activity.context, "PREF_USER_VIEW_PROFILES_CONTACT", contactsLeft - 1);
         this.loader.activity.openContact(profileId);
      } else {
         Toast.makeText(this.loader.activity.context, "Enter 4 digit code properly.", Toast.LENGTH_SHORT).show();
      }

   }

   @Override
   public void onCancelled(DatabaseError error) {
   }

   @Override
   public void onDataChange(DataSnapshot snapshot) {
      if (snapshot.exists()) {
         // The count is stored as a string, so it is parsed. A missing value shows an error toast
         // and falls through as zero, which sends the user to BuyNowActivity.
         String contactsValue = (String) snapshot.child("UserViewContacts").getValue();
         int contactsLeft;
         if (contactsValue != null) {
            contactsLeft = Integer.parseInt(contactsValue);
         } else {
            Toast.makeText(this.loader.activity.context, "Something went wrong.", Toast.LENGTH_SHORT).show();
            contactsLeft = 0;
         }

         if (contactsLeft > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.loader.activity.context);
            View view = this.loader.activity.getLayoutInflater().inflate(R.layout.layout_custom_promo_code, null);
            builder.setView(view);
            EditText codeInput = (EditText) view.findViewById(R.id.edit1);
            // A fresh code from AppUtils.randomInRange(1000, 9999) is made for each dialog and
            // printed in its message. The positive button checks the typed text against this same
            // value.
            String code = AppUtils.randomInRange(1000, 9999);
            builder.setTitle(com.razorpay.R.string.app_name);
            builder.setMessage("You have left with " + contactsLeft + " Contact number access. Please enter " + code + " below to continue.");
            // remaining is an effectively final copy that the lambda can capture; contactsLeft
            // cannot be captured because it is assigned on two branches.
            int remaining = contactsLeft;
            builder.setPositiveButton("View Profile", (dialog, which) -> {
               verifyCodeAndOpen(codeInput, code, this.reference, this.user, remaining, this.profileId, dialog, which);
            });
            builder.setNegativeButton("Cancel", (dialog, which) -> {
            });
            builder.create().show();
         } else {
            this.loader.activity.startActivity(new Intent(this.loader.activity.context, BuyNowActivity.class));
         }
      }

   }
}
