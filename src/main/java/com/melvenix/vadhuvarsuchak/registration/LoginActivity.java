/*
 * Runs the sign-in screen for members identified by a book ID, an email address and a password. A
 * login first validates the form, using the local encrypted table for the book ID. It then checks
 * whether Firebase already maps some account to that book ID. If so it signs in, and
 * UserDataListener copies the stored profile into preferences. If not, it checks the password
 * against the local table, looks for a backup record and creates a Firebase account with a new
 * profile. An auth-state listener, attached in onStart and removed in onStop, opens MainActivity
 * once a user is signed in.
 */
package com.melvenix.vadhuvarsuchak.registration;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.common.AppUtils;
import app.common.MeetingKeys;
import app.common.PreferenceStore;
import app.common.UserRecord;
import app.common.ZipDataLoader;

import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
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

import database.DatabaseManager;

import databinding.ActivityLoginBinding;

import net.sqlcipher.database.SQLiteDatabase;

public class LoginActivity extends AppCompatActivity {

    /**
     * Filled from the form by validateInputs and read later by the asynchronous Firebase callbacks
     * in performLogin, so they hold the values from the most recent validation.
     */
    String emailAddress = "";
    String bookId = "";
    String password = "";
    private  ActivityLoginBinding binding;
    /**
     * Set by checkCredentials from the local table row, or to "Not Available" when the lookup
     * fails, and passed on to createAccount.
     */
    private String userName, userGroup;
    private FirebaseAuth.AuthStateListener authStateListener;
    /**
     * Lets onAuthStateChanged open MainActivity once: it is cleared on the first redirect and set
     * again before each sign-in or account creation.
     */
    private boolean autoRedirect = true;
    PreferenceStore prefs;
    String serverPassword;

    SQLiteDatabase database;
    private FirebaseAuth auth;
    Context context;

    View rootView;

    /**
     * Stricter than Patterns.EMAIL_ADDRESS: it needs a two-to-four-letter top-level domain and
     * ignores case. Only loadAccountEmails uses it, to filter device accounts for the suggestion
     * list.
     */
    private static final Pattern emailPattern = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
    /**
     * The field to focus after validation, which is the last field that failed in validateInputs'
     * check order.
     */
    View focusView = null;

