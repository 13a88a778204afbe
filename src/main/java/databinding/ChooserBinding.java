/*
 * Inflates the chooser layout and keeps its version text, EULA text and registration container in
 * final fields. Callers obtain it only through inflate and attach the detached getRoot themselves.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rishteydhaage.dashnamgosavi.R;

/** View binding of layout chooser. */
public final class ChooserBinding {

    private final LinearLayout rootView;
    public final TextView versionText;
    public final TextView eulaText;
    public final LinearLayout registrationLayout;

    /**
     * Looks each view up once below the root. An id missing from the layout leaves that field
     * null.
     */
    private ChooserBinding(LinearLayout rootView) {
        this.rootView = rootView;
        versionText = rootView.findViewById(R.id.version_text);
        eulaText = rootView.findViewById(R.id.eula_text);
        registrationLayout = rootView.findViewById(R.id.registration_layout);
    }

    public static ChooserBinding inflate(LayoutInflater inflater) {
        return new ChooserBinding((LinearLayout) inflater.inflate(R.layout.chooser, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
