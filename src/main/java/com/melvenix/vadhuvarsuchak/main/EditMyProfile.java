/*
 * Lets a candidate edit their own profile. onCreate binds the views, reads the book id from
 * preferences, fills the form from one row of the local SQLCipher table and attaches picker
 * dialogs to most fields. Tapping the photo runs a chain of steps: permission check, cropper, a
 * 120-pixel preview, then an upload to Firebase Storage whose download URL is kept in preferences.
 * Saving checks and cleans every field, merges the values into the realtime database under the
 * profile id, records the book id as updated, rewrites the same local row and returns to the
 * candidate viewer. Preferences also carry the three relative strings and the photo URL between
 * these steps.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.melvenix.vadhuvarsuchak.util.AppController;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.rishteydhaage.dashnamgosavi.R;

import app.common.AppUtils;
import app.common.MeetingKeys;
import app.common.PreferenceStore;
import app.common.ProfileKeys;

import database.DatabaseManager;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Form state lives in instance fields. initViews binds the et* views. Only validateAndCollectForm
 * fills the *Value strings, and only the save handler reads them, so a save must always pass
 * through validation first or it would write stale or null values.
 */
public class EditMyProfile extends AppCompatActivity  {

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED. Each crop outcome, success or not, is delivered to
     * onCropResult.
     */
    @NonNull
    private final ActivityResultLauncher<CropImageContractOptions> cropLauncher = registerForActivityResult(new CropImageContract(), this::onCropResult);

    //<editor-fold desc="Declaration of Data Members">


    NetworkImageView profileImage;
    /**
     * Obtained in initViews. It is used only to reach the root reference below.
     */
    private FirebaseStorage firebaseStorage;
    /**
     * Root reference of the default storage bucket. Each upload goes to a child named from the
     * book id and a minute-precision time stamp.
     */
    private StorageReference imageStorageRef;
    /**
     * Full bitmap read back from the cropped image's Uri so it can be recompressed before upload.
     * It is separate from the scaled preview.
     */
    private Bitmap selectedBitmap;
    /**
     * Made visible when an upload starts and hidden in both outcomes of the completion handler.
     */
    private ProgressBar uploadProgress;
    /**
     * True from the moment putBytes is called until the completion handler runs or setup throws.
     * While it is true, validateAndCollectForm refuses to save.
     */
    private boolean imageUploadPending = false;
    /**
     * Filled by validateAndCollectForm. The two sakha fields come from views that initViews hides.
     * The save handler stores mamajiValue, and selfSurnameValue is stored as the surname.
     */
    private String sakhaDadisaValue = "", sakhaNanisaValue = "", mamajiValue = "", selfSurnameValue = "";
    /**
     * Holds the most recent view that failed a check, so the field the user must fix keeps focus.
     */
    private View focusView;
    private Menu optionsMenu;
    /**
     * Set by loadProfileData from a preference, and reused by the save handler so the update hits
     * the same table the form was filled from.
     */
    String tableName = null;
    Context context;
    private String extraString = "";

    TextInputLayout nameLayout;
    private TextInputLayout layoutHobbies, layoutSelfSurname, layoutSakhaMamaji, layoutSakhaDadisa, layoutSakhaNanisa, layoutBloodGroup, layoutNativeCity, layoutExtra1, layoutExtra2;

    /**
     * Key of this profile under the bio-data node in the realtime database, read from the local
     * row. It stays null if no row matched.
     */
    String profileId;
    /**
     * Book id as stored in the loaded row. The save handler uses it for the updated-profiles node,
     * the local update's WHERE clause and navigation back.
     */
    String candidateBookId;
    /**
     * Book id of the signed-in user, read from preferences in onCreate. It is used for the lookup
     * query and as the prefix of the uploaded image name.
     */
    String bookId;
    /**
     * Surname column of the loaded row, copied into etSelfSurname.
     */
    String selfSurname;

    private String extra1Value = "";
    private String extra2Value = "";
    private String aboutMeValue = "";
    /**
     * Filled from etNativeCity with quotes removed, then saved to both stores.
     */
    private String nativeCityValue;
    /**
     * Each value is the comma-joined text of a relative field, normally six parts built by
     * showRelativeDialog.
     */
    private String relative1Value = "", relative2Value = "", relative3Value = "";

    /**
     * Bound in initViews. etDateOfBirth is bound to the mother-name view: it is filled with the
     * mother's name, checked for digits and saved as the mother's name.
     */
    EditText etName, etDatePicker, etTimeOfBirth, etAge, etBirthPlace, etIsMangal, etHeight, etWeight, etComplexion, etBloodGroup, etAboutMe, etIsMarried, etMarriedDescription, etIsDisability, etDisabilityDescription, etEducationCategory;
    EditText etEducationDescription, etOccupationType, etOccupationPlaceName, etOccupationWorkDescription, etAnnualIncome, etWorkCity, etCandidateMobile, etCandidateEmail, etFamilyStatus;
    EditText etFatherName, etFatherOccupation, etFatherOccupationDescription, etFatherMobile, etDateOfBirth, etMotherOccupation, etMarriedBrother, etUnmarriedBrother, etMarriedSister, etUnmarriedSister;
    EditText etAddressLine1, etCityAddress, etState, etAlternateNumber, etMatchPatrika, etPartnerPreference, etSelfSurname, etSakhaMamaji = null, etSakhaDadisa, etSakhaNanisa, etExtra2, etExtra1, etRelative1, etRelative2, etRelative3, etNativeCity;


    /**
     * Cleaned copies of the form text. They are written only in validateAndCollectForm and read by
     * the save handler.
     */
    private String dateOfBirthValue, timeOfBirthValue, ageValue, birthPlaceValue, isMangalValue, heightValue, weightValue, complexionValue, bloodGroupValue, educationCategoryValue, educationDescriptionValue, occupationTypeValue, occupationPlaceNameValue, occupationWorkDescriptionValue, annualIncomeValue, workCityValue, candidateMobileValue, candidateEmailValue, fatherNameValue, familyStatusValue, fatherOccupationValue, fatherOccupationDescriptionValue, fatherMobileValue, motherNameValue, motherOccupationValue, marriedBrotherValue, unmarriedBrotherValue, marriedSisterValue, unmarriedSisterValue, addressLine1Value, cityAddressValue, stateValue, alternateNumberValue, sakhaMamajiValue, matchPatrikaValue, isMarriedValue, marriedDescriptionValue, isDisabilityValue, disabilityDescriptionValue, partnerPreferenceValue;

    Button saveButton;

    /**
     * Created in initViews. It must exist before onCreate reads the book id.
     */
    PreferenceStore prefs;

    /**
     * Photo download URL read from preferences. It is validated in validateAndCollectForm and
     * re-read just before the save.
     */
    private String imageUrl;

    /**
     * Backs the date picker. It is created after the profile loads, defaults to year 1999 and is
     * overwritten by each date the user picks.
     */
    Calendar birthCalendar;


    //</editor-fold>

    //<editor-fold desc="Edit Profile Data Fetch">


    private void loadImage(String strImageUrl) {
        // NetworkImageView fetches the URL through the shared ImageLoader. Setting a new URL
        // replaces any request still pending for this view.
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        profileImage.setImageUrl(strImageUrl, imageLoader);
    }

