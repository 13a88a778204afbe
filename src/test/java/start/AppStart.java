/*
 * Runs the app from its launcher activity and prints the screen that follows as plain text. The
 * test starts StandInServer, sets up SplashActivity, waits until it asks for its next activity,
 * and then starts that activity through SignedInUser.next. After idling the main looper it prints
 * the class name and title, then walks the window's view tree, printing visible fields, buttons
 * and non-empty texts.
 */
package start;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenix.vadhuvarsuchak.registration.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;
import testsupport.SignedInUser;
import testsupport.StandIns;

/**
 * The README's start command: launches the launcher activity with the stand-ins and the stand-in server
 * running, lets the splash delay pass, and prints the activity that is showing with its visible texts
 * and controls.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Polls until the splash has queued its next activity, which covers its delay and any
        // background work.
        StandIns.idleUntil(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        Activity shown = SignedInUser.next(splash);
        // Runs pending main-looper tasks so the new screen has filled its views before it is
        // printed.
        ShadowLooper.idleMainLooper();
        System.out.println("Showing: " + shown.getClass().getSimpleName() + " (" + shown.getTitle() + ")");
        print(shown.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // Returning here also skips every child of a hidden view, because the recursion below is
        // never reached.
        if (view.getVisibility() != View.VISIBLE) return;
        // EditText and Button both extend TextView, so they must be tested before the plain
        // TextView branch or they would print as bare text.
        if (view instanceof EditText) {
            System.out.println(indent + "[field] " + ((EditText) view).getHint() + ": " + ((EditText) view).getText());
        } else if (view instanceof Button) {
            System.out.println(indent + "[button] " + ((Button) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The same indent is passed down, so the printout stays flat at every depth.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }
}
