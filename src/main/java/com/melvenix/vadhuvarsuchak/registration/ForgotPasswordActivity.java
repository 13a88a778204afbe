/*
 * Sends a Firebase password-reset email for an address the user enters. onCreate blocks
 * screenshots in non-debuggable builds, offers device account emails as suggestions, and wires the
 * reset button. On a tap, the input is lowercased and validated, then sendResetEmail shows a
 * progress dialog and hands the address to FirebaseAuth. onResetPasswordResult closes that dialog
 * and shows either a success dialog whose OK returns to ChooserActivity, or an alert built from
 * the Firebase error code. Back and the up arrow also go to ChooserActivity and finish this
 * screen.
 */
package com.melvenix.vadhuvarsuchak.registration;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;

import app.common.AppUtils;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;
import com.rishteydhaage.dashnamgosavi.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import databinding.ForgotPasswordBinding;

public class ForgotPasswordActivity extends AppCompatActivity {

    // Values for email
    private String email;
    private Context context;
    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);

    // UI references.
    View focusView = null;
    private ForgotPasswordBinding binding;
    private View rootView;

    /**
     * Progress shown while the reset email is being sent.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Populates the email suggestions.
     */
    private void populateEmailSuggestions() {
        // getAccounts returns only accounts this app can see. When it returns none, the adapter is
        // empty and no suggestions appear.
        Account[] accounts = AccountManager.get(this).getAccounts();
        // The set drops duplicate names when one address backs several account types; the
        // resulting suggestion order is unspecified.
        Set<String> emailSet = new HashSet<String>();
        for(Account account : accounts) {
            if(EMAIL_PATTERN.matcher(account.name).matches()) {
                emailSet.add(account.name);
            }
        }

        ArrayAdapter<String> emailAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new ArrayList<String>(emailSet));

        binding.emailInput.setAdapter(emailAdapter);
    }

    private boolean isValidEmail(String email) {
        // An empty input fails this match, so pressing reset on an empty field only shows the
        // field error.
        boolean isValidEmail = Patterns.EMAIL_ADDRESS.matcher(email).matches();
        return isValidEmail;
    }

    /**
     * The (DialogInterface, int) signature lets this method serve as the success dialog's OK
     * listener through a method reference.
     */
    private void goToChooser(DialogInterface dialog, int which)
    {
        Intent go = new Intent(this,ChooserActivity.class);
        startActivity(go);
        finish();
    }

    private void onResetPasswordResult(Task authTask) {

        // The progress dialog is closed before branching, so it disappears on both success and
        // failure.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }

        if (authTask.isSuccessful()) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
            builder.setMessage(getString(R.string.reset_password_sent));
            builder.setPositiveButton(context.getString(android.R.string.ok), this::goToChooser);
            builder.setCancelable(false);

            // Showing a dialog on an activity that is finishing can fail with a window token
            // error, so the success message is skipped in that case.
            if (!((Activity) context).isFinishing()) {
                builder.show();
            }
        } else {
            // Non-Firebase failures get an empty code, which falls to the default branch and shows
            // the exception's own localized message.
            String error = "";
            // Only a FirebaseAuthException carries an error code; other failures fall to the default.
            String errCode = authTask.getException() instanceof FirebaseAuthException ? ((FirebaseAuthException)authTask.getException()).getErrorCode() : "";

            switch(errCode) {
                case "ERROR_USER_NOT_FOUND":
                    error = "This email address is incorrect. Use the same email address which you have used for login first time.";
                    break;
                case "ERROR_WRONG_PASSWORD":
                    error = "This password is incorrect. If you forgot your password click Forgot Password to reset it.";
                    break;
                case "ERROR_USER_DISABLED":
                    error = "The user account has been disabled by an administrator.";
                    break;
                case "ERROR_EMAIL_ALREADY_IN_USE":
                    error = "This email address is already used. Use another email address to login.";
                    break;
                default:
                    error = authTask.getException().getLocalizedMessage();
            }

            AppUtils.showAlert(context, error);
        }
    }

    public void sendResetEmail(String email) {

        progressDialog = null;
        // A new dialog is created for every request; the field reference is what
        // onResetPasswordResult later cancels.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Sending Email..");
        progressDialog.show();
        // Touches outside the dialog no longer dismiss it while the email is being sent.
        progressDialog.setCanceledOnTouchOutside(false);

        FirebaseAuth auth = FirebaseAuth.getInstance();
        // The completion listener is called on the main thread, so onResetPasswordResult can
        // update dialogs directly.
        auth.sendPasswordResetEmail(email).addOnCompleteListener(this::onResetPasswordResult);
    }

    @Override
    public void onBackPressed() {
        // Back always restarts ChooserActivity instead of popping the stack, so the user lands on
        // the chooser whatever screen opened this one.
        Intent go = new Intent(this, ChooserActivity.class);
        startActivity(go);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ForgotPasswordBinding.inflate(getLayoutInflater());
        setContentView(rootView = binding.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;

        if (!AppUtils.isDebuggable(this)) {
            // FLAG_SECURE blocks screenshots and hides the window in recent-app previews, but only
            // in non-debuggable builds.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);	// Take Screenshot not allowed
        }

        populateEmailSuggestions();

        binding.resetButton.setOnClickListener(v -> {
            email = binding.emailInput.getText().toString().toLowerCase();

            if (!isValidEmail(email)) {
                binding.emailInput.setError(getString(R.string.error_invalid_emailid));
                focusView = binding.emailInput;
            } else {
                binding.emailInput.setError(null);
                sendResetEmail(email);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow mirrors onBackPressed and returns true to mark the item as handled; other
        // items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            Intent go = new Intent(this, ChooserActivity.class);
            startActivity(go);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
