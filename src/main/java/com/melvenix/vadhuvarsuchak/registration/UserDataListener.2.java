package com.melvenix.vadhuvarsuchak.registration;

import com.google.firebase.database.DataSnapshot;

import database.DatabaseError;
import database.ValueListener;

import app.common.AppUtils;

class UserDataListener implements ValueListener {
    final RegisterActivity registerActivity;

    UserDataListener(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        String installationType = String.valueOf(dataSnapshot.child("UserInstallationType").getValue());
        String viewerTypePref   = String.valueOf(dataSnapshot.child("UserViewerTypePref").getValue());
        String userBookId       = String.valueOf(dataSnapshot.child("UserBookID").getValue());
        String userEmailAddr    = String.valueOf(dataSnapshot.child("UserEmailAddr").getValue());
        String userIMEINumber   = (String)dataSnapshot.child("UserIMEINumber").getValue();

        // Store user type in shared preference
        registerActivity.prefs.putString(registerActivity.context, "PREF_INSTALLATION_TYPE", installationType);
        try {
            int viewerType = Integer.parseInt(viewerTypePref);
            registerActivity.prefs.putInt(registerActivity.context, "PREF_USER_TYPE", viewerType);
        } catch(Exception e) {
            registerActivity.prefs.putInt(registerActivity.context, "PREF_USER_TYPE", 1);
        }

        registerActivity.prefs.putString(registerActivity.context, "PREF_USER_BOOKID", userBookId);
        registerActivity.prefs.putString(registerActivity.context, "PREF_USER_NAME", userEmailAddr);
        registerActivity.prefs.putString(registerActivity.context, "PREF_DEVICE_IMEI", AppUtils.getAndroidId(registerActivity.context));
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }
}
