/*
 * Registers new profiles through the screens a user goes through. ChooserActivity runs the
 * settings sync and opens RegisterNewProfileActivity. The form is filled by typing, pick lists and
 * the date and time pickers, and saving plus confirming stores the profile and returns to the
 * chooser. The helpers share one pattern: perform a click, then drain the main looper or wait with
 * StandIns.idleUntil until the expected effect shows. Other cases cover the order of checks on
 * save, the photo permission, the draft kept across restarts and the remote switch that hides the
 * save button. runSync and pref are public static, and BuyNowRazorpaySliderActivityTest also uses
 * runSync.
 */
package com.melvenix.vadhuvarsuchak.editprofile;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageActivity;
import com.melvenix.vadhuvarsuchak.receiver.SyncService;
import com.melvenix.vadhuvarsuchak.registration.ChooserActivity;
import com.rishteydhaage.dashnamgosavi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Map;

import standin.DashboardHandler;
import testsupport.StandIns;

import static testsupport.StandIns.dialogMessage;
import static testsupport.StandIns.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterNewProfileActivityTest {

    /**
     * Set from StandIns.reset in setUp; used to reach the preferences file and the connectivity
     * service.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = StandIns.reset();
        DashboardHandler.requests.clear();
        // Granting the media read permission up front lets a photo tap open the cropper at once;
        // the permission test denies it again to reach the request path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    /** The chooser, its settings sync done, hands on to the registration form. */
    private ActivityController<RegisterNewProfileActivity> openFromChooser() throws Exception {
        ChooserActivity chooser = Robolectric.buildActivity(ChooserActivity.class).setup().get();
        // The chooser starts the sync service itself, and it is run to completion before the first
        // registration entry is tapped.
        runSync(shadowOf(chooser).getNextStartedService());
        ((android.view.ViewGroup) chooser.findViewById(R.id.registration_layout)).getChildAt(0).performClick();
        Intent next = shadowOf(chooser).getNextStartedActivity();
        // Stops the test at once if the first entry leads anywhere but the registration form.
        assertEquals(RegisterNewProfileActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterNewProfileActivity.class, next).setup();
    }

    /** Runs the sync service the app started, which copies the database's settings into the preferences. */
    public static void runSync(Intent started) throws Exception {
        // The service is driven by hand: created, then given one start command with flags 0 and
        // start id 1.
        Robolectric.buildService(SyncService.class, started).create().startCommand(0, 1);
        // Completion of the sync is judged by PREF_TWELVE_MONTH_PROFILE_VIEW_COUNT becoming
        // non-empty, since the waits and checks here read only the preferences.
        StandIns.idleUntil(() -> !pref("PREF_TWELVE_MONTH_PROFILE_VIEW_COUNT").isEmpty());
    }

    /**
     * Reads the "VadhuVarParichayPuneChapter" preferences file; a missing key comes back as "",
     * which is what the waits and draft checks compare against.
     */
    public static String pref(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("VadhuVarParichayPuneChapter", Context.MODE_PRIVATE)
                .getString(key, "");
    }

    /**
     * Sets the text directly, without focus changes or key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        // Fails with a ClassCastException if the id belongs to a view that is not an EditText.
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** Opens a pick list by tapping its field and picks the item at the index. */
    private static void pick(View field, int index) {
        field.performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The index is passed as both position and row id, with no item view, and the list's click
        // listener receives it.
        list.performItemClick(null, index, index);
        // Draining the looper lets the pick close the list and update the field before the next
        // step.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Picks a photo: the cropper opens on the gallery and answers with a cropped image, which is uploaded to storage. */
    private void pickPhoto(Activity activity) throws Exception {
        activity.findViewById(R.id.networkimageview_editporfile_cropimage).performClick();
        // The tap starts the cropper for a result, and its intent is kept so the result can later
        // be returned against the same request.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // The cropper asks for a gallery pick with ACTION_GET_CONTENT; the test answers in the
        // cropper's place instead of completing that pick.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(cropper).getNextStartedActivityForResult().intent.getAction());
        File file = new File(context.getCacheDir(), "cropped.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 200 by 200 bitmap saved as PNG serves as the cropped image to upload.
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent result = new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
                new CropImage.ActivityResult(null, Uri.fromFile(file), null, new float[0], new Rect(), 0, new Rect(), 1));
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, result);
        // The upload ends in the background; it counts as done once PREF_IMAGE_SERVER_UPLOAD_URL
        // holds an http address instead of "NoData".
        StandIns.idleUntil(() -> pref("PREF_IMAGE_SERVER_UPLOAD_URL").startsWith("http"));
    }

    private static void pickBirthDate(Activity activity, int year) {
        // Calendar months start at zero, so month 4 is May and the default birth date is 10 May of
        // the given year.
        pickBirthDate(activity, year, 4, 10);
    }

    private static void pickBirthDate(Activity activity, int year, int month, int day) {
        activity.findViewById(R.id.edittext_editprofile_datepicker).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the date in the dialog, then presses its positive button as a user confirming the
        // picker would.
        datePicker.updateDate(year, month, day);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** Fills every required field as a user does: typing, pick lists and the date picker. */
    private void fillForm(Activity activity, String firstName) throws Exception {
        // The photo comes first, since saving without one is the first thing the form refuses.
        pickPhoto(activity);
        type(activity, R.id.edittext_editprofile_firstname, firstName);
        type(activity, R.id.edittext_editprofile_middlename, "Ramesh");
        type(activity, R.id.edittext_editprofile_lastname, "Patil");
        type(activity, R.id.edittext_editprofile_birthplace, "Pune");
        type(activity, R.id.edittext_editprofile_education_description, "Civil engineering");
        type(activity, R.id.edittext_editprofile_work_city, "Pune");
        type(activity, R.id.edittext_editprofile_candidate_mobile_num, "9876543210");
        type(activity, R.id.edittext_editprofile_candidate_email_id, "anita@mail.example");
        type(activity, R.id.edittext_editprofile_father_name, "Ramesh");
        type(activity, R.id.edittext_editprofile_father_lastname, "Patil");
        type(activity, R.id.edittext_editprofile_father_mobile_num, "9876500000");
        type(activity, R.id.edittext_editprofile_mother_name, "Sunita");
        type(activity, R.id.edittext_editprofile_mother_lastname, "Patil");
        type(activity, R.id.edittext_editprofile_sakha_mamaji, "Jadhav");
        type(activity, R.id.edittext_editprofile_addressline1, "12 Main Road");
        type(activity, R.id.edittext_editprofile_addressline2, "Kothrud");
        type(activity, R.id.edittext_editprofile_city_addressline4, "Pune");
        type(activity, R.id.edittext_editprofile_pincode_addressline6, "411001");
        type(activity, R.id.edittext_editprofile_partner_prefrence, "Graduate");
        // Born 10 May 1995, which sets the age stored with the profile.
        pickBirthDate(activity, 1995);
        activity.findViewById(R.id.edittext_editprofile_timepicker).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 13:05 is stored in 12-hour form as "1:05 PM".
        timePicker.updateTime(13, 5);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Gender index 1 is saved as "Female"; index 0 is the choice to which the 21-year age
        // check applies.
        pick(activity.findViewById(R.id.edittext_editprofile_gender), 1);
        pick(activity.findViewById(R.id.edittext_editprofile_ismarried), 0);
        pick(activity.findViewById(R.id.edittext_editprofile_isdisability), 1);
        pick(activity.findViewById(R.id.edittext_editprofile_occupation_type), 5);
        // The remaining lists only need some value, so each takes its first item.
        for (int id : new int[]{R.id.edittext_editprofile_profile_registred_for, R.id.edittext_editprofile_height,
                R.id.edittext_editprofile_ismangal, R.id.edittext_editprofile_matchpatrika, R.id.edittext_editprofile_edu_cat,
                R.id.edittext_editprofile_family_status, R.id.edittext_editprofile_father_occupation,
                R.id.edittext_editprofile_mother_occupation, R.id.edittext_editprofile_married_brother,
                R.id.edittext_editprofile_unmarried_brother, R.id.edittext_editprofile_married_sister,
                R.id.edittext_editprofile_unmarried_sister, R.id.edittext_editprofile_state_addressline5,
                R.id.edittext_editprofile_marketing_medium}) {
            pick(activity.findViewById(id), 0);
        }
    }

    private static void save(Activity activity) {
        // Clicks save and drains the looper, so any toast or dialog it shows is present for the
        // next assertion.
        activity.findViewById(R.id.fab_editprofile_savetoserver).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void clickDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which)).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Fills the form, saves, confirms; the form hands back to the chooser, which opens. */
    private void register(String firstName) throws Exception {
        ActivityController<RegisterNewProfileActivity> form = openFromChooser();
        RegisterNewProfileActivity activity = form.get();
        fillForm(activity, firstName);
        save(activity);
        // Pressing back on the confirmation dialog does not close it, as the next check shows.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The form finishes only after the save completes, so the test waits for isFinishing.
        StandIns.idleUntil(activity::isFinishing);
        form.destroy();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooserActivity.class.getName(), next.getComponent().getClassName());
        // The chooser is opened from the intent the form started, and the registration message is
        // checked once it is up.
        Robolectric.buildActivity(ChooserActivity.class, next).setup();
    }

    @Test
    public void registersProfilesUnderTheNextNumbersAndShowsTheWaitingMessage() throws Exception {
        register("Anita");
        // The first profile gets number 501, one past the 500 held in CurrentUserRegID before any
        // registration.
        assertTrue(dialogMessage().contains("Your Registration id for the login is D501. Your profile will be validated"));
        // The same phone's form now only leads back to the chooser.
        RegisterNewProfileActivity again = Robolectric.buildActivity(RegisterNewProfileActivity.class).setup().get();
        // Reopening the form on the same phone shows the same number again instead of a blank
        // form.
        assertTrue(dialogMessage().contains("D501"));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ChooserActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // A second phone registers the next profile.
        context.getSharedPreferences("VadhuVarParichayPuneChapter", Context.MODE_PRIVATE).edit().clear().commit();
        register("Kavita");
        // After the preferences are cleared, the next registration gets D502, so the number keeps
        // counting in the database rather than on the phone.
        assertTrue(dialogMessage().contains("D502"));

        // Profiles sit in UsersBioData under the bare number, while the book id carries the "D"
        // prefix.
        Map<?, ?> first = (Map<?, ?>) value("UsersBioData/501");
        // The stored name joins first, middle and last name with single spaces.
        assertEquals("Anita Ramesh Patil", first.get("name"));
        assertEquals("D501", first.get("book_id"));
        assertEquals("Female", first.get("gender"));
        Calendar birthday = Calendar.getInstance();
        birthday.set(Calendar.MONTH, 4);
        birthday.set(Calendar.DAY_OF_MONTH, 10);
        // Age counts whole years. For a birth date of 10 May 1995, any day of the current year
        // before 10 May takes one more off, so on 1 March of year Y the age is Y minus 1996.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1995
                - (Calendar.getInstance().before(birthday) ? 1 : 0)), first.get("age"));
        assertEquals("1:05 PM", first.get("birth_time"));
        assertEquals("Not Applicable", first.get("annual_income"));
        // The image_url saved with the profile opens and returns the uploaded bytes.
        try (InputStream photo = new URL((String) first.get("image_url")).openStream()) {
            assertTrue(photo.readAllBytes().length > 0);
        }
        assertEquals("Kavita Ramesh Patil", ((Map<?, ?>) value("UsersBioData/502")).get("name"));
        // Each registration also adds an entry under NEW_REGISTERED_PROFILES, keyed by number,
        // holding the book id.
        assertEquals("D502", ((Map<?, ?>) value("NEW_REGISTERED_PROFILES/502")).get("BOOK_ID"));
        // After two registrations the counter stands at 502.
        assertEquals(502L, value("CurrentUserRegID"));
        StandIns.idleUntil(() -> DashboardHandler.requests.size() == 2);
        // The second dashboard request goes to sync.php as dashboard_user.
        assertEquals("sync.php", DashboardHandler.requests.get(1).script);
        assertEquals("dashboard_user", DashboardHandler.requests.get(1).user);
        // The submitted form does not come back as a draft.
        assertEquals("", pref("PREF_EDIT_FIRST_NAME"));
    }

    @Test
    public void refusesAFormWithoutPhotoUnderAgeOrWithABadMobileNumber() throws Exception {
        RegisterNewProfileActivity activity = openFromChooser().get();
        // With nothing filled in, the missing photo is the first thing reported, as a toast.
        save(activity);
        assertEquals("Please select photo", ShadowToast.getTextOfLatestToast());
        fillForm(activity, "Anita");
        pick(activity.findViewById(R.id.edittext_editprofile_gender), 0);
        // A birth year 20 years back, with gender index 0, is refused by the 21-year check.
        pickBirthDate(activity, Calendar.getInstance().get(Calendar.YEAR) - 20);
        save(activity);
        assertEquals("Your age should be above 21 years.", dialogMessage());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The 21st birthday falls tomorrow, so it has not come yet and the age field shows 20.
        pickBirthDate(activity, tomorrow.get(Calendar.YEAR) - 21, tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        assertEquals("20", text(activity, R.id.edittext_editprofile_age));
        // With gender index 1 the same age of 20 passes, and saving stops at the next check, the
        // mobile number.
        pick(activity.findViewById(R.id.edittext_editprofile_gender), 1);
        // A number beginning with 6 is refused, while the numbers beginning with 9 used elsewhere
        // are accepted.
        type(activity, R.id.edittext_editprofile_candidate_mobile_num, "6876543210");
        save(activity);
        assertTrue(dialogMessage().startsWith("Please enter Candidate Mobile Number(*)."));
        type(activity, R.id.edittext_editprofile_candidate_mobile_num, "9876543210");
        // With no active network, saving stops at the no-internet dialog.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        save(activity);
        assertEquals(context.getString(R.string.internet_not_available), dialogMessage());
        // A save refused for lack of network uses no registration number and leaves the save
        // button enabled for another try.
        assertEquals(500L, value("CurrentUserRegID"));
        assertTrue(activity.findViewById(R.id.fab_editprofile_savetoserver).isEnabled());
    }

    @Test
    public void asksForThePhotoPermissionAndOpensTheCropperOnlyWhenGranted() {
        // Without the permission, the photo tap asks for it instead of opening the cropper.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        RegisterNewProfileActivity activity = Robolectric.buildActivity(RegisterNewProfileActivity.class).setup().get();
        activity.findViewById(R.id.networkimageview_editporfile_cropimage).performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, asked[0]);
        // Taking that started activity off the queue keeps it from being mistaken for the cropper
        // below.
        shadowOf(activity).getNextStartedActivityForResult();  // the system's permission dialog
        // A denied answer for request code 1 gives a toast asking for the permission to be granted
        // by hand, and starts nothing.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please give your permission manually.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // Granting the permission opens the cropper straight away, without a second tap.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(CropImageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void keepsTheDraftAcrossRestartsUntilItIsDeleted() throws Exception {
        ActivityController<RegisterNewProfileActivity> form = openFromChooser();
        RegisterNewProfileActivity activity = form.get();
        pickPhoto(activity);
        type(activity, R.id.edittext_editprofile_firstname, "Anita");
        // Index 1 of the marital list is "Divorcee", which makes the description field below it
        // focusable.
        pick(activity.findViewById(R.id.edittext_editprofile_ismarried), 1);
        pick(activity.findViewById(R.id.edittext_editprofile_family_status), 0);
        // The relative field opens a dialog with its own text fields and a pick list for
        // occupation.
        activity.findViewById(R.id.edittext_editprofile_rel_1).performClick();
        AlertDialog relatives = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) relatives.findViewById(R.id.edittext_editprofile_rel_name)).setText("Suresh More");
        ((EditText) relatives.findViewById(R.id.edittext_editprofile_rel_relation)).setText("Uncle");
        ((EditText) relatives.findViewById(R.id.edittext_editprofile_rel_city)).setText("Wai, Satara");
        pick(relatives.findViewById(R.id.edittext_editprofile_rel_occupation), 1);
        relatives.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The draft must outlive the destroyed form: a new instance built without any intent reads
        // it back.
        form.pause().stop().destroy();

        ActivityController<RegisterNewProfileActivity> restarted = Robolectric.buildActivity(RegisterNewProfileActivity.class).setup();
        RegisterNewProfileActivity again = restarted.get();
        assertEquals("Anita", text(again, R.id.edittext_editprofile_firstname));
        assertEquals("Divorcee", text(again, R.id.edittext_editprofile_ismarried));
        assertTrue(again.findViewById(R.id.edittext_editprofile_ismarried_description).isFocusable());
        // The relative is kept as one comma-joined value. The comma typed in the city is dropped,
        // and an empty part stands between city and occupation.
        assertEquals("Suresh More,Uncle,Wai Satara,,Business,", text(again, R.id.edittext_editprofile_rel_1));

        // Deleting the draft from the menu and confirming restarts the form with a new intent.
        shadowOf(again).clickMenuItem(R.id.menu_editprofile_deletedraft);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent fresh = shadowOf(again).getNextStartedActivity();
        // The old form is destroyed before the new one is built from that intent.
        restarted.destroy();
        RegisterNewProfileActivity empty = Robolectric.buildActivity(RegisterNewProfileActivity.class, fresh).setup().get();
        assertEquals("", text(empty, R.id.edittext_editprofile_firstname));
        assertEquals("", text(empty, R.id.edittext_editprofile_rel_1));
        assertEquals("", text(empty, R.id.edittext_editprofile_family_status));
        // The upload address also returns to "NoData", so the photo must be picked again.
        assertEquals("NoData", pref("PREF_IMAGE_SERVER_UPLOAD_URL"));
    }

    @Test
    public void theRemoteSwitchHidesRegistration() throws Exception {
        // With the remote value ShowRegistrationOption set to "false", the form hides its save
        // button once the looper has run.
        StandIns.put("ShowRegistrationOption", "false");
        RegisterNewProfileActivity form = Robolectric.buildActivity(RegisterNewProfileActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, form.findViewById(R.id.fab_editprofile_savetoserver).getVisibility());
    }
}
