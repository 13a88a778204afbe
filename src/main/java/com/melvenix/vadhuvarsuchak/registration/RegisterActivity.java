/*
 * Runs a registration screen that checks the entered name, mobile number, password and email, and
 * also requires the password to match a master password kept in preferences. After that it queries
 * the Firebase Realtime Database for the email. If the email is already stored it signs in with
 * Firebase Auth; otherwise it creates an account, saves a UserRecord and writes several
 * preferences. Moving to MainActivity happens in the auth state listener, which is registered in
 * onStart, removed in onStop, and guarded by shouldNavigate. Contacts permission is requested so
 * the device's email accounts can be suggested in the email field.
 */
package com.melvenix.vadhuvarsuchak.registration;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.rishteydhaage.dashnamgosavi.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import databinding.ActivityRegisterBinding;

import app.common.AppUtils;
import app.common.MeetingKeys;
import app.common.PreferenceStore;
import app.common.UserRecord;

/**
 * A login screen that offers login via email/password.
 */
public class RegisterActivity extends AppCompatActivity {

    private static final String TAG = "RegisterActivity";

    /**
     * Id to identity READ_CONTACTS permission request.
     */
    private static final int REQUEST_READ_CONTACTS = 1;

    /**
     * Id to identity READ_PHONE_STATE permission request.
     */
    private static final int REQUEST_READ_PHONE_STATE = 2;

    /**
     * Created in onCreate after checkContactsPermission has run; it is read by the franchisee
     * password check and by both account completion paths.
     */
    PreferenceStore prefs;

    /**
     * Holds this activity. It is assigned in onCreate and passed to AppUtils alerts, intents and
     * preference calls.
     */
    Context context;

    /**
     * Each failing validation check overwrites this, so after attemptSignUp's checks it holds the
     * field of the last failing check.
     */
    View focusView;
    /**
     * Built in onCreate from onAuthStateChanged, added in onStart and removed in onStop, so
     * navigation only happens while the screen is started.
     */
    private FirebaseAuth.AuthStateListener authListener;
    private FirebaseAuth auth;
    private View rootView;
    private ActivityRegisterBinding binding;
    /**
     * Set to true before each sign-in or account creation and cleared by the first signed-in auth
     * callback, so MainActivity is started only once per attempt.
     */
    private boolean shouldNavigate = true;

