package com.melvenix.vadhuvarsuchak.registration;

import androidx.annotation.NonNull;

import com.google.firebase.database.a_2;

import ka.g_2;

import app.common.AppUtils;
import app.common.PreferenceStore;

class UserDataListener implements g_2 {

    final LoginActivity loginActivity;
    final String password;

    UserDataListener(LoginActivity loginActivity, String pass) {
        this.loginActivity = loginActivity;
        password = pass;
    }

    @Override
    public void onDataChange(@NonNull a_2 dataSnapshot) {
        String iType = String.valueOf(dataSnapshot.b("UserInstallationType").g());
        String vType = String.valueOf(dataSnapshot.b("UserViewerTypePref").g());
        String bookId = String.valueOf(dataSnapshot.b("UserBookID").g());
        String email = String.valueOf(dataSnapshot.b("UserEmailAddr").g());
        String imei = (String) dataSnapshot.b("UserIMEINumber").g();

        try {
            int vt = Integer.parseInt(vType);
            loginActivity.prefs.putInt(loginActivity.context, "PREF_USER_TYPE", vt);
        } catch (Exception ignored)
        {
            loginActivity.prefs.putInt(loginActivity.context, "PREF_USER_TYPE", 1);
        }
        loginActivity.prefs.putString(loginActivity.context, "PREF_INSTALLATION_TYPE", iType);
        loginActivity.prefs.putString(loginActivity.context, "PREF_USER_BOOKID", bookId);
        loginActivity.prefs.putString(loginActivity.context, "PREF_USER_NAME", email);
        loginActivity.prefs.putString(loginActivity.context, "PREF_DEVICE_IMEI", AppUtils.getDeviceImei(loginActivity.context));
        loginActivity.prefs.putBoolean(loginActivity.context, PreferenceStore.keyUserWithBookId, true);
        loginActivity.savePasswordRemote(password);
    }

    @Override
    public void onCancelled(@NonNull ka.a_2 firebaseError) {
    }
}
