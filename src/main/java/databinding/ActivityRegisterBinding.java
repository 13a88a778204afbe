/*
 * Inflates the registration layout and looks up its name, mobile, email and password inputs,
 * show-password checkbox, register button, forgot-password text, form container, progress bar and
 * version text, holding each in a final public field. inflate is the only way to build one, and
 * because it passes no parent, attaching getRoot is left to the caller.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rishteydhaage.dashnamgosavi.R;

/** View binding of layout activity_register. */
public final class ActivityRegisterBinding {

    /**
     * Top view of the inflated layout. inflate casts it, so the layout's root element has to be a
     * LinearLayout.
     */
    private final LinearLayout rootView;
    public final EditText name;
    public final EditText mobile;
    public final AutoCompleteTextView email;
    public final EditText password;
    public final CheckBox showPassword;
    public final Button registerButton;
    public final TextView forgotPassword;
    public final LinearLayout registerForm;
    public final ProgressBar registerProgress;
    public final TextView versionText;

    /**
     * Runs every lookup once, at construction. findViewById returns null for an id the layout
     * lacks, so that field stays null instead of failing here.
     */
    private ActivityRegisterBinding(LinearLayout rootView) {
        this.rootView = rootView;
        name = rootView.findViewById(R.id.name);
        mobile = rootView.findViewById(R.id.mobile);
        email = rootView.findViewById(R.id.email);
        password = rootView.findViewById(R.id.password);
        showPassword = rootView.findViewById(R.id.show_password);
        registerButton = rootView.findViewById(R.id.register_button);
        forgotPassword = rootView.findViewById(R.id.forgot_password);
        registerForm = rootView.findViewById(R.id.register_form);
        registerProgress = rootView.findViewById(R.id.register_progress);
        versionText = rootView.findViewById(R.id.version_text);
    }

    /**
     * With no parent and attachToRoot false, inflate hands back the layout's root element
     * detached, ready for the caller to place.
     */
    public static ActivityRegisterBinding inflate(LayoutInflater inflater) {
        return new ActivityRegisterBinding((LinearLayout) inflater.inflate(R.layout.activity_register, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