    /**
     * Used only to filter device accounts for the suggestion list. It needs a 2 to 4 letter
     * top-level domain, matched without regard to case, so it is stricter than the
     * Patterns.EMAIL_ADDRESS check used in validation.
     */
    private static final Pattern emailPattern = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);

    /**
     * Fills the email field with a Gmail account of this device and offers all
     * email accounts of this device as suggestions.
     */
    private void populateEmailAccounts() {

        // Listing accounts needs contacts permission on some platform versions, so
        // checkContactsPermission calls this only once the permission is granted or not needed.
        Account[] accounts = AccountManager.get(this).getAccounts();
        // A set removes duplicate names when several accounts share the same email, so each
        // address appears once in the dropdown.
        Set<String> emailSet = new HashSet<>();
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                emailSet.add(account.name);
            }
        }

        // Sets the text to the last Gmail account found, or clears the field when the device has
        // none.
        binding.email.setText(findGmailAccount(context));
        ArrayAdapter<String> emailAddressAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, new ArrayList<>(emailSet));

        binding.email.setAdapter(emailAddressAdapter);
    }

    private void submitForm() {
        // Both the register button and the phone-state permission result go through this path.
        attemptSignUp();
    }

    /**
     * Attempts to sign in or register the account specified by the login form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    private void attemptSignUp() {
        // Errors from the previous attempt are cleared first so that only the problems in this
        // attempt are shown.
        binding.email.setError(null);
        binding.password.setError(null);
        binding.mobile.setError(null);
        binding.name.setError(null);

        // Store values at the time of the login attempt.
        final String email = binding.email.getText().toString().toLowerCase();
        final String password = binding.password.getText().toString();
        final String name = binding.name.getText().toString();
        final String mobileNo = binding.mobile.getText().toString();

        // The checks run in the order name, mobile, password, email, then master password, and
        // each failure sets focusView. Because of this, focus goes to the last failing field. For
        // example, an empty name plus a 9-digit mobile number puts the focus on mobile.
        boolean cancel = false;
        focusView = null;

        // Check if name field is empty.
        if (TextUtils.isEmpty(name)) {
            binding.name.setError(getString(R.string.error_invalid_name));
            focusView = binding.name;
            cancel = true;
        }

        // Check if mobile number field is empty and length.
        if (TextUtils.isEmpty(mobileNo)) {
            binding.mobile.setError(getString(R.string.error_invalid_mobile));
            focusView = binding.mobile;
            cancel = true;
        }
        // An empty number also fails this check, because its length 0 is not 10, so its length
        // message replaces the empty-field message set just above.
        if (mobileNo.length() != 10) {
            binding.mobile.setError(getString(R.string.error_invalid_mobile_length));
            focusView = binding.mobile;
            cancel = true;
        }

        // Check for a valid password, if the user entered one.
        if (TextUtils.isEmpty(password) || isShortPassword(password)) {
            binding.password.setError(getString(R.string.error_invalid_password));
            focusView = binding.password;
            cancel = true;
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            binding.email.setError(getString(R.string.error_field_required));
            focusView = binding.email;
            cancel = true;
        } else if (!isValidEmail(email)) {
            binding.email.setError(getString(R.string.error_invalid_email));
            focusView = binding.email;
            cancel = true;
        }

        // This check runs even when earlier checks failed, so a wrong master password shows an
        // alert as well as the inline errors.
        if(!isFranchiseePassword(password)){
            AppUtils.showAlert(context, getString(R.string.error_invalid_password_franchisee));
            focusView = binding.password;
            cancel = true;
        }

        // focusView is never null at this point, because every branch that sets cancel also sets
        // focusView.
        if (cancel) {
            // There was an error; don't attempt login and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Check if there is internet
            if(AppUtils.isOnline(context, false) ) {
                showProgress(true);
                // Check if this email is already present on server or not
                DatabaseReference dbRef = FirebaseDatabase.getInstance().getReference(MeetingKeys.usersWithEmailId);
                // The single-value listener reads the data once and then detaches. The progress
                // view stays visible until signIn or createAccount reports back.
                dbRef.orderByValue().equalTo(email).addListenerForSingleValueEvent(
                        new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // An existing email sends the user to sign-in with the typed
                                // password. A new email creates an account, using the email as
                                // both bookId and login email.
                                if(dataSnapshot.exists()){
                                    // User exists
                                    signIn(email, password);
                                } else {
                                    // User does not exist
                                    createAccount(email, email, password, name, mobileNo);
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                // The form is shown again because neither auth path has started.
                                showProgress(false);
                                AppUtils.showAlert(context, "Unable to verify this email address right now. Please try again.");
                            }
                        });
            } else {
                AppUtils.showAlert(context, getString(R.string.internet_not_available));
            }
        }
    }

    /**
     * Uppercases only the first character and leaves the rest unchanged, so "samsung" becomes
     * "Samsung" and "iPhone" becomes "IPhone". Null or empty input returns an empty string.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Goes through every account and keeps overwriting the result, so when several addresses
     * contain "gmail" the last one listed wins.
     */
    private String findGmailAccount(Context context) {
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(context).getAccounts();
        String possibleEmail = "";
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                if(account.name.contains("gmail")) {
                    possibleEmail = account.name;
                }
            }
        }
        return possibleEmail;
    }

    private boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Passwords of 0 to 5 characters count as short; 6 characters pass.
     */
    private boolean isShortPassword(String password) {
        return password.length() < 6;
    }

    private boolean isFranchiseePassword(String password) {
        // Compares ignoring case against the master password stored under keyAppMasterPassword,
        // falling back to the literal default when nothing is stored.
        return password.equalsIgnoreCase(prefs.getString(context, PreferenceStore.keyAppMasterPassword, "rd2k22"));
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When contacts permission is granted, checkContactsPermission runs again; it now finds
        // the permission and fills in the email suggestions.
        if (requestCode == REQUEST_READ_CONTACTS) {
            // An empty grant array, which happens when the request is interrupted, falls into the
            // denial branches.
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Goes back through the permission check rather than calling populateEmailAccounts
                // directly, so there is one entry point for filling the email field.
                checkContactsPermission();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {

                // Show permission request popup
                showDialog(getString(R.string.read_contact), this::onContactsRationaleClick);
            } else {
                // Permission denied, offer the app settings page.
                showDialog(getString(R.string.read_contact), this::onContactsSettingsClick);

            }
        } else if (requestCode == REQUEST_READ_PHONE_STATE) {
            if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                AppUtils.logDebug(TAG, "permission was granted, yay! Do the contacts-related task you need to do.");
                // Once phone-state permission is granted, the whole sign-up validation runs again
                // from the start.
                attemptSignUp();
            } else {
                AppUtils.logDebug(TAG, "permission denied, boo! Disable the functionality that depends on this permission.");

                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_PHONE_STATE)) {

                    showDialog(getString(R.string.read_phone_state), this::onPhoneStateRationaleClick);
                } else {
                    // Never ask again and handle your app without permission.
                    showDialog(getString(R.string.read_phone_state_settings), this::onPhoneStateSettingsClick);

                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 10) {
            AppUtils.logDebug(TAG, "got response");
        }
    }

    /**
     * Switches the password field's input type on each check change. The field is not reset
     * otherwise, so the type stays whatever the last toggle set.
     */
    private void togglePasswordVisibility(CompoundButton buttonView, boolean isChecked) {

        // If show password is unchecked -make the password hidden otherwise show
        if (!isChecked) {
            binding.password.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            binding.password.setInputType(android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

    }

    /**
     * Runs on every auth state change while the activity is started. It navigates only when a user
     * is signed in and an attempt has re-armed shouldNavigate.
     */
    private void onAuthStateChanged(FirebaseAuth firebaseAuth) {
        FirebaseUser user = firebaseAuth.getCurrentUser();
        DatabaseReference dbRef = FirebaseDatabase.getInstance().getReference();
        if ((user != null) && shouldNavigate) {
            // The flag is cleared before starting the activity so that a second callback for the
            // same user cannot start MainActivity again.
            shouldNavigate = false;

            // User is signed in
            startActivity(new Intent(context, MainActivity.class));
            // Finishes this screen so that Back from MainActivity does not return to registration.
            finish();
        }
    }

    private void onContactsRationaleClick(DialogInterface dialog, int which) {
        // showDialog gives the same listener to both buttons, so each handler acts only on
        // BUTTON_POSITIVE and Cancel just dismisses the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
        }
    }

    private void onContactsSettingsClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            //Open the specific App Info page:
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
            startActivity(intent);
        }
    }

    private void onPhoneStateRationaleClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
        }
    }

    private void onPhoneStateSettingsClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            //Open the specific App Info page:
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * Handles the result of signIn. When the exception is not a FirebaseAuthException, the error
     * code is empty and the default branch shows the exception's localized message.
     */
    private void onSignInResult(Task task) {
        if (!task.isSuccessful()) {
            @SuppressWarnings("ConstantConditions") String errorMessage;
            String errorCode = task.getException() instanceof FirebaseAuthException
                    ? ((FirebaseAuthException) task.getException()).getErrorCode() : "";
            switch (errorCode) {
                case "ERROR_EMAIL_ALREADY_IN_USE":
                    errorMessage = "This email address is already used. Use another email address to login.";
                    break;
                case "ERROR_WRONG_PASSWORD":
                    errorMessage = "This password is incorrect. If you forgot your password click Forgot Password to reset it.";
                    break;
                case "ERROR_USER_NOT_FOUND":
                    errorMessage = "This email address is incorrect. Use the same email address which you have used for login first time.";
                    break;
                case "ERROR_USER_DISABLED":
                    errorMessage = "The user account has been disabled by an administrator.";
                    break;
                default:
                    errorMessage = task.getException().getLocalizedMessage();
            }
            AppUtils.showAlert(context, errorMessage);
            showProgress(false);
        } else {
            // Success does not navigate from here. onAuthStateChanged does that, and this branch
            // only starts a one-time read of the signed-in user's node under users.
            showProgress(false);
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            DatabaseReference dbRef = FirebaseDatabase.getInstance().getReference();
            DatabaseReference userNode = dbRef.child(MeetingKeys.users);
            // After a successful task a current user is expected, and requireNonNull fails
            // immediately if there is none.
            DatabaseReference currentUserDb = userNode.child(Objects.requireNonNull(user).getUid());
            currentUserDb.addListenerForSingleValueEvent(new UserDataListener(RegisterActivity.this));
        }
    }

    private void checkContactsPermission() {
        // Below Marshmallow, permissions are granted at install, so the accounts are read without
        // a runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(RegisterActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(RegisterActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
            } else {
                populateEmailAccounts();
            }
        } else {
            populateEmailAccounts();
        }
    }

    /**
     * OK and Cancel share one listener, which tells them apart by the button id it receives.
     */
    private void showDialog(String text, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(RegisterActivity.this)
                .setMessage(text)
                .setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", listener)
                .create()
                .show();
    }

    /**
     * Shows the progress UI and hides the login form.
     */
    private void showProgress(final boolean show) {
        // Both views fade over the platform's short animation time. The visibility is set at the
        // start and set again when the animation ends, so each view finishes in the correct state.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        binding.registerForm.setVisibility(show ? View.GONE : View.VISIBLE);
        binding.registerForm.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                binding.registerForm.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        });

        binding.registerProgress.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.registerProgress.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                binding.registerProgress.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Re-arms navigation before starting the request, so the auth listener moves on once the
     * sign-in succeeds.
     */
    private void signIn(String email, String password) {
        shouldNavigate = true;
        auth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, task -> onSignInResult(task));
    }

    /**
     * The form values and the timestamps taken in createAccount are passed in together with the
     * task, so this callback needs no reads from the UI. The failure branch uses the same
     * error-code mapping as onSignInResult.
     */
    private void onSignUpComplete(String email, int[] userType, String name, String mobileNo, String password, String currentTime, String currentDate, String bookId, Task task) {
        if (!task.isSuccessful()) {
            @SuppressWarnings("ConstantConditions") String errorMessage;
            String errorCode = task.getException() instanceof FirebaseAuthException
                    ? ((FirebaseAuthException) task.getException()).getErrorCode() : "";
            switch (errorCode) {
                case "ERROR_EMAIL_ALREADY_IN_USE":
                    errorMessage = "This email address is already used. Use another email address to login.";
                    break;
                case "ERROR_WRONG_PASSWORD":
                    errorMessage = "This password is incorrect. If you forgot your password click Forgot Password to reset it.";
                    break;
                case "ERROR_USER_NOT_FOUND":
                    errorMessage = "This email address is incorrect. Use the same email address which you have used for login first time.";
                    break;
                case "ERROR_USER_DISABLED":
                    errorMessage = "The user account has been disabled by an administrator.";
                    break;
                default:
                    errorMessage = task.getException().getLocalizedMessage();
            }

            AppUtils.showAlert(context, errorMessage);
            showProgress(false);
        } else {
            showProgress(false);
            // These defaults come from preferences, with literal fallbacks, and are copied into
            // the new user's record.
            String appDefaultPaymentDate = prefs.getString(context, "PREF_APP_DEFAULT_PAYMENT_DATE", "31-12-2022" );
            String appDefalutDays        = prefs.getString(context, "PREF_DEFAULT_USER_DAYS", "0" );
            String appDefaultViewCount   = prefs.getString(context, "PREF_DEFAULT_USER_PROFILE_VIEW_COUNT", "0" );

            //Store user data
            FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
            UserRecord userRecord = new UserRecord();
            userRecord.setUid(firebaseUser.getUid());
            // createAccount passes the email as bookId, so the book id and this field both hold
            // the lowercased email.
            userRecord.setBookId(email);

            userRecord.setInstallationType("A");
            // Uses the email returned by Firebase Auth rather than the typed value.
            userRecord.setEmailAddress(firebaseUser.getEmail()); // Use Firebase Authentication EmailAddress
            userRecord.setImeiNumber(AppUtils.getAndroidId(context)); //Get Android ID
            userRecord.setDeviceName(getDeviceName());
            // Appending an empty string turns the int user type into its decimal text, so 2
            // becomes "2".
            userRecord.setViewerTypePref(userType[0]+"");
            userRecord.setName(name);
            userRecord.setPhoneNumber(mobileNo);
            userRecord.setPassword(password);
            userRecord.setNotes("admin");
            userRecord.setRegTime(currentTime);
            userRecord.setRegDate(currentDate);
            userRecord.setEventDay(appDefaultPaymentDate);  // Default Payment Date
            userRecord.setRegDays(appDefalutDays); // Default Registration Days
            userRecord.setViewContacts(appDefaultViewCount); // Default Profile View count

            // The user record is saved before the email index below is written.
            AppUtils.saveUser(userRecord);

            // Add user and his booked ID to database
            FirebaseDatabase.getInstance().getReference().child(MeetingKeys.usersWithEmailId).child(firebaseUser.getUid()).setValue(bookId);

            // Store user type in shared preference
            try {
                // The user type goes through text and back to an int, and 1 is stored if parsing
                // fails.
                int viewerType = Integer.parseInt(userType[0] + "");
                prefs.putInt(context, "PREF_USER_TYPE", viewerType);
            } catch(Exception e) {
                prefs.putInt(context, "PREF_USER_TYPE", 1);
            }

            prefs.putString(context, "PREF_INSTALLATION_TYPE", "A");
            prefs.putBoolean(context, PreferenceStore.keyUserWithBookId, false);
            prefs.putString(context, "PREF_USER_BOOKID", bookId);
            prefs.putString(context, "PREF_USER_NAME", firebaseUser.getEmail());
            prefs.putString(context, "PREF_DEVICE_IMEI", AppUtils.getAndroidId(context));
        }
    }

    /**
     * Called when the email was not found. It re-arms navigation and records the registration date
     * as dd-MM-yyyy and the time in 12-hour form with AM or PM, both in English, before the
     * asynchronous account creation starts.
     */
    public  void createAccount(String bookId, String email, String password, String name, String mobileNo){
        shouldNavigate = true;

        SimpleDateFormat formatDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String currentDate = formatDate.format(new Date());
        SimpleDateFormat formatTime = new SimpleDateFormat("hh:mm:ss a", Locale.ENGLISH);
        String currentTime = formatTime.format(new Date());

        // A one-element array holds the user type read from preferences, defaulting to 0, and is
        // captured by the completion lambda.
        int userType[] = new int[1];
        userType[0] = prefs.getInt(context, "PREF_USER_TYPE", 0);

        auth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, task -> onSignUpComplete(email, userType, name, mobileNo, password, currentTime, currentDate, bookId, task));
    }

    /**
     * Avoids repeating the brand when the model name already begins with it. For example,
     * MANUFACTURER "Google" and MODEL "Pixel 5" give "Google Pixel 5", while a model that already
     * starts with the manufacturer is returned alone with its first letter capitalized. The
     * startsWith test is case-sensitive.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen. It opens ChooserActivity and finishes this
        // one, the same as the toolbar's home button.
        startActivity(new Intent(this, ChooserActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRegisterBinding.inflate(getLayoutInflater());
        rootView = binding.getRoot();
        setContentView(rootView);
        // Shows the up arrow, which is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;

        // In builds that are not debuggable, FLAG_SECURE keeps the window out of screenshots and
        // non-secure displays.
        if (!AppUtils.isDebuggable(this)) {
            getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE,
                    android.view.WindowManager.LayoutParams.FLAG_SECURE);
        }

        auth = FirebaseAuth.getInstance();
        // This can call populateEmailAccounts before prefs is assigned, which is fine because that
        // method does not read prefs.
        checkContactsPermission();

        prefs = new PreferenceStore();
        binding.versionText.setText("Version - 4.59.2301021058");
        binding.email.setText(findGmailAccount(context));
        binding.forgotPassword.setVisibility(View.GONE);
        binding.forgotPassword.setClickable(true);
        binding.forgotPassword.setOnClickListener((view) -> {
            // On click launch enter email and register for forgot password
            startActivity(new Intent(context, ForgotPasswordActivity.class));
            finish();
        });
        binding.registerButton.setOnClickListener((view) -> {

            // Connectivity is checked here and again inside attemptSignUp after validation.
            if (AppUtils.isOnline(context, false)) {
                submitForm();
            } else {
                AppUtils.showAlert(context, getString(R.string.internet_not_available));
            }
        });

        binding.showPassword.setOnCheckedChangeListener(this::togglePasswordVisibility);
        populateEmailAccounts();
        // Assigned at the end of onCreate, which runs before onStart, so onStart always registers
        // a listener that is not null.
        authListener = this::onAuthStateChanged;
        binding.name.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the toolbar's up arrow. It goes to ChooserActivity, as Back does.
        if (id == android.R.id.home) {
            startActivity(new Intent(this, ChooserActivity.class));
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so sign-in results that arrive while the screen
        // is stopped do not navigate until it starts again.
        auth.addAuthStateListener(authListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (authListener != null) {
            auth.removeAuthStateListener(authListener);
        }
    }
}
