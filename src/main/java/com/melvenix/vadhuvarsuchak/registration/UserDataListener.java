/*
 * Receives a user's Firebase node and copies its fields into the app's preferences. Which
 * constructor was used decides the target screen: the login variant writes through LoginActivity
 * and then stores the password remotely, and the register variant writes through RegisterActivity.
 * Missing children become the text "null", so a missing viewer type fails to parse and falls back
 * to type 1.
 */
package com.melvenix.vadhuvarsuchak.registration;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import app.common.AppUtils;
import app.common.PreferenceStore;

class UserDataListener implements ValueEventListener {

    final LoginActivity loginActivity;
    final String password;
    final RegisterActivity registerActivity;

    /**
     * Login mode: keeps the password so onDataChange can write it back after the profile is
     * copied.
     */
    UserDataListener(LoginActivity loginActivity, String pass) {
        this.loginActivity = loginActivity;
        password = pass;
        this.registerActivity = null;
    }

    /**
     * Register mode: leaves loginActivity and password null; onDataChange checks registerActivity
     * first to choose this path.
     */
    UserDataListener(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
        this.loginActivity = null;
        password = null;
    }

    @Override
    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        if (registerActivity != null) {
            onRegisterDataChange(dataSnapshot);
            return;
        }
        // String.valueOf turns a missing child into "null", and that text is what gets stored.
        String iType = String.valueOf(dataSnapshot.child("UserInstallationType").getValue());
        String vType = String.valueOf(dataSnapshot.child("UserViewerTypePref").getValue());
        String bookId = String.valueOf(dataSnapshot.child("UserBookID").getValue());
        String email = String.valueOf(dataSnapshot.child("UserEmailAddr").getValue());
        String imei = (String) dataSnapshot.child("UserIMEINumber").getValue();

        try {
            int vt = Integer.parseInt(vType);
            loginActivity.prefs.putInt(loginActivity.context, "PREF_USER_TYPE", vt);
        } catch (Exception ignored)
        {
            loginActivity.prefs.putInt(loginActivity.context, "PREF_USER_TYPE", 1);
        }
        loginActivity.prefs.putString(loginActivity.context, "PREF_INSTALLATION_TYPE", iType);
        loginActivity.prefs.putString(loginActivity.context, "PREF_USER_BOOKID", bookId);
        // The email address goes into PREF_USER_NAME.
        loginActivity.prefs.putString(loginActivity.context, "PREF_USER_NAME", email);
        loginActivity.prefs.putString(loginActivity.context, "PREF_DEVICE_IMEI", AppUtils.getDeviceImei(loginActivity.context));
        loginActivity.prefs.putBoolean(loginActivity.context, PreferenceStore.keyUserWithBookId, true);
        loginActivity.savePasswordRemote(password);
    }

    /**
     * Register-mode copy. Unlike the login path, it stores the device's Android ID as
     * PREF_DEVICE_IMEI and does not set the book-ID flag or write a password.
     */
    private void onRegisterDataChange(DataSnapshot dataSnapshot) {
        String installationType = String.valueOf(dataSnapshot.child("UserInstallationType").getValue());
        String viewerTypePref   = String.valueOf(dataSnapshot.child("UserViewerTypePref").getValue());
        String userBookId       = String.valueOf(dataSnapshot.child("UserBookID").getValue());
        String userEmailAddr    = String.valueOf(dataSnapshot.child("UserEmailAddr").getValue());
        String userIMEINumber   = (String)dataSnapshot.child("UserIMEINumber").getValue();

        // Store user type in shared preference
        registerActivity.prefs.putString(registerActivity.context, "PREF_INSTALLATION_TYPE", installationType);
        try {
            // A missing or non-numeric viewer type, such as "null", throws here and falls back to
            // type 1.
            int viewerType = Integer.parseInt(viewerTypePref);
            registerActivity.prefs.putInt(registerActivity.context, "PREF_USER_TYPE", viewerType);
        } catch(Exception e) {
            registerActivity.prefs.putInt(registerActivity.context, "PREF_USER_TYPE", 1);
        }

        registerActivity.prefs.putString(registerActivity.context, "PREF_USER_BOOKID", userBookId);
        registerActivity.prefs.putString(registerActivity.context, "PREF_USER_NAME", userEmailAddr);
        registerActivity.prefs.putString(registerActivity.context, "PREF_DEVICE_IMEI", AppUtils.getAndroidId(registerActivity.context));
    }

    /**
     * A cancelled read changes no preferences.
     */
    @Override
    public void onCancelled(@NonNull DatabaseError firebaseError) {
    }
}
