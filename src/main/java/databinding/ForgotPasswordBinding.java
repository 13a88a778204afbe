/*
 * Inflates the forgot-password layout and holds its email input and reset button, found by id
 * once, next to the detached LinearLayout root that getRoot returns.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.rishteydhaage.dashnamgosavi.R;

/** View binding of layout forgot_password. */
public final class ForgotPasswordBinding {

    private final LinearLayout rootView;
    public final AutoCompleteTextView emailInput;
    public final Button resetButton;

    /**
     * Private constructor: only inflate builds one, and both lookups happen here, once.
     */
    private ForgotPasswordBinding(LinearLayout rootView) {
        this.rootView = rootView;
        emailInput = rootView.findViewById(R.id.email_input);
        resetButton = rootView.findViewById(R.id.reset_button);
    }

    public static ForgotPasswordBinding inflate(LayoutInflater inflater) {
        return new ForgotPasswordBinding((LinearLayout) inflater.inflate(R.layout.forgot_password, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