    /**
     * Collects every book ID from the local table in sort-column order for the book ID drop-down.
     * It returns an empty list when the table has no rows and null when any step throws, which
     * onCreate treats as "no suggestions".
     */
    public ArrayList<String> loadBookIds() {
        ArrayList<String> bookIds = new ArrayList<>();
        Cursor cursor = null;
        try {
            database = DatabaseManager.getInstance().getDatabase();
            String myQuery, tableName;
            // PREF_TABLE_VERSION picks the table: "0" (also the default when unset) reads
            // CompleteData, and any other value reads CompleteData1. checkBookIdExists and
            // checkCredentials repeat the same choice.
            String preferredTable = prefs.getString(context, "PREF_TABLE_VERSION", "0");
            if (preferredTable.equals("0"))
                tableName = "CompleteData";
            else
                tableName = "CompleteData1";

            myQuery = "SELECT * FROM " + tableName + " ORDER BY " + DatabaseManager.colSortOrder;
            AppUtils.log("Query", myQuery);
            cursor = database.rawQuery(myQuery, null);
            if (cursor == null || cursor.getCount() == 0) {
            } else {
                while (cursor.moveToNext()) {
                    String bookId = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.colBookId));
                    bookIds.add(bookId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
        return bookIds;
    }

    /**
     * Runs a login in two stages: local validation, then a Firebase query on the book-ID index.
     * The index holds user UIDs mapped to book IDs, so matching by value tells whether an account
     * was already created for this book ID. Its three branches are sign-in, account creation, or a
     * wrong-password error.
     */
    private void performLogin() {

        // validateInputs returns true when something failed, so this branch is the error path and
        // focusView is non-null here.
        if (validateInputs()) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
            return;
        } else {
            // Show a progress spinner, and kick off a background task to
            // perform the user login attempt.
            showProgress(true);
        }

        FirebaseDatabase.getInstance().getReference(MeetingKeys.usersWithBookId).orderByValue().equalTo(bookId).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // An account exists for this book ID, so the typed email and password are
                    // handed to Firebase Auth, and Firebase decides whether they match.
                    signInWithEmail(emailAddress, password);
                } else if (checkCredentials(bookId, password)) {

                    // Looks for a backup record with the same book ID so that notes, event day,
                    // registration days and contact-view count carry over into the new account.
                    FirebaseDatabase.getInstance().getReference(MeetingKeys.usersBackupForRestore).orderByChild("UserBookID")
                            .equalTo(bookId).addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            showProgress(false);
                        }

                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            UserRecord userRecord = new UserRecord();
                            if (dataSnapshot.exists()) {
                                // If several backup children match, each loop pass overwrites the
                                // fields, so the last child's values win.
                                for (DataSnapshot data : dataSnapshot.getChildren()) {
                                    userRecord.setNotes(data.child("UserNotes").getValue(String.class));
                                    userRecord.setEventDay(data.child("UserEventDay").getValue(String.class));
                                    userRecord.setRegDays(data.child("UserRegDays").getValue(String.class));
                                    userRecord.setViewContacts(data.child("UserViewContacts").getValue(String.class));
                                }
                            } else {
                                // A null record tells saveUserProfile to keep the preference-based
                                // defaults.
                                userRecord = null;
                            }
                            createAccount(bookId, emailAddress, password, userName, userGroup, userRecord);
                        }
                    });

                } else {
                    // The book ID is in neither Firebase nor a matching local row with this
                    // password, so the form comes back with the error on the password field.
                    showProgress(false);
                    binding.passwordInput.setError(getString(R.string.error_incorrect_password));
                    focusView = binding.passwordInput;
                    focusView.requestFocus();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                showProgress(false);
            }
        });

    }

    /**
     * Shared entry point for the login button and the keyboard action.
     */
    private void attemptLogin() {
        performLogin();
    }

    @Override
    public void onBackPressed() {
        // Back, and the toolbar's up arrow through onOptionsItemSelected, always return to
        // ChooserActivity and close this screen.
        Intent intent = new Intent(LoginActivity.this, ChooserActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Builds a readable device label. If the model already begins with the manufacturer
     * (case-sensitive), only the capitalized model is used. For example, manufacturer "abc" with
     * model "X1" gives "Abc X1", while model "abc X1" gives "Abc X1" without repeating the maker.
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

    /**
     * Upper-cases only the first character and leaves the rest unchanged; null or empty input
     * gives "".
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
     * Picks one account name to pre-fill the email field. It prefers a name that matches the email
     * pattern and contains "gmail", and when several do, the last one wins. Otherwise it takes the
     * last matching name of any kind, and it returns "" when no account name looks like an email.
     */
    private String findDeviceEmail(Context context) {
        String possibleEmail = "";
        boolean found = false;
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(context).getAccounts();
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                String email = account.name;
                if (email.contains("gmail")) {
                    possibleEmail = email;
                    found = true;
                }
            }
        }
        if (!found) {
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    String email = account.name;
                    possibleEmail = email;
                }
            }
        }
        return possibleEmail;
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 is READ_CONTACTS and 1 is GET_ACCOUNTS; they are asked for in that order
        // through requestContactsPermission and loadAccountEmails.
        if (requestCode == 0)
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Calling back into requestContactsPermission now passes its permission check and
                // moves on to loadAccountEmails, which asks for GET_ACCOUNTS next.
                requestContactsPermission();
            } else {
                // If the system will still show a rationale, the dialog's OK asks again. Otherwise
                // the user chose not to be asked again, and the only route left is the app's
                // settings page.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                    showConfirmDialog(getString(R.string.read_contact), (dialog, which) -> onContactsDialogClick(dialog, which));
                } else
                    showContactsRationale();
            }
        else if (requestCode == 1)
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // GET_ACCOUNTS granted: the email suggestions can now be loaded.
                loadAccountEmails();
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS)) {
                    showConfirmDialog(getString(R.string.get_account), (dialog, which) -> onPhoneStateDialogClick(dialog, which));
                } else
                    showContactsRationale();
            }
    }

    /**
     * Offers to open this app's system settings page; Cancel only dismisses the dialog.
     */
    private void showContactsRationale() {
        showConfirmDialog(getString(R.string.read_contact), (dialog, which) -> onSettingsDialogClick(dialog, which));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before setupToolbarAndAuth, which touches binding fields.
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        rootView = binding.getRoot();
        setContentView(rootView);
        // This sets context and prefs, which loadBookIds uses further down, so it has to run
        // first.
        setupToolbarAndAuth();

        binding.versionText.setText("Version - 4.59.2301021058");
        // Set up the login form.

        binding.passwordInput.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        binding.loginButton.setOnClickListener(v -> {
            if (AppUtils.isInternetAvailable(context, false)) {
                // Unlike the keyboard action in onEditorAction, the button checks connectivity
                // before trying to log in.
                attemptLogin();
            } else {
                AppUtils.showMessage(context, getString(R.string.internet_not_available));
            }
        });

        binding.bookIdInput.setVisibility(View.VISIBLE);
        binding.passwordInput.setVisibility(View.VISIBLE);
        binding.emailInput.setVisibility(View.VISIBLE);
        binding.loginButton.setText("Log In");

        binding.showPassword.setOnCheckedChangeListener((compoundButton, b) -> onPasswordVisibilityChanged(compoundButton, b));

        binding.forgotPassword.setOnClickListener(view -> onForgotPasswordClick(view));

        // Suggestions come from the local table, and the adapter is skipped when loading failed
        // and returned null.
        ArrayList<String> bookIds = loadBookIds();
        if (bookIds != null) {
            ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new ArrayList(bookIds));
            binding.bookIdInput.setAdapter(adapter);
        }

        // The listener is only created here; onStart attaches it and onStop detaches it.
        authStateListener = firebaseAuth -> onAuthStateChanged(firebaseAuth);
        // Forgot Password is made clickable in setupToolbarAndAuth but is hidden here, so users
        // cannot reach it.
        binding.forgotPassword.setVisibility(View.GONE);
    }

    /**
     * Does shared setup: sets the context and preference store, starts the permission chain, gets
     * the FirebaseAuth instance and focuses the book ID field. getSupportActionBar must be
     * non-null, or requireNonNull throws.
     */
    private void setupToolbarAndAuth() {
        ActionBar actionBar = this.getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        context = this;
        prefs = new PreferenceStore();
        requestContactsPermission();
        auth = FirebaseAuth.getInstance();
        binding.forgotPassword.setClickable(true);
        binding.bookIdInput.requestFocus();
    }

    /**
     * Firebase calls this when the listener is attached and whenever sign-in state changes. With a
     * signed-in user and autoRedirect still set, it opens MainActivity and clears the flag so
     * repeated callbacks do not start it twice.
     */
    private void onAuthStateChanged(@NonNull FirebaseAuth auth) {
        FirebaseUser user = auth.getCurrentUser();
        if (user != null) {
            if (autoRedirect) {
                autoRedirect = false;
                startActivity(new Intent(context, MainActivity.class));
                finish();
            }
        }
    }

    private void onForgotPasswordClick(View view) {
        startActivity(new Intent(context, ForgotPasswordActivity.class));
        finish();
    }

    /**
     * Step one of the permission chain. Once READ_CONTACTS is granted, or on older platforms, it
     * moves on to loadAccountEmails; otherwise the result arrives in onRequestPermissionsResult
     * with code 0.
     */
    private void requestContactsPermission() {

        // Ensure Contacts Permissions have been granted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 0);
            } else {
                loadAccountEmails();
            }
        } else {
            // Before API 23 permissions are granted at install time.
            loadAccountEmails();
        }
    }

    /**
     * Unchecked sets masked text input. Checked sets the password-variation flag alone, without
     * the text class.
     */
    private void onPasswordVisibilityChanged(CompoundButton compoundButton, boolean isChecked) {
        if (!isChecked) {
            binding.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            binding.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * Step two of the permission chain. Without GET_ACCOUNTS it requests it with code 1. With it,
     * it pre-fills the email field with findDeviceEmail's pick and offers every email-shaped
     * account name as a suggestion.
     */
    public void loadAccountEmails() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS}, 1);
        } else {
            Account[] accounts = AccountManager.get(this).getAccounts();
            // The set removes duplicate account names before they go into the adapter.
            Set<String> emailSet = new HashSet<>();
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches())
                    emailSet.add(account.name);
            }
            binding.emailInput.setText(findDeviceEmail(context));
            ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new ArrayList(emailSet));
            binding.emailInput.setAdapter(adapter);
        }
    }

    /**
     * Both buttons share one listener. The handlers passed in act only on BUTTON_POSITIVE, so
     * Cancel does nothing beyond closing the dialog.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener onClickListener) {
        androidx.appcompat.app.AlertDialog alert = new androidx.appcompat.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", onClickListener)
                .setNegativeButton("Cancel", onClickListener)
                .create();
        alert.show();
    }

    /**
     * Shows the progress UI and hides the login form.
     */
    private void showProgress(final boolean show) {
        // Visibility is set at once and again when the fade ends. That keeps the final state right
        // even if a newer call starts a fade in the other direction before this one finishes.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        binding.loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
        binding.loginForm.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        binding.loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
                    }
                });

        binding.loginProgress.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.loginProgress.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                binding.loginProgress.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }


    /**
     * Re-arms the auth-state redirect and starts a Firebase email sign-in; the result arrives in
     * onSignInComplete.
     */
    private void signInWithEmail(String email, String passwordfromuser) {
        autoRedirect = true;
        // sign in the user ( see auth state listener for user Account processing )
        auth.signInWithEmailAndPassword(email, passwordfromuser)
                .addOnCompleteListener(LoginActivity.this, task -> onSignInComplete(passwordfromuser, task));
    }


    /**
     * Writes the given password under the current user's node. Any failure, including having no
     * signed-in user, is swallowed.
     */
    public void savePasswordRemote(String pass) {
        try {
            FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
            FirebaseDatabase.getInstance()
                    .getReference()
                    .child(MeetingKeys.users)
                    .child(firebaseUser.getUid())
                    .child("UserPassword").setValue(pass);
        } catch (Exception ignored) {
        }
    }

    @SuppressLint("CommitPrefEdits")
    public boolean checkBookIdExists(String bookIDFromUser) {
        Cursor cursor = null;
        Boolean returnValue = false;
        try {
            database = DatabaseManager.getInstance().getDatabase();

            String myQuery, tableName;
            String preferredTable = prefs.getString(context, "PREF_TABLE_VERSION", "0");
            if (preferredTable.equals("0"))
                tableName = "CompleteData";
            else
                tableName = "CompleteData1";

            myQuery = "SELECT * FROM "
                    + tableName + " WHERE upper("
                    + DatabaseManager.colBookId + ") = ?";
            AppUtils.log("Query", myQuery);
            cursor = database.rawQuery(myQuery, new String[]{bookIDFromUser.toUpperCase()});
            if (cursor == null || cursor.getCount() == 0) {
                return false;
            } else {
                cursor.moveToNext();
                String gender = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.colGender));
                if (gender.toUpperCase().contentEquals("MALE")) {
                    prefs.putInt(context, "PREF_USER_TYPE", 1);
                    prefs.putString(context, "PREF_USER_GENDER", "MALE");
                } else {
                    prefs.putInt(context, "PREF_USER_TYPE", 2);
                    prefs.putString(context, "PREF_USER_GENDER", "FEMALE");
                }
                returnValue = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return returnValue;
    }

    @SuppressLint("CommitPrefEdits")
    public boolean checkCredentials(String bookIdFromUser, String passwordFromUser) {
        Cursor cursor = null;
        Boolean returnValue = false;
        serverPassword = "ERROR";
        userName = "Not Available";
        userGroup = "Not Available";
        try {
            database = DatabaseManager.getInstance().getDatabase();

            String myQuery, tableName;
            String preferredTable = prefs.getString(context, "PREF_TABLE_VERSION", "0");
            if (preferredTable.equals("0"))
                tableName = "CompleteData";
            else
                tableName = "CompleteData1";

            myQuery = "SELECT * FROM "
                    + tableName + " WHERE upper(" + DatabaseManager.colBookId + ") = ?";
            AppUtils.log("Query", myQuery);
            cursor = database.rawQuery(myQuery, new String[]{bookIdFromUser.toUpperCase()});
            if (cursor == null || cursor.getCount() == 0) {
                return false;
            } else {
                cursor.moveToNext();
                serverPassword = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.colPassword));
                userName = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.colName));
                userGroup = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.colUserGroup));
                // The typed password is accepted when it equals the row's stored password, the
                // preference-held alternative, or the fixed literal also used as that preference's
                // default.
                String masterPass = prefs.getString(context, PreferenceStore.keyAppMasterPassword, "<MASTER_PASSWORD>");
                if (serverPassword.contentEquals(passwordFromUser) || passwordFromUser.contentEquals(masterPass) || passwordFromUser.contentEquals("<MASTER_PASSWORD>")) {
                    // The book ID is saved exactly as passed in; performLogin passes it already
                    // upper-cased.
                    prefs.putString(context, "PREF_USER_BOOKID", bookIdFromUser);
                    prefs.putString(context, "PREF_USER_NAME", cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.colName)));
                    returnValue = true;
                } else {
                    returnValue = false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return returnValue;
    }

    /**
     * Stamps registration date and time at call time (day-month-year and a 12-hour clock with
     * AM/PM) and starts Firebase account creation. The viewer type comes from PREF_USER_TYPE,
     * which checkBookIdExists set during validation (1 or 2, or 0 if never set).
     */
    public void createAccount(String bookId, String emailAddress, String password, String userName, String userGroup, UserRecord userRecord) {
        autoRedirect = true;

        //get the current date and time
        String date_string = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date());
        String time_string = new SimpleDateFormat("hh:mm:ss a", Locale.ENGLISH).format(new Date());
        int viewerType = prefs.getInt(context, "PREF_USER_TYPE", 0);
        // create the user ( see auth state listener for user Account processing )
        auth.createUserWithEmailAndPassword(emailAddress, password).addOnCompleteListener(LoginActivity.this, task ->
                saveUserProfile(bookId, viewerType, userName , userGroup, password, time_string, date_string, userRecord, task));
    }

    /**
     * Runs when account creation finishes. On failure it shows the auth error. On success it
     * builds the full profile and saves it through AppUtils.saveUser, writes the UID-to-book-ID
     * index entry and fills local preferences.
     */
    private void saveUserProfile(String bookId, int viewerType, String userName, String userGroup, String password, String timeString, String dateString, UserRecord userRecord, @NonNull Task<AuthResult> task) {
        if (!task.isSuccessful()) {
            handleAuthError(task);
        } else {
            showProgress(false);
            FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

            // These preference values are the defaults for a new profile; a backup record found in
            // performLogin replaces all four.
            String defaultPayDate = prefs.getString(context, "PREF_APP_DEFAULT_PAYMENT_DATE", "31-12-2022");
            String defaultDays = prefs.getString(context, "PREF_DEFAULT_USER_DAYS", "0");
            String defaultViewContacts = prefs.getString(context, "PREF_DEFAULT_USER_PROFILE_VIEW_COUNT", "0");
            // build the user's profile record
            UserRecord user = new UserRecord();
            user.setUid(firebaseUser.getUid()); // unique record key
            user.setBookId(bookId);
            user.setInstallationType("B");
            user.setEmailAddress(firebaseUser.getEmail());
            user.setImeiNumber(AppUtils.getDeviceImei(context));
            user.setDeviceName(getDeviceName());
            user.setViewerTypePref(viewerType + "");
            user.setName(userName);
            // The local table's user group is stored in the profile's phone-number field.
            user.setPhoneNumber(userGroup);
            user.setPassword(password);
            user.setNotes("");
            user.setRegTime(timeString);
            user.setRegDate(dateString);
            user.setEventDay(defaultPayDate);
            user.setRegDays(defaultDays);
            user.setViewContacts(defaultViewContacts);
            if (userRecord != null) {
                user.setNotes(userRecord.getNotes());
                user.setEventDay(userRecord.getEventDay());
                user.setRegDays(userRecord.getRegDays());
                user.setViewContacts(userRecord.getViewContacts());
            }
            AppUtils.saveUser(user);


            // This index entry is what performLogin's equalTo(bookId) query finds, so later logins
            // with this book ID take the sign-in path.
            FirebaseDatabase.getInstance()
                    .getReference()
                    .child(MeetingKeys.usersWithBookId)
                    .child(firebaseUser.getUid())
                    .setValue(bookId); // unique record key

            String iType = "B";
            prefs.putString(context, "PREF_INSTALLATION_TYPE", iType);

            try {
                int vt = Integer.parseInt(viewerType + "");
                prefs.putInt(context, "PREF_USER_TYPE", vt);
            } catch (Exception ignored) {
                prefs.putInt(context, "PREF_USER_TYPE", 1);
            }

            prefs.putString(context, "PREF_USER_BOOKID", bookId);
            prefs.putBoolean(context, PreferenceStore.keyUserWithBookId, true);
            prefs.putString(context, "PREF_USER_NAME", userName);
            prefs.putString(context, "PREF_DEVICE_IMEI", AppUtils.getDeviceImei(context));
        }
    }

    /**
     * Maps four known Firebase Auth error codes to fixed messages and uses the exception's own
     * message for any other code. If the exception is not a FirebaseAuthException, the cast or the
     * switch throws, and the catch still hides the progress spinner and shows the raw message.
     */
    private void handleAuthError(@NonNull Task<AuthResult> task) {
        try {
            String errorCode = ((FirebaseAuthException) task.getException()).getErrorCode();
            String error;
            switch (errorCode) {
                case "ERROR_USER_NOT_FOUND":
                    error = "This email address is incorrect. Use the same email address which you have used for login first time.";
                    break;

                case "ERROR_USER_DISABLED":
                    error = "This user has been disabled by an administrator.";
                    break;

                case "ERROR_WRONG_PASSWORD":
                    error = "This password is incorrect. If you forgot your password click Forgot Password to reset it.";
                    break;

                case "ERROR_EMAIL_ALREADY_IN_USE":
                    error = "This email address is already used. Use another email address to login.";
                    break;

                default:
                    error = task.getException().getLocalizedMessage();
                    break;
            }
            AppUtils.showMessage(context, error);
            showProgress(false);
        } catch (Exception ignored) {
            showProgress(false);
            if (task.getException() != null)
                AppUtils.showMessage(context, task.getException().getLocalizedMessage());
        }
    }

    /***
     * After a successful sign-in, reads the user's record from Firebase
     * and stores it locally.
     *
     * @param pass
     * @param task
     */
    private void onSignInComplete(String pass, @NonNull Task<AuthResult> task) {
        // On success it reads the user's node once the sign-in completes. UserDataListener then
        // copies type, installation type, book ID and email into preferences and writes the
        // password back.
        if (!task.isSuccessful()) {
            handleAuthError(task);
        } else {
            // The email had a valid record in firebase. Retrieve and process result
            FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
            DatabaseReference userRef = FirebaseDatabase
                    .getInstance()
                    .getReference()
                    .child(MeetingKeys.users)
                    .child(firebaseUser.getUid());

            userRef.addValueEventListener(new UserDataListener(this, pass));

        }
    }

    /**
     * Reads and normalizes the form (book ID upper-cased, email lower-cased, all trimmed) into the
     * shared fields and returns true when any check fails. Checks run in the order password, book
     * ID, email, and each failure overwrites focusView, so the email field wins focus when several
     * fail. The book ID check queries the local table and, on a hit, also writes the gender
     * preferences.
     */
    private boolean validateInputs() {
        // Reset errors.
        binding.bookIdInput.setError(null);
        binding.passwordInput.setError(null);
        binding.emailInput.setError(null);

        boolean cancel = false;
        focusView = null;
        bookId = binding.bookIdInput.getText().toString().trim().toUpperCase();
        password = binding.passwordInput.getText().toString().trim();
        emailAddress = binding.emailInput.getText().toString().trim().toLowerCase();
        // Check for a valid password, if the user entered one.
        if (!isValidPassword(password)) {
            binding.passwordInput.setError(getString(R.string.error_invalid_password));
            focusView = binding.passwordInput;
            cancel = true;
        }
        // Check that a password was entered.
        if (TextUtils.isEmpty(password)) {
            binding.passwordInput.setError(getString(R.string.error_field_required));
            focusView = binding.passwordInput;
            cancel = true;
        }

        // Check for a valid bookId.
        if (TextUtils.isEmpty(bookId)) {
            focusView = binding.bookIdInput;
            // The dialog helper always returns true, so any book ID problem cancels the login.
            cancel |= showBookIdErrorDialog();
        } else if (!isValidBookId(bookId)) {
            focusView = binding.bookIdInput;
            cancel |= showBookIdErrorDialog();
        }
        // Check for a valid email address.
        if (TextUtils.isEmpty(emailAddress)) {
            binding.emailInput.setError(getString(R.string.error_field_required));
            focusView = binding.emailInput;
            cancel = true;
        } else if (!isValidEmail(emailAddress)) {
            binding.emailInput.setError(getString(R.string.error_invalid_emailid));
            focusView = binding.emailInput;
            cancel = true;
        }
        return cancel;
    }

    /**
     * Shows a non-cancelable dialog with the support phone number from preferences, whose only
     * button refreshes the local database. It always returns true, so it can be OR-ed into the
     * cancel flag.
     */
    private boolean showBookIdErrorDialog() {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        String phoneNumber = prefs.getString(context, PreferenceStore.keyAppSupportPhoneNumber, "910000000000");
        builder.setMessage(String.format(getString(R.string.bookid_wrong), phoneNumber));
        builder.setPositiveButton(context.getString(R.string.refresh_database),  (dialog, which) -> onRefreshDatabaseClick(dialog, which));
        builder.setCancelable(false);
        builder.show();

        return true;
    }

    /**
     * Opens this app's details page in system settings so permissions can be granted by hand.
     */
    private void onSettingsDialogClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + getApplicationContext().getPackageName());
            intent.setData(uri);
            startActivity(intent);
        }
    }

    private void onContactsDialogClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 0);
    }

    private void onPhoneStateDialogClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS}, 1);
    }

    /**
     * Saves the typed fields so the restarted screen's onStart can put them back, starts the
     * database refresh and opens a new copy of this screen.
     */
    private void onRefreshDatabaseClick(DialogInterface dialog, int which) {
        prefs.putString(context, PreferenceStore.keySaveLoginEmail, binding.emailInput.getText().toString());
        prefs.putString(context, PreferenceStore.keySaveLoginRegId, binding.bookIdInput.getText().toString());
        prefs.putString(context, PreferenceStore.keySaveLoginPass, binding.passwordInput.getText().toString());
        ZipDataLoader.refreshDatabase(context, "ChooserActivity", true);
        Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private boolean isValidEmail(String email) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private boolean isValidPassword(String password) {
        return password.length() > 2;
    }

    private boolean isValidBookId(String bookId) {
        return checkBookIdExists(bookId);
    }

    private boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // IME_NULL is the hardware Enter key; here login starts without the connectivity check the
        // button does.
        if (id == EditorInfo.IME_NULL) {
            attemptLogin();
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()== android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaching the listener makes Firebase report the current state straight away, so a user
        // who is already signed in goes to MainActivity.
        auth.addAuthStateListener(authStateListener);
        AppUtils.log("onstart", "LoginActivity");
        // Restores the form saved by onStop or onRefreshDatabaseClick; when nothing was saved the
        // fields get "".
        binding.emailInput.setText(prefs.getString(context, PreferenceStore.keySaveLoginEmail, ""));
        binding.bookIdInput.setText(prefs.getString(context, PreferenceStore.keySaveLoginRegId, ""));
        binding.passwordInput.setText(prefs.getString(context, PreferenceStore.keySaveLoginPass, ""));
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart attached the listener, and removing it here keeps a stopped screen from
        // redirecting.
        if (authStateListener != null)
            auth.removeAuthStateListener(authStateListener);
        AppUtils.log("onstop", "LoginActivity");
        // Saves the current form contents so onStart can restore them when the screen comes back.
        prefs.putString(context, PreferenceStore.keySaveLoginEmail, binding.emailInput.getText().toString());
        prefs.putString(context, PreferenceStore.keySaveLoginRegId, binding.bookIdInput.getText().toString());
        prefs.putString(context, PreferenceStore.keySaveLoginPass, binding.passwordInput.getText().toString());
    }
}
