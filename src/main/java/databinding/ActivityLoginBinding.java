/*
 * Inflates the login layout and looks up its inputs, password checkbox, login button,
 * forgot-password text, form container, progress bar and version text by id, keeping each in a
 * final public field so callers avoid repeated lookups. Instances come only from inflate, and the
 * root it builds has no parent, so callers must attach getRoot themselves.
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

/** View binding of layout activity_login. */
public final class ActivityLoginBinding {

    /**
     * Root of the inflated tree. The cast in inflate needs the layout's top element to be a
     * LinearLayout, or it throws ClassCastException.
     */
    private final LinearLayout rootView;
    public final AutoCompleteTextView bookIdInput;
    public final AutoCompleteTextView emailInput;
    public final EditText passwordInput;
    public final CheckBox showPassword;
    public final Button loginButton;
    public final TextView forgotPassword;
    public final LinearLayout loginForm;
    public final ProgressBar loginProgress;
    public final TextView versionText;

    /**
     * Private, so only inflate creates instances. Each lookup searches below the root, and a field
     * is null if the layout has no view with that id.
     */
    private ActivityLoginBinding(LinearLayout rootView) {
        this.rootView = rootView;
        bookIdInput = rootView.findViewById(R.id.book_id_input);
        emailInput = rootView.findViewById(R.id.email_input);
        passwordInput = rootView.findViewById(R.id.password_input);
        showPassword = rootView.findViewById(R.id.show_password);
        loginButton = rootView.findViewById(R.id.login_button);
        forgotPassword = rootView.findViewById(R.id.forgot_password);
        loginForm = rootView.findViewById(R.id.login_form);
        loginProgress = rootView.findViewById(R.id.login_progress);
        versionText = rootView.findViewById(R.id.version_text);
    }

    /**
     * A null parent with attachToRoot false returns the layout's own top element, unattached,
     * which is the value being cast.
     */
    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        return new ActivityLoginBinding((LinearLayout) inflater.inflate(R.layout.activity_login, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
