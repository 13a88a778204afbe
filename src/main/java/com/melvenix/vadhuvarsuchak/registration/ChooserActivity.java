/*
 * Serves as the entry screen where the user picks new registration or login, or contacts support
 * by email or WhatsApp. onCreate inflates the binding, shows a fixed version label, starts a data
 * sync and renders the EULA HTML with clickable red links. It then warns when Play services are
 * unavailable, shows any pending validation message saved in preferences, and subscribes to a
 * remote Firebase flag that toggles the registration section. Notification permission is requested
 * last. The public handlers take a View so they can act as click callbacks, and each navigation
 * handler finishes this activity after starting the next one.
 */
package com.melvenix.vadhuvarsuchak.registration;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.common.AppUtils;
import app.common.MeetingKeys;
import app.common.PreferenceStore;
import app.common.ZipDataLoader;

import com.google.android.gms.common.GoogleApiAvailability;
import com.melvenix.vadhuvarsuchak.editprofile.RegisterNewProfileActivity;
import com.melvenix.vadhuvarsuchak.util.AppController;
import com.rishteydhaage.dashnamgosavi.R;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import databinding.ChooserBinding;

public class ChooserActivity extends AppCompatActivity {

    Context context;
    private View rootView;
    private PreferenceStore preferenceStore;
    private ChooserBinding binding;

    /**
     * Uses the application context, so the answer does not depend on this activity instance; it is
     * only consulted behind the SDK check below.
     */
    private boolean hasNotificationPermission() {
        return  ContextCompat.checkSelfPermission(AppController.getAppContext(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }
    private void requestNotificationPermission() {
        // POST_NOTIFICATIONS became a runtime permission only in Android 13 (TIRAMISU), so older
        // devices never see a prompt, and a granted permission is not requested again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !hasNotificationPermission()) {
            String[] notificationPermission = {Manifest.permission.POST_NOTIFICATIONS};
            androidx.core.app.ActivityCompat.requestPermissions(ChooserActivity.this, notificationPermission, 1);
        }
    }

    /**
     * Finishing here means back from the registration screen leaves the app instead of returning
     * to this chooser.
     */
    public void NewUserCall(View view) {
        Intent go = new Intent(getBaseContext(), RegisterNewProfileActivity.class);
        startActivity(go);
        finish();
    }

    /**
     * Same pattern as NewUserCall, but it opens the login screen.
     */
    public void RegisteredUserCall(View view) {
        Intent go = new Intent(getBaseContext(), LoginActivity.class);
        startActivity(go);
        finish();
    }

    /**
     * A status of 0 is ConnectionResult.SUCCESS; any other status, such as missing, outdated or
     * disabled, counts as unavailable.
     */
    public boolean isPlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ChooserBinding.inflate(getLayoutInflater());
        setContentView(rootView = binding.getRoot());

        // The version label is a fixed string, not read from the package info, so it must be
        // edited by hand on each release.
        binding.versionText.setText("V - 4.59.2301021058");

        context = this;
        preferenceStore =	new PreferenceStore();

        ZipDataLoader.startSync(context, "ChooserActivity", false);

        String EULAtext = getString(R.string.EULA_text);
        // Without LinkMovementMethod, the anchors in the EULA HTML would render as links but would
        // not respond to taps.
        binding.eulaText.setMovementMethod(LinkMovementMethod.getInstance());
        // From Android N, the flagged overload replaces the deprecated single-argument fromHtml,
        // and FROM_HTML_MODE_LEGACY keeps the same rendering as the older call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.eulaText.setText(Html.fromHtml(EULAtext, Html.FROM_HTML_MODE_LEGACY));
        } else {
            binding.eulaText.setText(Html.fromHtml(EULAtext));
        }
        binding.eulaText.setLinkTextColor(Color.RED);

        if (!isPlayServicesAvailable(context)) {
            AppUtils.showAlert(context, getString(R.string.update_google_play_services));
        }
        // "NoData" is the sentinel default, so the dialog appears only when some message has been
        // stored under PREF_WAITING_FOR_VALIDATION.
        String message = preferenceStore.getString2(context, "PREF_WAITING_FOR_VALIDATION", "NoData");
        if (!message.contentEquals("NoData")) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
            builder.setMessage(message);
            // onDialogOk is empty, so OK only dismisses the dialog; together with
            // setCancelable(false), the button is the only way to close it.
            builder.setPositiveButton(context.getString(android.R.string.ok), ChooserActivity::onDialogOk);
            builder.setCancelable(false);
            builder.show();
        }

        // Shows or hides the registration option according to the remote flag
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference(MeetingKeys.showRegistrationOption).addValueEventListener(new ValueEventListener() {

            @Override
            public void onCancelled(DatabaseError error) {
                // The exception is built but neither thrown nor logged, so a cancelled listener
                // just leaves the registration layout as it was.
                error.toException();
            }

            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                // addValueEventListener keeps this listener attached, so it fires on every change
                // and the layout follows the remote flag live. Only the exact string "true" shows
                // the section, while "True" or "false" hide it. An absent value yields null, whose
                // contentEquals call throws and is caught below, leaving the visibility unchanged.
                try {
                    String currValue = snapshot.getValue(String.class);

                    if (currValue.contentEquals("true")) {
                        binding.registrationLayout.setVisibility(View.VISIBLE);
                    } else {
                        binding.registrationLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        requestNotificationPermission();
    }
    private static void onDialogOk(DialogInterface dialog, int which) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chooser_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes the activity and the franchise item swaps this screen for
        // RegisterActivity. The reset item calls clearApplicationUserData, which wipes all of the
        // app's stored data and stops its process.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.menu_franchise_login) {
            Intent returnIntent = new Intent(getBaseContext(), RegisterActivity.class);
            startActivity(returnIntent);
            finish();
        } else if (id == R.id.menu_reset_app_data) {
            ((ActivityManager) context.getSystemService(ACTIVITY_SERVICE)).clearApplicationUserData();
        }

        // Returning false even for handled items lets the framework continue its own processing of
        // the selection.
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    public void sendEmailSupport(View v) {
        // The support address comes from preferences, and the built-in address is used when none
        // has been stored.
        String address = preferenceStore.getString2(context, PreferenceStore.keyAppSupportEmailAddress, "support@helpdesk.example");
        // ACTION_SENDTO with a bare "mailto:" URI limits the handlers to email apps. The recipient
        // goes in EXTRA_EMAIL as a one-element array, which is the form that extra expects.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for " + getString(com.razorpay.R.string.app_name));
        Intent chooser;
        try {
            chooser = Intent.createChooser(emailIntent, "Choose Email Client");
            startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            // When no email client can be resolved, the user gets an alert instead of a crash.
            emailIntent .putExtra(Intent.EXTRA_TEXT, "");
            AppUtils.showAlert(context, getString(R.string.no_email_client));
        }
    }

    public void sendWhatsappSupport(View v) {
        // wa.me expects the number as digits with the country code and no plus sign, as in the
        // default; the resulting https link opens WhatsApp or a browser.
        String phonenumber = preferenceStore.getString2(context, PreferenceStore.keyAppSupportPhoneNumber, "910000000000");
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + phonenumber)));
    }
}