    /**
     * Fills the form from the single local row whose book id matches bookId, ignoring case. It
     * also sets tableName, profileId and candidateBookId, and stores the photo URL and the
     * relative strings in preferences so later steps can read them without the cursor.
     */
    private void loadProfileData() {
        // Declared outside the try so the finally block can close it even when reading a column
        // throws.
        Cursor cursor = null;

        try {
            // Returns the shared open database from the manager singleton.
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();

            // A stored value of "0" selects CompleteData and any other value selects
            // CompleteData1. The save handler updates whichever table was chosen here.
            String strSelected = prefs.getString2(context, "PREF_TABLE_VERSION", "0");

            if (strSelected.equals("0"))
                tableName = "CompleteData";
            else
                tableName = "CompleteData1";

            // Both sides are uppercased, the column in SQL and the argument in Java, so a stored
            // "ab12" matches a preference value of "AB12". The book id is passed as a bound
            // argument.
            String query = "SELECT * FROM " + tableName + " WHERE upper(" + DatabaseManager.KEY_BOOK_ID + ") = ?";
            // bookId must be non-null here. It defaults to an empty string in onCreate, which
            // matches no row unless a row has an empty book id.
            cursor = db.rawQuery(query, new String[]{bookId.toUpperCase()});

            // With no matching row the form stays empty and profileId and candidateBookId stay
            // null, so later saves have no row key to write to.
            if (cursor == null || cursor.getCount() == 0) {
                return;
            }

            // Only the first matching row is read, even if several share the book id.
            if (cursor.moveToNext()) {

                //<editor-fold desc="First Row Columns">


                candidateBookId = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_BOOK_ID));
                // Later used as the child key when the save handler merges into the bio-data node.
                profileId = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_PROFILE_ID));
                String nameValue = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_NAME));
                String dateOfBirth = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_BIRTH_DATE));
                String timeOfBirth = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_BIRTH_TIME));
                String age = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_AGE));
                String birthPlace = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_BIRTH_PLACE));
                String isMangal = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_MANGALIK));
                String matchPatrika = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_MATCH_PATRIKA));
                String height = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_HEIGHT));
                String weight = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_WEIGHT));

                // Marital status drives whether the description field below is editable.
                String isMarried = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_MARITAL_STATUS));
                String isMarriedDescription = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_MARITAL_STATUS_DESCRIPTION));

                String complextion = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_COMPLEXION));
                String isDisability = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_DISABILITY));
                String disabilityDescription = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_DISABILITY_DESCRIPTION));
                etName.setText(nameValue);
                etDatePicker.setText(dateOfBirth);
                etTimeOfBirth.setText(timeOfBirth);
                etAge.setText(age);
                etBirthPlace.setText(birthPlace);
                etIsMangal.setText(isMangal);
                etHeight.setText(height);
                etWeight.setText(weight);

                etComplexion.setText(complextion);

                etIsMarried.setText(isMarried);
                etIsDisability.setText(isDisability);
                // "Single" in any case locks the description and shows "Not Applicable". Any other
                // status makes it editable and shows the stored description. The picker handler in
                // onCreate applies the same rule.
                if (isMarried.toUpperCase().equalsIgnoreCase("SINGLE")) {
                    etMarriedDescription.setFocusable(false);
                    etMarriedDescription.setFocusableInTouchMode(false);
                    etMarriedDescription.setText("Not Applicable");
                } else {
                    etMarriedDescription.setFocusableInTouchMode(true);
                    etMarriedDescription.setFocusable(true);
                    etMarriedDescription.setText(isMarriedDescription);
                }


                // The reverse rule: only "Yes" unlocks the disability description. Every other
                // value, including "No", locks it with "Not Applicable".
                if (!isDisability.toUpperCase().equalsIgnoreCase("YES")) {
                    etDisabilityDescription.setFocusable(false);
                    etDisabilityDescription.setFocusableInTouchMode(false);
                    etDisabilityDescription.setText("Not Applicable");
                } else {
                    etDisabilityDescription.setFocusableInTouchMode(true);
                    etDisabilityDescription.setFocusable(true);
                    etDisabilityDescription.setText(disabilityDescription);
                }
                //</editor-fold>

                //<editor-fold desc="Second Row Columns">


                String educationDescription = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_EDUCATION_DESCRIPTION));
                String educationCategory = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_EDUCATION_CATEGORY));
                String candidateMobile = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_CANDIDATE_MOBILE));
                String candidateEmail = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_CANDIDATE_EMAIL));

                String occupationType = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_OCCUPATION_TYPE));
                String occupationPlaceName = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_OCCUPATION_PLACE_NAME));
                String occupationWorkDescription = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_OCCUPATION_DESCRIPTION));
                String annualIncome = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_ANNUAL_INCOME));
                // Read here but shown further down in etNativeCity.
                String nativeCity = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_NATIVE_CITY));
                String workingCity = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_WORKING_CITY));

                etEducationCategory.setText(educationCategory);
                etEducationDescription.setText(educationDescription);

                etOccupationType.setText(occupationType);
                etOccupationPlaceName.setText(occupationPlaceName);
                etOccupationWorkDescription.setText(occupationWorkDescription);
                etAnnualIncome.setText(annualIncome);
                etWorkCity.setText(workingCity);
                etCandidateMobile.setText(candidateMobile);
                etCandidateEmail.setText(candidateEmail);

                //</editor-fold>

                //<editor-fold desc="Third Row Columns">


                String familyStatus = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_FAMILY_STATUS));
                String fatherName = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_FATHER_NAME));
                String fatherMobile = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_FATHER_MOBILE));
                String alternateNumber = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_ALTERNATE_NUMBER));
                String fatherOccupation = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_FATHER_OCCUPATION));
                String fatherOccupationDescription = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_FATHER_OCCUPATION_DESCRIPTION));
                String motherName = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_MOTHER_NAME));
                String motherOccupation = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_MOTHER_OCCUPATION));
                String partnerPreferences = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_PARTNER_PREFERENCE));
                // Siblings are stored as "married,unmarried", for example "1,2" splits into
                // {"1","2"}. The save handler writes the same two-part form back.
                String arrayBrothers[] = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_BROTHERS)).split(",");
                String arraySisters[] = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_SISTERS)).split(",");
                String addressLine1 = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_ADDRESS));
                // The sakha column fills etSakhaMamaji, and the save stores that field's cleaned
                // text back to the same column.
                String sakhaMamaji = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_SAKHA));
                selfSurname = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_SURNAME));
                // The stored photo URL is both shown and cached in preferences below.
                String imageL = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_IMAGE_URL));
                String cityAddress = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_CITY));
                String stateAddress = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_STATE));

                // Read but not shown in any view.
                String matrimonyName = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_MATRIMONY_NAME));

                etFamilyStatus.setText(familyStatus);
                etFatherName.setText(fatherName);
                etFatherOccupation.setText(fatherOccupation);
                etFatherOccupationDescription.setText(fatherOccupationDescription);
                etFatherMobile.setText(fatherMobile);
                // The mother's name goes into etDateOfBirth, which is bound to the mother-name
                // view in initViews.
                etDateOfBirth.setText(motherName);
                etMotherOccupation.setText(motherOccupation);

                // Index 1 exists only when the stored text has a comma. Without one, the lookup
                // throws and the catch below stops filling the rest of the form.
                etMarriedBrother.setText(arrayBrothers[0]);
                etUnmarriedBrother.setText(arrayBrothers[1]);
                etMarriedSister.setText(arraySisters[0]);
                etUnmarriedSister.setText(arraySisters[1]);

                etAddressLine1.setText(addressLine1);
                etAlternateNumber.setText(alternateNumber);
                etCityAddress.setText(cityAddress);
                etState.setText(stateAddress);
                // Storing the existing URL lets validateAndCollectForm pass its photo check when
                // the user does not pick a new image.
                prefs.putString(context, "PREF_IMAGE_SERVER_UPLOAD_URL", imageL);
                // Shows the current server photo. A later crop replaces it first with a local
                // preview and then with the new download URL.
                loadImage(imageL);
                // Relative columns hold the comma-joined strings that showRelativeDialog splits
                // back into six parts.
                String strRelative1 = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_RELATIVE_1));
                String strRelative2 = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_RELATIVE_2));
                String strRelative3 = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_RELATIVE_3));
                etRelative1.setText(strRelative1);
                etRelative2.setText(strRelative2);
                etRelative3.setText(strRelative3);

                //</editor-fold>
                prefs.putString(context, "PREF_RELATIVE_1", strRelative1);
                prefs.putString(context, "PREF_RELATIVE_2", strRelative2);
                prefs.putString(context, "PREF_RELATIVE_3", strRelative3);


                etMatchPatrika.setText(matchPatrika);
                etPartnerPreference.setText(partnerPreferences);

                String bloodGroup = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_BLOOD_GROUP));
                String aboutMe = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_ABOUT_ME));
                etBloodGroup.setText(bloodGroup);
                etAboutMe.setText(aboutMe);
                etNativeCity.setText(nativeCity);


                // These hints are also the text showFieldError puts into its alert, so a failed
                // gotra check names "Gotra(*)".
                layoutSelfSurname.setHint("Gotra(*)");
                layoutSakhaMamaji.setHint("Mama Kul(*)");
                etSakhaMamaji.setText(sakhaMamaji);
                // The extra fields are always cleared on load, whatever the row holds. Their
                // layouts are hidden in initViews.
                etExtra2.setText(null);
                etExtra1.setText(null);
                // The surname column feeds the field whose hint is set to "Gotra(*)" above.
                etSelfSurname.setText(selfSurname);
            }
        } catch (Exception ex) {
            // Any missing column or null value ends the fill at that point. Views already set keep
            // their text, and later ones stay empty.
            ex.printStackTrace();
        } finally {
            // Runs on every path, including the early return for an empty result.
            if (cursor != null)
                cursor.close();
        }
    }

    //</editor-fold>

    //<editor-fold desc="validateAndCollectForm">


    private boolean validateAndCollectForm() {

        // Refuses to save while an upload is running, so the photo URL read next is never the old
        // one replaced mid-save.
        if (imageUploadPending) {
            Toast.makeText(context, "Please wait for the photo upload to finish", Toast.LENGTH_SHORT).show();
            return false;
        }

        imageUrl = prefs.getString2(context, "PREF_IMAGE_SERVER_UPLOAD_URL", "NoData");

        // Rejects the default and any text shorter than 7 characters. For example, "http:/" (6
        // characters) fails, while any full http or https URL passes.
        if (imageUrl.contentEquals("NoData") || imageUrl.length() < 7) {
            // Puts focus on the photo so the user sees which item is missing.
            focusView = profileImage;
            focusView.requestFocus();
            Toast.makeText(context, "Please select photo", Toast.LENGTH_SHORT).show();
            return false;
        }


        // Every value below drops its apostrophes, so "Ram's" becomes "Rams". The same cleaned
        // strings go to both the realtime database and the local table.
        isMangalValue = etIsMangal.getText().toString().replaceAll("'", "");
        matchPatrikaValue = etMatchPatrika.getText().toString().replaceAll("'", "");
        isMarriedValue = etIsMarried.getText().toString().replaceAll("'", "");
        marriedDescriptionValue = etMarriedDescription.getText().toString().replaceAll("'", "");
        isDisabilityValue = etIsDisability.getText().toString().replaceAll("'", "");
        disabilityDescriptionValue = etDisabilityDescription.getText().toString().replaceAll("'", "");

        // The date comes from the picker in dd-MM-yyyy form, so the only check later is that it is
        // not empty.
        dateOfBirthValue = etDatePicker.getText().toString().replaceAll("'", "");
        timeOfBirthValue = etTimeOfBirth.getText().toString().replaceAll("'", "");
        ageValue = etAge.getText().toString().replaceAll("'", "");
        // Free-text fields additionally drop double quotes.
        birthPlaceValue = etBirthPlace.getText().toString().replaceAll("'", "").replaceAll("\"", "");
        heightValue = etHeight.getText().toString().replaceAll("'", "");
        weightValue = etWeight.getText().toString().replaceAll("'", "");

        complexionValue = etComplexion.getText().toString().replaceAll("'", "");

        bloodGroupValue = etBloodGroup.getText().toString().replaceAll("'", "");


        educationCategoryValue = etEducationCategory.getText().toString().replaceAll("'", "");
        // Multi-line fields first turn newlines into spaces, so "B.Sc\nPhysics" becomes "B.Sc
        // Physics" before quotes are removed.
        educationDescriptionValue = etEducationDescription.getText().toString().replaceAll("\n", " ").replaceAll("'", "").replaceAll("\"", "");

        occupationTypeValue = etOccupationType.getText().toString().replaceAll("'", "");
        occupationPlaceNameValue = etOccupationPlaceName.getText().toString().replaceAll("'", "").replaceAll("\"", "");

        partnerPreferenceValue = etPartnerPreference.getText().toString().replaceAll("\n", " ").replaceAll("'", "").replaceAll("\"", "");
        occupationWorkDescriptionValue = etOccupationWorkDescription.getText().toString().replaceAll("'", "").replaceAll("\"", "");
        annualIncomeValue = etAnnualIncome.getText().toString().replaceAll("'", "");
        workCityValue = etWorkCity.getText().toString().replaceAll("'", "").replaceAll("\"", "");

        candidateMobileValue = etCandidateMobile.getText().toString().replaceAll("'", "");
        candidateEmailValue = etCandidateEmail.getText().toString().replaceAll("'", "").replaceAll("\"", "");

        fatherNameValue = etFatherName.getText().toString().replaceAll("'", "");
        familyStatusValue = etFamilyStatus.getText().toString().replaceAll("'", "");
        fatherOccupationValue = etFatherOccupation.getText().toString().replaceAll("'", "");
        fatherOccupationDescriptionValue = etFatherOccupationDescription.getText().toString().replaceAll("'", "");
        fatherMobileValue = etFatherMobile.getText().toString().replaceAll("'", "");
        // Reads the mother's name from etDateOfBirth, matching where loadProfileData put it.
        motherNameValue = etDateOfBirth.getText().toString().replaceAll("'", "");
        motherOccupationValue = etMotherOccupation.getText().toString().replaceAll("'", "");

        extra1Value = etExtra1.getText().toString().replaceAll("'", "");
        // In the sakha field, commas become spaces and apostrophes are kept.
        sakhaMamajiValue = etSakhaMamaji.getText().toString().replaceAll(",", " ");
        // The surname field is taken as typed, without removing quotes.
        selfSurnameValue = etSelfSurname.getText().toString();
        // The two hidden sakha fields drop both commas and apostrophes.
        sakhaDadisaValue = etSakhaDadisa.getText().toString().replaceAll(",", " ").replaceAll("'", "");
        sakhaNanisaValue = etSakhaNanisa.getText().toString().replaceAll(",", " ").replaceAll("'", "");

        // Sibling counts come from a picker list and are later joined with a comma, so they must
        // not hold commas themselves.
        marriedBrotherValue = etMarriedBrother.getText().toString().replaceAll("'", "");
        unmarriedBrotherValue = etUnmarriedBrother.getText().toString().replaceAll("'", "");
        marriedSisterValue = etMarriedSister.getText().toString().replaceAll("'", "");
        unmarriedSisterValue = etUnmarriedSister.getText().toString().replaceAll("'", "");

        // Address parts also drop "&" after removing newlines and quotes, so "Flat 2 & 3" becomes
        // "Flat 2  3".
        addressLine1Value = etAddressLine1.getText().toString().replaceAll("\n", " ").replaceAll("'", "").replaceAll("\"", "").replaceAll("&", "");
        cityAddressValue = etCityAddress.getText().toString().replaceAll("\n", " ").replaceAll("'", "").replaceAll("\"", "").replaceAll("&", "");
        stateValue = etState.getText().toString().replaceAll("\n", " ").replaceAll("'", "").replaceAll("\"", "").replaceAll("&", "");
        alternateNumberValue = etAlternateNumber.getText().toString().replaceAll("'", "");

        extra2Value = etExtra2.getText().toString().replaceAll("'", "");
        aboutMeValue = etAboutMe.getText().toString().replaceAll("\n", " ").replaceAll("'", "").replaceAll("\"", "");
        nativeCityValue = etNativeCity.getText().toString().replaceAll("'", "").replaceAll("\"", "");

        // Relative strings keep their commas because the commas separate the six parts. Only
        // quotes are removed.
        relative1Value=etRelative1.getText().toString().replaceAll("'", "").replaceAll("\"", "");
        relative2Value=etRelative2.getText().toString().replaceAll("'", "").replaceAll("\"", "");
        relative3Value=etRelative3.getText().toString().replaceAll("'", "").replaceAll("\"", "");

        // The save handler stores mamajiValue as the sakha, so it always equals the cleaned sakha
        // field.
        mamajiValue = sakhaMamajiValue;

        // Checks run in form order and stop at the first failure. Each failing check has already
        // shown its own alert and set focus, so the user fixes one field at a time.
        if (!validateNotEmpty(dateOfBirthValue, etDatePicker))
            return false;
        // validateNoDigits also rejects empty text, so each field checked this way is both
        // required and free of digits.
        if (!validateNoDigits(birthPlaceValue, etBirthPlace))
            return false;
        if (!validateNoDigits(isMangalValue, etIsMangal))
            return false;
        if (!validateNoDigits(matchPatrikaValue, etMatchPatrika))
            return false;
        // Height comes from a picker whose entries may contain digits, so only emptiness is
        // checked.
        if (!validateNotEmpty(heightValue, etHeight))
            return false;
        if (!validateNoDigits(educationCategoryValue, etEducationCategory))
            return false;
        if (!validateNoDigits(educationDescriptionValue, etEducationDescription))
            return false;
        if (!validateNoDigits(isMarriedValue, etIsMarried))
            return false;
        if (!validateNoDigits(isDisabilityValue, etIsDisability))
            return false;
        // Needs at least 10 characters. "12345" fails with the number error, while an empty field
        // fails with the string error.
        if (!validateMinLength(candidateMobileValue, etCandidateMobile, 10))
            return false;
        // Uses the platform e-mail pattern. An empty string does not match, so the e-mail is
        // required too.
        if (!validateEmail(candidateEmailValue, etCandidateEmail))
            return false;
        if (!validateNoDigits(occupationTypeValue, etOccupationType))
            return false;
        if (!validateNoDigits(occupationPlaceNameValue, etOccupationPlaceName))
            return false;
        if (!validateNoDigits(workCityValue, etWorkCity))
            return false;
        if (!validateNoDigits(fatherNameValue, etFatherName))
            return false;
        if (!validateNoDigits(familyStatusValue, etFamilyStatus))
            return false;
        if (!validateNoDigits(fatherOccupationValue, etFatherOccupation))
            return false;
        // Same 10-character minimum as the candidate mobile number. The alternate number is not
        // checked.
        if (!validateMinLength(fatherMobileValue, etFatherMobile, 10))
            return false;
        // The mother's name, held in etDateOfBirth, must be non-empty and free of digits.
        if (!validateNoDigits(motherNameValue, etDateOfBirth))
            return false;
        if (!validateNoDigits(motherOccupationValue, etMotherOccupation))
            return false;


        // Checks the cleaned sakha text, so commas the user typed have already become spaces.
        if (!validateNoDigits(sakhaMamajiValue, etSakhaMamaji))
            return false;
        if (!validateNoDigits(selfSurnameValue, etSelfSurname))
            return false;
        // Sibling values may contain digits because they are counts chosen from a list, so they
        // are only checked for emptiness.
        if (!validateNotEmpty(marriedBrotherValue, etMarriedBrother))
            return false;
        if (!validateNotEmpty(unmarriedBrotherValue, etUnmarriedBrother))
            return false;
        if (!validateNotEmpty(marriedSisterValue, etMarriedSister))
            return false;
        if (!validateNotEmpty(unmarriedSisterValue, etUnmarriedSister))
            return false;
        if (!validateNotEmpty(addressLine1Value, etAddressLine1))
            return false;
        if (!validateNotEmpty(cityAddressValue, etCityAddress))
            return false;
        if (!validateNotEmpty(stateValue, etState))
            return false;


        // Reached only when every check passed. All *Value fields now hold this pass's cleaned
        // text.
        return true;
    }

    //</editor-fold>

    private void uploadImage(String contact, Uri imageUri) {

        // Builds a suffix of "-" followed by 12 digits (year, month, day, hour, minute), so two
        // uploads made in the same minute get the same name.
        String date = new SimpleDateFormat("-yyyyMMddHHmm", Locale.ENGLISH).format(Calendar.getInstance().getTime());

        // Object path is the book id, then the time suffix, then ".JPG", at the bucket root.
        final StorageReference imageRef = imageStorageRef.child(contact + date + ".JPG");

        // The drawing cache built here is not read later in this method.
        profileImage.setDrawingCacheEnabled(true);
        profileImage.buildDrawingCache();

        try {
            // Reads the whole cropped image again from its Uri, not the 120-pixel preview, so the
            // upload keeps the cropped resolution.
            selectedBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Re-encodes as JPEG at quality 40 into memory, whatever format the cropper wrote.
            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
            byte[] imageByteArray = baos.toByteArray();
            // Shown when the upload starts and hidden when it completes, below.
            uploadProgress.setVisibility(View.VISIBLE);
            // Set before putBytes so a save attempted during the upload is refused by
            // validateAndCollectForm.
            imageUploadPending = true;
            // Uploads the byte array directly, with no local temporary file.
            UploadTask uploadTask = imageRef.putBytes(imageByteArray);
            // The first step passes the upload failure on by throwing it, so the completion
            // handler sees a failed task and tells the user. The second step runs only after the
            // bytes are stored.
            uploadTask.continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {

                // The download URL can be requested only after the bytes are stored, so this
                // continuation chains that request onto the finished upload.
                @Override
                public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                    // Rethrowing makes the chained task fail with the upload's own exception,
                    // which the completion handler treats like any other failure.
                    if (!task.isSuccessful()) {
                        throw task.getException();
                    }
                    // Continue with the task to get the download URL
                    return imageRef.getDownloadUrl();
                }
            }).addOnCompleteListener(new OnCompleteListener<Uri>() {

                @Override
                public void onComplete(@NonNull Task<Uri> task) {
                    // Cleared before checking the outcome, so both success and failure allow
                    // saving again.
                    imageUploadPending = false;
                    if (task.isSuccessful()) {
                        // getResult is read only on the success branch, where it holds the public
                        // download Uri.
                        Uri downloadUri = task.getResult();
                        AppUtils.logDebug("Image_Url", "onSuccess: " + downloadUri.toString());

                        // Swaps the local preview for the server image at the new URL.
                        loadImage(downloadUri.toString());
                        // The save handler reads this preference; saves are refused until
                        // this callback runs.
                        prefs.putString(context, "PREF_IMAGE_SERVER_UPLOAD_URL", downloadUri.toString());
                        uploadProgress.setVisibility(View.GONE);
                    } else {
                        // On failure, the preference keeps its previous URL, so a save after a
                        // failed upload still uses the old photo.
                        uploadProgress.setVisibility(View.GONE);
                        Toast.makeText(context, "Photo upload failed, please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            // An exception while reading or compressing the bitmap resets the flag, so saving is
            // not blocked by an upload that never started.
            imageUploadPending = false;
            e.printStackTrace();
        }
    }


    /**
     * Opens the cropper right away when the permission is already granted. Otherwise it asks, and
     * onRequestPermissionsResult opens the cropper once the user grants it.
     */
    private void requestImagePermission() {

        boolean hasImagePermission;

        // Android 13 (API 33) and later use the media-images permission. Older versions use the
        // storage read permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Check the SDK version and whether the permission is already granted or not.
            hasImagePermission = hasMediaImagesPermission();
            if (!hasImagePermission) {
                // Request code 1 is the only code onRequestPermissionsResult acts on.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 1);
            } else
                openImageCropper();
        } else {

            hasImagePermission = hasStoragePermission();
            if (!hasImagePermission) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            } else
                openImageCropper();
        }
    }


    /**
     * Checks against the application context. The answer is the same as for this activity because
     * permissions are granted per app.
     */
    private boolean hasMediaImagesPermission() {
        return ContextCompat.checkSelfPermission(AppController.getAppContext(),
                Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(AppController.getAppContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }


    //<editor-fold desc="Activity Override Functions">


    private void initViews() {
        // prefs and context must be set first: onCreate reads the book id through them right after
        // this method returns.
        prefs = new PreferenceStore();
        // Many dialog builders and toasts in this class use this field rather than the activity
        // directly.
        context = EditMyProfile.this;
        // TextInputLayout
        nameLayout = (TextInputLayout) findViewById(R.id.textinputlayout_editprofile_name);

        // Edit Text
        etName = (EditText) findViewById(R.id.edittext_editprofile_name);
        // The birth date field opens the date picker. The age field beside it is set from the same
        // pick.
        etDatePicker = (EditText) findViewById(R.id.edittext_editprofile_datepicker);
        etTimeOfBirth = (EditText) findViewById(R.id.edittext_editprofile_timepicker);
        etAge = (EditText) findViewById(R.id.edittext_editprofile_age);
        etBirthPlace = (EditText) findViewById(R.id.edittext_editprofile_birthplace);
        etIsMangal = (EditText) findViewById(R.id.edittext_editprofile_ismangal);
        etHeight = (EditText) findViewById(R.id.edittext_editprofile_height);
        etWeight = (EditText) findViewById(R.id.edittext_editprofile_weight);
        etComplexion = (EditText) findViewById(R.id.edittext_editprofile_complextion);
        etBloodGroup = (EditText) findViewById(R.id.edittext_editprofile_bloodgroup);
        etAboutMe = (EditText) findViewById(R.id.edittext_editprofile_about_me);
        etIsMarried = (EditText) findViewById(R.id.edittext_editprofile_ismarried);
        etMarriedDescription = (EditText) findViewById(R.id.edittext_editprofile_ismarried_description);
        etIsDisability = (EditText) findViewById(R.id.edittext_editprofile_isdisability);
        etDisabilityDescription = (EditText) findViewById(R.id.edittext_editprofile_isdisability_description);
        etEducationCategory = (EditText) findViewById(R.id.edittext_editprofile_edu_cat);
        etEducationDescription = (EditText) findViewById(R.id.edittext_editprofile_education_description);
        etOccupationType = (EditText) findViewById(R.id.edittext_editprofile_occupation_type);
        etOccupationPlaceName = (EditText) findViewById(R.id.edittext_editprofile_occupation_place_name);
        etOccupationWorkDescription = (EditText) findViewById(R.id.edittext_editprofile_occupation_place_work_description);
        etAnnualIncome = (EditText) findViewById(R.id.edittext_editprofile_occupation_place_annual_income);
        etWorkCity = (EditText) findViewById(R.id.edittext_editprofile_work_city);
        etCandidateMobile = (EditText) findViewById(R.id.edittext_editprofile_candidate_mobile_num);
        etCandidateEmail = (EditText) findViewById(R.id.edittext_editprofile_candidate_email_id);
        etFamilyStatus = (EditText) findViewById(R.id.edittext_editprofile_family_status);
        etFatherName = (EditText) findViewById(R.id.edittext_editprofile_father_name);
        etFatherOccupation = (EditText) findViewById(R.id.edittext_editprofile_father_occupation);
        etFatherOccupationDescription = (EditText) findViewById(R.id.edittext_editprofile_father_occupation_description);
        etFatherMobile = (EditText) findViewById(R.id.edittext_editprofile_father_mobile_num);
        // The mother-name view is stored in etDateOfBirth. loadProfileData, validation and the
        // save handler all use it as the mother's name.
        etDateOfBirth = (EditText) findViewById(R.id.edittext_editprofile_mother_name);
        etMotherOccupation = (EditText) findViewById(R.id.edittext_editprofile_mother_occupation);
        etMarriedBrother = (EditText) findViewById(R.id.edittext_editprofile_married_brother);
        etUnmarriedBrother = (EditText) findViewById(R.id.edittext_editprofile_unmarried_brother);
        etMarriedSister = (EditText) findViewById(R.id.edittext_editprofile_married_sister);
        etUnmarriedSister = (EditText) findViewById(R.id.edittext_editprofile_unmarried_sister);
        etAddressLine1 = (EditText) findViewById(R.id.edittext_editprofile_addressline1);
        etCityAddress = (EditText) findViewById(R.id.edittext_editprofile_city_addressline4);
        etState = (EditText) findViewById(R.id.edittext_editprofile_state_addressline5);
        etAlternateNumber = (EditText) findViewById(R.id.edittext_editprofile_alternate_number);
        etMatchPatrika = (EditText) findViewById(R.id.edittext_editprofile_matchpatrika);
        etPartnerPreference = (EditText) findViewById(R.id.edittext_editprofile_partner_prefrence);
        etSelfSurname = (EditText) findViewById(R.id.edittext_editprofile_self_surname);
        etSakhaMamaji = (EditText) findViewById(R.id.edittext_editprofile_sakha_mamaji);
        etSakhaDadisa = (EditText) findViewById(R.id.edittext_editprofile_sakha_dadisa);
        etSakhaNanisa = (EditText) findViewById(R.id.edittext_editprofile_sakha_nanisa);
        etExtra2 = (EditText) findViewById(R.id.edittext_editprofile_extra_2);
        etExtra1 = (EditText) findViewById(R.id.edittext_editprofile_extra_field_1);

        etRelative1 = (EditText) findViewById(R.id.edittext_editprofile_rel_1);
        etRelative2 = (EditText) findViewById(R.id.edittext_editprofile_rel_2);
        etRelative3 = (EditText) findViewById(R.id.edittext_editprofile_rel_3);
        etNativeCity = (EditText) findViewById(R.id.edittext_editprofile_native_city);
        // The photo view doubles as the button that starts the pick-and-crop flow.
        profileImage = (NetworkImageView) findViewById(R.id.networkimageview_editporfile_cropimage);
        // The menu's save item triggers this button's click handler, so both paths run the same
        // save code.
        saveButton = (Button) findViewById(R.id.fab_editprofile_savetoserver);

        // The hobbies layout wraps the about-me text, which is saved under the hobbies key.
        layoutHobbies = (TextInputLayout) findViewById(R.id.textinputlayout_editprofile_hobbies);


        layoutSelfSurname = (TextInputLayout) findViewById(R.id.textinputlayout_editprofile_self_surname);
        layoutSakhaMamaji = (TextInputLayout) findViewById(R.id.textinputlayout_editprofile_sakha_mamaji);
        layoutExtra2 = (TextInputLayout) findViewById(R.id.textinputlayout_editprofile_extra2);
        layoutExtra1 = (TextInputLayout) findViewById(R.id.textinputlayout_editprofile_extra1);
        layoutSakhaDadisa = (TextInputLayout) findViewById(R.id.textinputlayout_editprofile_sakha_dadisa);
        layoutSakhaNanisa = (TextInputLayout) findViewById(R.id.textinputlayout_editprofile_sakha_nanisa);

        layoutBloodGroup = (TextInputLayout) findViewById(R.id.textinputlayout_edittext_bloodgroup);
        layoutNativeCity = (TextInputLayout) findViewById(R.id.linearLayout_editprofile_native_city);
        uploadProgress = (ProgressBar) findViewById(R.id.progressbar_editprofile_imageuploader);


        // Blood group and hobbies are shown explicitly, whatever the layout file declares.
        layoutBloodGroup.setVisibility(View.VISIBLE);
        etBloodGroup.setVisibility(View.VISIBLE);
        layoutHobbies.setVisibility(View.VISIBLE);


        // Native city is shown. Its value is saved to both stores.
        etNativeCity.setVisibility(View.VISIBLE);
        layoutNativeCity.setVisibility(View.VISIBLE);

        // Hides both extra sakha layouts and both extra layouts. Their fields are still read
        // during validation, but none of them is checked there.
        layoutSakhaDadisa.setVisibility(View.GONE);
        layoutSakhaNanisa.setVisibility(View.GONE);
        layoutExtra1.setVisibility(View.GONE);
        layoutExtra2.setVisibility(View.GONE);

        // Storage handles are created here so uploadImage can build child paths from
        // imageStorageRef.
        firebaseStorage = FirebaseStorage.getInstance();
        imageStorageRef = firebaseStorage.getReference();
    }


    //</editor-fold>

    //<editor-fold desc="View validation">


    private boolean validateMinLength(String strFieldValue, EditText currentView, int minLength) {

        // Empty text gets the string error and a named alert. Text that is present but too short
        // gets the number error instead.
        if ("".equalsIgnoreCase(strFieldValue)) {
            currentView.setError(getString(R.string.error_invalid_stringValue));
            focusView = currentView;
            focusView.requestFocus();
            showFieldError(currentView);

            return false;

        } else if (strFieldValue.length() < minLength) {
            // For example, a 9-digit mobile number fails here with a minimum of 10.
            currentView.setError(getString(R.string.error_invalid_numberValue));
            focusView = currentView;
            focusView.requestFocus();
            showFieldError(currentView);
            return false;
        }
        return true;
    }

    /**
     * Builds the "Please enter …" alert from the hint of the field's enclosing TextInputLayout.
     */
    private void showFieldError(EditText currentView) {
        // Assumes the EditText sits two levels below a TextInputLayout, which holds for Material
        // text fields placed directly inside one. A field placed elsewhere would fail this cast.
        String validateViewText = ((TextInputLayout) currentView.getParent().getParent()).getHint().toString();
        if (validateViewText != null) {
            String toastString = "Please enter " + validateViewText + ".\nMake sure you have entered all the compulsory fields marked with (*).";
            // The alert names the field through its hint, for example "Please enter Gotra(*)." for
            // the surname field.
            AppUtils.showAlert(context, toastString);
        }
    }


    /**
     * Only empty text fails. Spaces alone count as a value.
     */
    private boolean validateNotEmpty(String strFieldValue, EditText currentView) {
        if ("".equalsIgnoreCase(strFieldValue)) {
            currentView.setError(getString(R.string.error_invalid_stringValue));
            focusView = currentView;
            focusView.requestFocus();
            showFieldError(currentView);
            return false;
        }
        return true;
    }


    /**
     * Fails when the text has any digit anywhere or is empty. For example, "Pune2" and "" fail,
     * while "Pune" passes.
     */
    private boolean validateNoDigits(String strFieldValue, EditText currentView) {
        if (strFieldValue.matches(".*\\d.*") || "".equalsIgnoreCase(strFieldValue)) {
            currentView.setError(getString(R.string.error_invalid_stringValue));
            focusView = currentView;
            focusView.requestFocus();
            showFieldError(currentView);
            return false;
        }

        return true;
    }


    private boolean validateEmail(String strFieldValue, EditText currentView) {
        if (!Patterns.EMAIL_ADDRESS.matcher(strFieldValue).matches()) {
            currentView.setError(getString(R.string.error_invalid_stringValue));
            focusView = currentView;
            focusView.requestFocus();
            showFieldError(currentView);
            return false;
        }

        return true;
    }


    //</editor-fold>

    //<editor-fold desc="Date Time Picker">


    private void updateAgeFromDate() {
        // Writes the picked date as day-month-year with dashes. For 5 March, year 1999, this gives
        // "05-03-1999".
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        etDatePicker.setText(sdf.format(birthCalendar.getTime()));
        // Age is computed by AppUtils from the same calendar, so date and age always change
        // together when the user picks a date.
        etAge.setText(AppUtils.ageFrom(birthCalendar) + "");
    }


    //<editor-fold desc="Relatives Functions">


    public void showRelativeDialog(int relative_number) {

        // Builds a dialog that edits one relative as six fields. It reads and writes the
        // preference for that relative and mirrors the result into the matching form field.
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // Inflated without a parent because the dialog takes ownership of the view through
        // setView.
        final View alert_relative_view = getLayoutInflater().inflate(R.layout.add_relative_register_profile_activity, null);
        alert.setView(alert_relative_view);


        EditText etRelativeName, etRelativeRelation, etRelativeCity, etRelativePhone, etRelativeOccupation, etRelativeOfficeName;
        etRelativeName = (EditText) alert_relative_view.findViewById(R.id.edittext_editprofile_rel_name);
        etRelativeRelation = (EditText) alert_relative_view.findViewById(R.id.edittext_editprofile_rel_relation);
        etRelativeCity = (EditText) alert_relative_view.findViewById(R.id.edittext_editprofile_rel_city);
        etRelativePhone = (EditText) alert_relative_view.findViewById(R.id.edittext_editprofile_rel_phone);
        etRelativeOccupation = (EditText) alert_relative_view.findViewById(R.id.edittext_editprofile_rel_occupation);
        etRelativeOfficeName = (EditText) alert_relative_view.findViewById(R.id.edittext_editprofile_rel_firm_name);

        // The occupation field opens a list picker instead of the keyboard. It reuses the
        // father-occupation list.
        etRelativeOccupation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setTitle(R.string.prompt_edtprofile_title_relative_relation)
                        .setItems(R.array.select_father_occupation, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // Reads the chosen item again from the same array resource, by
                                // index.
                                String selectedValue = getResources().getStringArray(R.array.select_father_occupation)[which];
                                etRelativeOccupation.setText(selectedValue);
                            }
                        });
                builder.create();
                builder.setCancelable(false);
                builder.show();

            }
        });

        String stringRelativeText;

        switch (relative_number) {
            case 1:
                // The default of five commas splits into six empty parts, so a relative with no
                // saved data opens with all six fields blank.
                stringRelativeText = prefs.getString2(context, "PREF_RELATIVE_1", ",,,,,");
                break;
            case 2:
                stringRelativeText = prefs.getString2(context, "PREF_RELATIVE_2", ",,,,,");
                break;
            case 3:
                stringRelativeText = prefs.getString2(context, "PREF_RELATIVE_3", ",,,,,");
                break;
            default:
                // Any number other than 1 to 3 gives an empty string, which splits into one part,
                // so no field is filled.
                stringRelativeText = "";
        }

        // A limit of -1 keeps trailing empty parts, so "A,B,,,," still yields six entries rather
        // than two.
        String[] arrStringRelative = stringRelativeText.split("\\,", -1);
        int lenArrRelatives = arrStringRelative.length;


        // Six parts fill every field in order: name, relation, city, phone, occupation, firm.
        if (arrStringRelative.length == 6) {
            etRelativeName.setText(arrStringRelative[0]);
            etRelativeRelation.setText(arrStringRelative[1]);
            etRelativeCity.setText(arrStringRelative[2]);
            etRelativePhone.setText(arrStringRelative[3]);
            etRelativeOccupation.setText(arrStringRelative[4]);
            etRelativeOfficeName.setText(arrStringRelative[5]);
        } else if (arrStringRelative.length == 4) {
            // Four parts fill the first four fields and leave occupation and firm empty. Any other
            // count fills nothing.
            etRelativeName.setText(arrStringRelative[0]);
            etRelativeRelation.setText(arrStringRelative[1]);
            etRelativeCity.setText(arrStringRelative[2]);
            etRelativePhone.setText(arrStringRelative[3]);
        }


        alert.setTitle("Relatives Information");

        alert.setMessage("Enter Relatives details below");

        // Set up the buttons
        alert.setPositiveButton("Update", new DialogInterface.OnClickListener() {

            // Writes the edited relative back to the form field and to the preference, so
            // reopening the dialog shows the new text.
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Commas are stripped from each part so the stored value stays six comma-separated fields
                String strRelativeName = etRelativeName.getText().toString().replace(",", "") + "," + etRelativeRelation.getText().toString().replace(",", "") + "," + etRelativeCity.getText().toString().replace(",", "") + "," + etRelativePhone.getText().toString().replace(",", "") + "," + etRelativeOccupation.getText().toString().replace(",", "") + "," + etRelativeOfficeName.getText().toString().replace(",", "");

                // Each case updates the form field that the save handler reads and the preference
                // the dialog prefills from.
                switch (relative_number) {
                    case 1:
                        etRelative1.setText(strRelativeName);
                        prefs.putString(context, "PREF_RELATIVE_1", strRelativeName);
                        break;
                    case 2:
                        etRelative2.setText(strRelativeName);
                        prefs.putString(context, "PREF_RELATIVE_2", strRelativeName);
                        break;
                    case 3:
                        etRelative3.setText(strRelativeName);
                        prefs.putString(context, "PREF_RELATIVE_3", strRelativeName);
                        break;

                }


            }
        });

        // Cancel leaves both the form field and the preference unchanged.
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {


            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });


        // A new dialog is built on each call, so every open starts from the current preference
        // value.
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    //</editor-fold>

    public void onImageSelected(Uri imageUri) {
        // Decodes the cropped image for a quick preview, then uploads the original Uri when
        // online. Offline, only an alert is shown, and the stored photo URL stays as it was.
        try {
            Bitmap bm;
            // try-with-resources closes the input stream even if decoding fails.
            try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                bm = BitmapFactory.decodeStream(in);
            }
            // Scaled to a fixed 120 by 120 pixels without filtering, whatever the source's shape.
            Bitmap bitmap = Bitmap.createScaledBitmap(bm, 120, 120, false);
            profileImage.setImageBitmap(bitmap);

            if (AppUtils.isOnline(context, false)) {
                // Upload names start with the signed-in user's book id, not candidateBookId.
                uploadImage(bookId, imageUri);
            } else {
                // No upload runs, so the preference keeps its previous URL.
                AppUtils.showAlert(context, getString(R.string.internet_not_available));
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives each cropper outcome from cropLauncher. It previews and uploads on success, and
     * shows a toast naming the reason otherwise.
     */
    public void onCropResult(@NonNull CropImageView.CropResult result) {
        if (result.isSuccessful()) {
            // On success, the cropped image's content Uri is what onImageSelected opens.
            final Uri uri = result.getUriContent();
            Objects.requireNonNull(uri);
            onImageSelected(uri);
        } else if (result.equals(CropImage.CancelledResult.INSTANCE)) {
            // Cancellation is told apart from other failures by comparing with the library's
            // cancelled-result singleton.
            showCropError("Cancelled by the user");
        } else {
            showCropError("Image picking failed");
        }
    }

    /**
     * Logs the reason and shows a short toast prefixed with "Crop failed: ".
     */
    public void showCropError(String error) {

        Log.e("Camera Error:", error);
        // Show toast
        Toast.makeText(context, "Crop failed: " + error, Toast.LENGTH_SHORT).show();
    }

    //</editor-fold>

    @Override
    public void onBackPressed() {
        // Back navigation opens the candidate viewer on this profile alone. It passes a one-item
        // id list with position "0", then closes this screen.
        final ArrayList<String> myIdsList = new ArrayList<String>();
        myIdsList.add(candidateBookId);
        // Starting a new viewer here, instead of returning to the previous activity, means any
        // caller on the back stack stays below it.
        Intent createAcIntent = new Intent(context, com.melvenix.vadhuvarsuchak.main.CandidateViewPagerActivity.class);
        createAcIntent.putStringArrayListExtra("arrList_myid_intent", myIdsList);
        createAcIntent.putExtra("strPosition", "0");
        startActivity(createAcIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Wires the whole screen: views, profile data, the date and time pickers, list pickers,
        // the save action, the relative dialogs and the photo picker.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_my_profile);

        // Must come first: it creates prefs and context, which the next line needs.
        initViews();
        // An empty default means that with no stored book id, the query matches nothing and the
        // form stays blank.
        bookId = prefs.getString2(context, "PREF_USER_BOOKID", "");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs after the views exist and bookId is set, because it writes to the views and queries
        // by bookId.
        loadProfileData();
        // The picker opens at year 1999 with today's month and day. The loaded birth date is not
        // parsed into this calendar.
        birthCalendar = Calendar.getInstance();
        birthCalendar.set(Calendar.YEAR, 1999);
        // Stores the picked date in birthCalendar, then updates both the date text and the age.
        final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                birthCalendar.set(Calendar.YEAR, year);
                birthCalendar.set(Calendar.MONTH, monthOfYear);
                birthCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateAgeFromDate();
            }
        };


        // Each tap opens the picker at the calendar's current value, so a second pick starts from
        // the first.
        etDatePicker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, dateSetListener,
                        birthCalendar.get(Calendar.YEAR),
                        birthCalendar.get(Calendar.MONTH),
                        birthCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        // Converts the picker's 24-hour value into a 12-hour string before storing it in the
        // field.
        etTimeOfBirth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Use the current time as the default values for the picker
                final Calendar c = Calendar.getInstance();

                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);

                // Create a new instance of TimePickerDialog

                TimePickerDialog popTime = new TimePickerDialog(context,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                // Maps the 24-hour value to 12-hour text. 15:05 becomes "3:05 PM",
                                // 0:07 becomes "12:07 AM", 12:30 stays "12:30 PM" and 9:00 stays
                                // "9:00 AM".
                                String strAM_PM = "AM";

                                if (hourOfDay > 12) {
                                    strAM_PM = "PM";
                                    hourOfDay -= 12;
                                } else if (hourOfDay == 0) {
                                    strAM_PM = "AM";
                                    hourOfDay += 12;
                                } else if (hourOfDay == 12) {
                                    strAM_PM = "PM";
                                }


                                // Minutes below 10 get a leading zero so 8:5 reads "8:05". The
                                // hour is not padded.
                                String myTime = (hourOfDay) + ":"
                                        + (minute < 10 ? "0" + minute : String.valueOf(minute)) + " " + strAM_PM;
                                etTimeOfBirth.setText(myTime);
                            }
                        }, hour, minute, false);
                popTime.setTitle("Select Time");
                popTime.show();
            }
        });

        // The name is shown but cannot be changed here. A tap shows an alert with the support
        // address stored in preferences, or a built-in fallback when none is stored.
        etName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String adminContactNumber = prefs.getString2(context, PreferenceStore.keyAppSupportEmailAddress, "support@profiles.example");
                AppUtils.showAlert(context, "You cannot edit this field. Please contact support on " + adminContactNumber + " ,if you want to edit this field.");
            }
        });


        // Mangalik and match patrika both use the yes, no, don't-know list. Validation then
        // rejects empty or digit-holding values.
        etIsMangal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edt_mangalik)
                        .setItems(R.array.select_yes_no_dont_know, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                String selectedValue = getResources().getStringArray(R.array.select_yes_no_dont_know)[which];
                                etIsMangal.setText(selectedValue);
                            }
                        });
                builder.create();

                builder.show();
                builder.setCancelable(false);
            }
        });


        // The state comes from a fixed list. Validation requires it to be non-empty.
        etState.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.state)
                        .setItems(R.array.select_state, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                String selectedValue = getResources().getStringArray(R.array.select_state)[which];
                                etState.setText(selectedValue);
                            }
                        });
                builder.create();

                builder.show();
                builder.setCancelable(false);
            }
        });


        // Reuses the same three-choice list as mangalik.
        etMatchPatrika.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edt_matchpatrika)
                        .setItems(R.array.select_yes_no_dont_know, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                String selectedValue = getResources().getStringArray(R.array.select_yes_no_dont_know)[which];
                                etMatchPatrika.setText(selectedValue);
                            }
                        });
                builder.create();

                builder.show();
                builder.setCancelable(false);
            }
        });


        // Choosing a status also sets the description's editability, using the same "Single" rule
        // as loadProfileData.
        etIsMarried.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edtprofile_ismarried)
                        .setItems(R.array.select_yes_no_is_married, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                String selectedValue = getResources().getStringArray(R.array.select_yes_no_is_married)[which];
                                etIsMarried.setText(selectedValue);
                                // Any non-single status clears the description so the user types a
                                // new one instead of keeping "Not Applicable".
                                if (!selectedValue.equalsIgnoreCase("Single")) {
                                    etMarriedDescription.setFocusableInTouchMode(true);
                                    etMarriedDescription.setFocusable(true);
                                    etMarriedDescription.setText("");
                                } else {
                                    etMarriedDescription.setFocusable(false);
                                    etMarriedDescription.setFocusableInTouchMode(false);
                                    etMarriedDescription.setText("Not Applicable");
                                }
                            }
                        });
                builder.create();
                builder.show();
                builder.setCancelable(false);
            }
        });

        // Choosing a value sets the description's editability, using the same "Yes" rule as
        // loadProfileData.
        etIsDisability.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edtprofile_isdisability)
                        .setItems(R.array.select_yes_no, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                String selectedValue = getResources().getStringArray(R.array.select_yes_no)[which];

                                etIsDisability.setText(selectedValue);
                                // "Yes" clears and unlocks the description. Every other value
                                // locks it with "Not Applicable".
                                if (selectedValue.equalsIgnoreCase("Yes")) {
                                    etDisabilityDescription.setFocusableInTouchMode(true);
                                    etDisabilityDescription.setFocusable(true);
                                    etDisabilityDescription.setText("");
                                } else {
                                    etDisabilityDescription.setFocusable(false);
                                    etDisabilityDescription.setFocusableInTouchMode(false);
                                    etDisabilityDescription.setText("Not Applicable");
                                }
                            }
                        });
                builder.create();

                builder.show();
                builder.setCancelable(false);
            }
        });

        // Hint text for the extra fields, whose layouts initViews hides.
        layoutExtra1.setHint("(*)");
        // A tap makes the field editable. Its value is read during validation but not checked.
        etExtra1.setOnClickListener(v -> {

            etExtra1.setFocusable(true);
            etExtra1.setFocusableInTouchMode(true);

        });

        layoutExtra2.setHint("(*)");
        etExtra2.setOnClickListener(v -> {

            etExtra2.setFocusable(true);
            etExtra2.setFocusableInTouchMode(true);

        });


        // All four sibling fields use the same select_siblings list. Each stores the chosen text,
        // which the save handler joins in pairs with a comma.
        etMarriedBrother.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edtprofile_married_brother)
                        .setItems(R.array.select_siblings, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                String selectedValue = getResources().getStringArray(R.array.select_siblings)[which];
                                etMarriedBrother.setText(selectedValue);
                            }
                        });
                builder.create();

                builder.show();
                builder.setCancelable(false);
            }
        });


        etUnmarriedBrother.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edtprofile_unmarried_brother)
                        .setItems(R.array.select_siblings, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                String selectedValue = getResources().getStringArray(R.array.select_siblings)[which];
                                etUnmarriedBrother.setText(selectedValue);
                            }
                        });
                builder.create();

                builder.show();
                builder.setCancelable(false);
            }
        });


        etMarriedSister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edtprofile_married_sister)
                        .setItems(R.array.select_siblings, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                String selectedValue = getResources().getStringArray(R.array.select_siblings)[which];
                                etMarriedSister.setText(selectedValue);
                            }
                        });
                builder.create();

                builder.show();
                builder.setCancelable(false);
            }
        });


        etUnmarriedSister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edtprofile_unmarried_sister)
                        .setItems(R.array.select_siblings, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                String selectedValue = getResources().getStringArray(R.array.select_siblings)[which];
                                etUnmarriedSister.setText(selectedValue);
                            }
                        });
                builder.create();

                builder.show();
                builder.setCancelable(false);
            }
        });

        // Age is set only through the date picker. Tapping the age field just reminds the user to
        // pick a birth date.
        etAge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(context, "Select Birth Date First", Toast.LENGTH_SHORT).show();
            }
        });



        // Saves in a fixed order: validate and collect, check the network, merge into the realtime
        // database, stamp the updated-profiles node, update the local row, then leave. Any failed
        // step before the writes keeps the user on the form.
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Fills every *Value field. A false result has already shown an alert and focused
                // the failing field.
                if (validateAndCollectForm()) {

                    // Offline, nothing is written to either store.
                    if (AppUtils.isOnline(context, false)) {

                        // Re-reads the URL just checked by validation. The empty-string default is
                        // not reached after a passing check.
                        imageUrl = prefs.getString2(context, "PREF_IMAGE_SERVER_UPLOAD_URL", "");
                        DatabaseReference updateProfileRefUI = FirebaseDatabase.getInstance().getReference();

                        // One map holds every field so a single updateChildren call changes them
                        // all together.
                        Map<String, Object> updateProfileMapFirebase = new HashMap<String, Object>();

                        updateProfileMapFirebase.put(ProfileKeys.birthDate, dateOfBirthValue);
                        updateProfileMapFirebase.put(ProfileKeys.birthTime, timeOfBirthValue);
                        updateProfileMapFirebase.put(ProfileKeys.age, ageValue);
                        updateProfileMapFirebase.put(ProfileKeys.birthPlace, birthPlaceValue);
                        updateProfileMapFirebase.put(ProfileKeys.mangalik, isMangalValue);
                        updateProfileMapFirebase.put(ProfileKeys.matchPatrika, matchPatrikaValue);
                        updateProfileMapFirebase.put(ProfileKeys.height, heightValue);
                        updateProfileMapFirebase.put(ProfileKeys.weight, weightValue);
                        updateProfileMapFirebase.put(ProfileKeys.eduField, educationCategoryValue);
                        updateProfileMapFirebase.put(ProfileKeys.eduLevel, educationDescriptionValue);
                        updateProfileMapFirebase.put(ProfileKeys.candidateMobileNo, candidateMobileValue);
                        updateProfileMapFirebase.put(ProfileKeys.candidateEmailId, candidateEmailValue);
                        // Marital status is stored under the divorcee key, and its description
                        // under the marital description key.
                        updateProfileMapFirebase.put(ProfileKeys.divorcee, isMarriedValue);
                        updateProfileMapFirebase.put(ProfileKeys.maritalStatusDescription, marriedDescriptionValue);
                        updateProfileMapFirebase.put(ProfileKeys.complexion, complexionValue);

                        updateProfileMapFirebase.put(ProfileKeys.disability, isDisabilityValue);
                        updateProfileMapFirebase.put(ProfileKeys.disabilitySpecification, disabilityDescriptionValue);

                        updateProfileMapFirebase.put(ProfileKeys.occupationType, occupationTypeValue);

                        updateProfileMapFirebase.put(ProfileKeys.occupationName, occupationPlaceNameValue);

                        updateProfileMapFirebase.put(ProfileKeys.partnerPreference, partnerPreferenceValue);
                        updateProfileMapFirebase.put(ProfileKeys.occupationDescription, occupationWorkDescriptionValue);
                        updateProfileMapFirebase.put(ProfileKeys.annualIncome, annualIncomeValue);
                        updateProfileMapFirebase.put(ProfileKeys.nativeCity, nativeCityValue);
                        updateProfileMapFirebase.put(ProfileKeys.workingCity, workCityValue);
                        updateProfileMapFirebase.put(ProfileKeys.fatherName, fatherNameValue);
                        updateProfileMapFirebase.put(ProfileKeys.fatherMobileNo, fatherMobileValue);
                        // The alternate number is stored under the father contact key, and locally
                        // under the alternate-number column.
                        updateProfileMapFirebase.put(ProfileKeys.fatherContactNo, alternateNumberValue);
                        updateProfileMapFirebase.put(ProfileKeys.fatherOccupation, fatherOccupationValue);
                        updateProfileMapFirebase.put(ProfileKeys.familyStatus, familyStatusValue);
                        updateProfileMapFirebase.put(ProfileKeys.fatherOccupationDescription, fatherOccupationDescriptionValue);
                        updateProfileMapFirebase.put(ProfileKeys.motherName, motherNameValue);
                        updateProfileMapFirebase.put(ProfileKeys.motherOccupation, motherOccupationValue);
                        // Siblings are stored as "married,unmarried", for example "0,1", matching
                        // how loadProfileData splits them.
                        updateProfileMapFirebase.put(ProfileKeys.brotherInfo, marriedBrotherValue + "," + unmarriedBrotherValue);
                        updateProfileMapFirebase.put(ProfileKeys.sisterInfo, marriedSisterValue + "," + unmarriedSisterValue);
                        updateProfileMapFirebase.put(ProfileKeys.permanentAddress, addressLine1Value);
                        updateProfileMapFirebase.put(ProfileKeys.addressCity, cityAddressValue);
                        updateProfileMapFirebase.put(ProfileKeys.addressState, stateValue);
                        // The sakha key receives mamajiValue, which equals the cleaned sakha
                        // field.
                        updateProfileMapFirebase.put(ProfileKeys.sakha, mamajiValue);
                        updateProfileMapFirebase.put(ProfileKeys.surname, selfSurnameValue);
                        // The photo URL is saved with the text fields, so a new upload takes
                        // effect only after a successful save.
                        updateProfileMapFirebase.put(ProfileKeys.imageUrl, imageUrl);
                        // The sampraday and gotra keys both receive extra1Value. loadProfileData
                        // clears the extra1 field, and its layout is hidden.
                        updateProfileMapFirebase.put(ProfileKeys.sampraday, extra1Value);
                        updateProfileMapFirebase.put(ProfileKeys.gotra, extra1Value);
                        updateProfileMapFirebase.put(ProfileKeys.extra2, extra2Value);
                        updateProfileMapFirebase.put(ProfileKeys.bloodGroup, bloodGroupValue);
                        // The about-me text is stored under the hobbies key and locally under the
                        // about-me column.
                        updateProfileMapFirebase.put(ProfileKeys.hobbies, aboutMeValue);



                        updateProfileMapFirebase.put(ProfileKeys.relative1, relative1Value);
                        updateProfileMapFirebase.put(ProfileKeys.relative2, relative2Value);
                        updateProfileMapFirebase.put(ProfileKeys.relative3, relative3Value);


                        // Edit time as 12 digits: year, month, day, hour, minute, in the device's
                        // default time zone.
                        String strUpdatedTime = new SimpleDateFormat("yyyyMMddHHmm", Locale.ENGLISH).format(Calendar.getInstance().getTime());
                        updateProfileMapFirebase.put(ProfileKeys.lastEditedTime, strUpdatedTime);

                        // updateChildren changes only the keys in the map and leaves the node's
                        // other children as they are. The call is not awaited before the local
                        // update and navigation.
                        updateProfileRefUI.child(MeetingKeys.usersBioData).child(profileId).updateChildren(updateProfileMapFirebase);

                        // Book id and edit time mark this profile as changed.
                        Map<String, Object> uMap = new HashMap<>();
                        uMap.put("BOOK_ID", candidateBookId);
                        uMap.put("TIME", new SimpleDateFormat("yyyyMMddHHmm", Locale.ENGLISH).format(Calendar.getInstance().getTime()));

                        // setValue replaces the whole child for this book id, so only BOOK_ID and
                        // TIME remain under it.
                        updateProfileRefUI.child(MeetingKeys.updatedProfiles).child(candidateBookId).setValue(uMap);


                        // The local row is updated right after the remote writes are issued,
                        // whether or not they succeed.
                        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();

                        // Mirrors the remote map into local column names, so the next
                        // loadProfileData shows the edited values.
                        ContentValues insertValues = new ContentValues();
                        insertValues.put(DatabaseManager.KEY_BIRTH_DATE, dateOfBirthValue);
                        insertValues.put(DatabaseManager.KEY_BIRTH_TIME, timeOfBirthValue);
                        insertValues.put(DatabaseManager.KEY_AGE, ageValue);
                        insertValues.put(DatabaseManager.KEY_BIRTH_PLACE, birthPlaceValue);
                        insertValues.put(DatabaseManager.KEY_HEIGHT, heightValue);
                        insertValues.put(DatabaseManager.KEY_WEIGHT, weightValue);
                        insertValues.put(DatabaseManager.KEY_COMPLEXION, complexionValue);
                        insertValues.put(DatabaseManager.KEY_MARITAL_STATUS, isMarriedValue);
                        insertValues.put(DatabaseManager.KEY_MARITAL_STATUS_DESCRIPTION, marriedDescriptionValue);
                        insertValues.put(DatabaseManager.KEY_DISABILITY, isDisabilityValue);
                        insertValues.put(DatabaseManager.KEY_DISABILITY_DESCRIPTION, disabilityDescriptionValue);

                        insertValues.put(DatabaseManager.KEY_MANGALIK, isMangalValue);
                        insertValues.put(DatabaseManager.KEY_CANDIDATE_MOBILE, candidateMobileValue);
                        insertValues.put(DatabaseManager.KEY_CANDIDATE_EMAIL, candidateEmailValue);

                        insertValues.put(DatabaseManager.KEY_EDUCATION_CATEGORY, educationCategoryValue);
                        insertValues.put(DatabaseManager.KEY_EDUCATION_DESCRIPTION, educationDescriptionValue);

                        insertValues.put(DatabaseManager.KEY_OCCUPATION_TYPE, occupationTypeValue);
                        insertValues.put(DatabaseManager.KEY_OCCUPATION_PLACE_NAME, occupationPlaceNameValue);
                        insertValues.put(DatabaseManager.KEY_OCCUPATION_DESCRIPTION, occupationWorkDescriptionValue);
                        insertValues.put(DatabaseManager.KEY_ANNUAL_INCOME, annualIncomeValue);
                        insertValues.put(DatabaseManager.KEY_WORKING_CITY, workCityValue);


                        insertValues.put(DatabaseManager.KEY_FAMILY_STATUS, familyStatusValue);
                        insertValues.put(DatabaseManager.KEY_FATHER_NAME, fatherNameValue);
                        insertValues.put(DatabaseManager.KEY_FATHER_OCCUPATION, fatherOccupationValue);
                        insertValues.put(DatabaseManager.KEY_FATHER_OCCUPATION_DESCRIPTION, fatherOccupationDescriptionValue);
                        insertValues.put(DatabaseManager.KEY_FATHER_MOBILE, fatherMobileValue);
                        insertValues.put(DatabaseManager.KEY_MOTHER_NAME, motherNameValue);
                        insertValues.put(DatabaseManager.KEY_MOTHER_OCCUPATION, motherOccupationValue);
                        insertValues.put(DatabaseManager.KEY_PARTNER_PREFERENCE, partnerPreferenceValue);


                        insertValues.put(DatabaseManager.KEY_BLOOD_GROUP, bloodGroupValue);
                        insertValues.put(DatabaseManager.KEY_ABOUT_ME, aboutMeValue);
                        insertValues.put(DatabaseManager.KEY_SAKHA, mamajiValue);

                        insertValues.put(DatabaseManager.KEY_SURNAME, selfSurnameValue);
                        // Same comma-joined sibling form as the remote map, so loadProfileData can
                        // split it on reopening.
                        insertValues.put(DatabaseManager.KEY_BROTHERS, marriedBrotherValue + "," + unmarriedBrotherValue);
                        insertValues.put(DatabaseManager.KEY_SISTERS, marriedSisterValue + "," + unmarriedSisterValue);
                        insertValues.put(DatabaseManager.KEY_ADDRESS, addressLine1Value);
                        insertValues.put(DatabaseManager.KEY_CITY, cityAddressValue);
                        insertValues.put(DatabaseManager.KEY_STATE, stateValue);
                        insertValues.put(DatabaseManager.KEY_NATIVE_CITY, nativeCityValue);
                        insertValues.put(DatabaseManager.KEY_ALTERNATE_NUMBER, alternateNumberValue);

                        insertValues.put(DatabaseManager.KEY_RELATIVE_1, relative1Value);
                        insertValues.put(DatabaseManager.KEY_RELATIVE_2, relative2Value);
                        insertValues.put(DatabaseManager.KEY_RELATIVE_3, relative3Value);
                        insertValues.put(DatabaseManager.KEY_MATCH_PATRIKA, matchPatrikaValue);


                        // The new photo URL is also written locally, so reopening the form shows
                        // it.
                        insertValues.put(DatabaseManager.KEY_IMAGE_URL, imageUrl);

                        // Exact match on candidateBookId, the value read from this same row, so it
                        // updates the row that was loaded. It uses the table chosen in
                        // loadProfileData.
                        db.update(tableName, insertValues, DatabaseManager.KEY_BOOK_ID + "= ?", new String[]{candidateBookId});

                        // Leaves the same way as onBackPressed: the viewer opens on this profile
                        // and this screen closes.
                        final ArrayList<String> myIdsList = new ArrayList<String>();
                        myIdsList.add(candidateBookId);
                        Intent createAcIntent = new Intent(context, com.melvenix.vadhuvarsuchak.main.CandidateViewPagerActivity.class);
                        createAcIntent.putStringArrayListExtra("arrList_myid_intent", myIdsList);
                        createAcIntent.putExtra("strPosition", "0");
                        startActivity(createAcIntent);
                        finish();

                    } else {
                        // Validation has already passed, but nothing is saved while offline.
                        AppUtils.showAlert(context, getString(R.string.internet_not_available));
                    }
                }
            }
        });




        // Each relative field opens the dialog for its own number. The dialog reads and writes
        // that relative's preference.
        etRelative1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showRelativeDialog(1);
            }
        });

        etRelative2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showRelativeDialog(2);
            }
        });

        etRelative3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showRelativeDialog(3);
            }
        });


        // A tap starts the chain: permission, cropper, onCropResult, onImageSelected, uploadImage.
        profileImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestImagePermission();
            }
        });


        // Education category comes from a list. Validation requires it to be non-empty and free of
        // digits.
        etEducationCategory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edtprofile_edu_cat)
                        .setItems(R.array.select_education_category, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                String selectedValue = getResources().getStringArray(R.array.select_education_category)[which];
                                etEducationCategory.setText(selectedValue);
                            }
                        });

                builder.create();
                builder.show();
                builder.setCancelable(false);
            }
        });

        // Choosing an occupation type may also fill the related occupation fields.
        etOccupationType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edtprofile_occupation_type)
                        .setItems(R.array.select_occupation_category_editprofile, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                String selectedValue = getResources().getStringArray(R.array.select_occupation_category_editprofile)[which];
                                etOccupationType.setText(selectedValue);

                                // "Student" or "Not Working" fills place, description and income
                                // with "Not Applicable", which passes their later checks. Picking
                                // another type afterwards leaves those texts until the user
                                // changes them.
                                if (selectedValue.equalsIgnoreCase("Student") || selectedValue.equalsIgnoreCase("Not Working")) {
                                    etOccupationPlaceName.setText("Not Applicable");
                                    etOccupationWorkDescription.setText("Not Applicable");
                                    etAnnualIncome.setText("Not Applicable");
                                }

                            }
                        });
                builder.create();
                builder.show();
                builder.setCancelable(false);
            }
        });

        // Income comes from a fixed list. It is saved without a validation check.
        etAnnualIncome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edtprofile_occupation_place_annual_income)
                        .setItems(R.array.select_annual_income, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                String selectedValue = getResources().getStringArray(R.array.select_annual_income)[which];
                                etAnnualIncome.setText(selectedValue);
                            }
                        });
                builder.create();
                builder.show();
                builder.setCancelable(false);
            }
        });

        // Blood group comes from a list and is saved without a check.
        etBloodGroup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edt_bloodgroup)
                        .setItems(R.array.select_blood_group, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                String selectedValue = getResources().getStringArray(R.array.select_blood_group)[which];

                                etBloodGroup.setText(selectedValue);
                            }
                        });
                builder.create();
                builder.show();

                builder.setCancelable(false);
            }
        });


        // Height comes from a list. Validation only requires it to be non-empty.
        etHeight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edt_height)
                        .setItems(R.array.select_height, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                String selectedValue = getResources().getStringArray(R.array.select_height)[which];
                                etHeight.setText(selectedValue);
                            }
                        });
                builder.create();

                builder.show();

                builder.setCancelable(false);
            }
        });

        // Complexion comes from a list and is saved without a check.
        etComplexion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edt_complextion)
                        .setItems(R.array.select_complextion, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                String selectedValue = getResources().getStringArray(R.array.select_complextion)[which];
                                etComplexion.setText(selectedValue);
                            }
                        });
                builder.create();

                builder.show();
                builder.setCancelable(false);
            }
        });

        // Father occupation comes from the same list the relative dialog uses for occupation.
        etFatherOccupation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edtprofile_father_occupation)
                        .setItems(R.array.select_father_occupation, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String selectedValue = getResources().getStringArray(R.array.select_father_occupation)[which];
                                etFatherOccupation.setText(selectedValue);
                            }
                        });
                builder.create();

                builder.show();
                builder.setCancelable(false);
            }
        });

        // Family status comes from a list. Validation requires it to be non-empty and free of
        // digits.
        etFamilyStatus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edtprofile_family_status)
                        .setItems(R.array.family_status, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                String selectedValue = getResources().getStringArray(R.array.family_status)[which];
                                etFamilyStatus.setText(selectedValue);
                            }
                        });
                builder.create();

                builder.show();
                builder.setCancelable(false);
            }
        });

        // Mother occupation uses its own list. Validation requires it to be non-empty and free of
        // digits.
        etMotherOccupation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edtprofile_mother_occupation)
                        .setItems(R.array.select_mother_occupation, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                String selectedValue = getResources().getStringArray(R.array.select_mother_occupation)[which];
                                etMotherOccupation.setText(selectedValue);
                            }
                        });
                builder.create();

                builder.show();
                builder.setCancelable(false);
            }
        });

    }


    //<editor-fold desc="Menu Functions">


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_profile, menu);
        // Keeps the menu reference. Returning true makes the menu visible.
        this.optionsMenu = menu;
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up navigation and the save item are handled here. Other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves like the back button, opening the candidate viewer instead of the
                // parent activity.
                onBackPressed();
                return true;
            case R.id.menu_save_changes:
                // Runs the save button's handler, so the menu and the button share one validation
                // and save path.
                saveButton.callOnClick();
                break;

            default:
                break;
        }
        // Also reached after the save item, because its case breaks instead of returning.
        return super.onOptionsItemSelected(item);
    }

    //</editor-fold>

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // The superclass gets the result first, so any fragment requests are still delivered.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 1 is the request sent by requestImagePermission on both permission branches.
        if (requestCode == 1) {
            // An empty result array means the request was interrupted. It is treated like a
            // denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openImageCropper();
            } else {
                Toast.makeText(AppController.getAppContext(), "Please give your permission.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sets up the cropper and launches it through cropLauncher. The result returns to
     * onCropResult.
     */
    private void openImageCropper() {
        CropImageOptions options = new CropImageOptions();
        options.scaleType = CropImageView.ScaleType.CENTER;
        options.cropShape = CropImageView.CropShape.RECTANGLE;
        options.guidelines = CropImageView.Guidelines.ON;
        // A 4:4 ratio starts the crop window square. With fixAspectRatio false, the user can still
        // change its shape.
        options.aspectRatioX = 4;
        options.aspectRatioY = 4;
        options.fixAspectRatio = false;
        // Uses a white color resource as the cropper's background.
        options.backgroundColor = ContextCompat.getColor(this, us.zoom.videomeetings.R.color.white);
        options.activityTitle = "Crop Image";
        options.customOutputUri = null;
        // The cropper writes PNG. The quality value does not affect PNG output, and uploadImage
        // re-encodes the image as JPEG anyway.
        options.outputCompressFormat = Bitmap.CompressFormat.PNG;
        options.outputCompressQuality = 50;
        options.allowRotation = true;
        // Only the gallery is offered as an image source. The camera is turned off.
        options.imageSourceIncludeGallery = true;
        options.imageSourceIncludeCamera = false;
        options.cropMenuCropButtonTitle = "Custom name";
        options.cropMenuCropButtonIcon = R.drawable.ic_add;
        // A null Uri lets the cropper ask the user for an image from the sources enabled above.
        CropImageContractOptions contractOptions = new CropImageContractOptions(null, options);
        cropLauncher.launch(contractOptions);
    }
}
