/*
 * Registers a new profile from one long form. onCreate wires each field to a picker dialog or
 * listener and reloads an unfinished draft from PreferenceStore, and onDestroy writes the draft
 * back under the same keys. A random backend ID, chosen on first open, names the photo in Firebase
 * Storage. When the device is online, the cropped image is uploaded there, and its download URL,
 * kept in preferences, is required before validateForm lets the form pass. Submitting runs
 * validateForm, then a confirmation dialog, then a Firebase transaction that takes the next
 * registration number, builds a UserProfile for AppUtils.updateBioData, records the new profile,
 * clears the draft and calls the dashboard sync URL.
 */
package com.melvenix.vadhuvarsuchak.editprofile;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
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
import android.util.Base64;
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
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.melvenix.vadhuvarsuchak.registration.ChooserActivity;
import com.melvenix.vadhuvarsuchak.util.AppController;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.rishteydhaage.dashnamgosavi.R;

import app.common.AppUtils;
import app.common.MeetingKeys;
import app.common.PreferenceStore;
import app.common.UserProfile;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.android.volley.DefaultRetryPolicy;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * State lives in three places: the EditText fields, the *Value strings copied from them by
 * validateForm, and PreferenceStore keys that keep the draft across launches. The photo URL
 * reaches validateForm only through PreferenceStore.
 */
public class RegisterNewProfileActivity extends AppCompatActivity {

    /**
     * Holds the last field that failed a validator, set next to requestFocus in each validator.
     */
    private View focusErrorView;
    /**
     * Twelve-character ID kept in PREF_BACKEND_ID and reused on every open of the draft. The photo
     * is stored at backendId + ".JPG" under the storage root. It stays empty until onCreate
     * restores or generates it.
     */
    private String backendId = "";
    /**
     * Snapshot strings filled by validateForm and read by submitRegistration. The ones without an
     * initializer stay null until validateForm runs, so submitRegistration, which calls replaceAll
     * on several of them, must only run after a successful validateForm.
     */
    private String firstNameValue, middleNameValue, lastNameValue, genderValue,
            birthDateValue, birthTimeValue, ageValue, birthPlaceValue, heightValue,
            weightValue, complexionValue, sakhaValue, bloodGroupValue,
            educationCategoryValue, educationDescriptionValue,
            occupationTypeValue, occupationDescriptionValue,
            occupationEmployerValue, partnerPreferenceValue, annualIncomeValue,
            workCityValue, fatherNameValue,
            fatherOccupationValue, motherNameValue, fatherMobileValue, addressLine1Value,
            addressLine2Value, landmarkValue, cityValue, stateValue, pincodeValue,
            candidateMobileValue,
            candidateEmailValue, isMarriedValue, nativeCityValue,
            marriedBrotherValue, unmarriedBrotherValue, marriedSisterValue,
            unmarriedSisterValue, isDisabilityValue, disabilityDescriptionValue,
            matchPatrikaValue, isMangalValue, fatherOccupationDescriptionValue, aadhaarValue,
            alternateNumberValue, familyStatusValue,
            fatherLastNameValue, motherLastNameValue, motherOccupationValue,
            profileForValue, marriedDescriptionValue, imageUrlValue,
            extraField1Value = "", marketingMediumValue = "", aboutMeValue = "",
            sakhaDadisaValue = "", sakhaNanisaValue = "", sakhaMamajiValue = "",
            extraField2Value = "", relative1Value = "", relative2Value = "", relative3Value = "",
            additionalInfo1Value = "", additionalInfo2Value = "";
    /**
     * Disabled while the confirmation dialog and the registration transaction are pending. Its
     * visibility is also switched by the showRegistrationOption flag listener in onCreate.
     */
    private Button saveButton;
    private EditText nativeCityField;
    private EditText extraField1Field, extraField2Field, aboutMeField, complexionField,
            firstNameField, middleNameField, lastNameField, birthDateField, birthTimeField,
            heightField, weightField, ageField, birthPlaceField, sakhaField,
            bloodGroupField, educationCategoryField, educationDescriptionField,
            occupationTypeField, occupationDescriptionField, occupationEmployerField,
            partnerPreferenceField, annualIncomeField, workCityField, fatherNameField,
            fatherOccupationField, fatherOccupationDescriptionField, motherOccupationField,
            motherNameField, fatherMobileField, addressLine1Field,
            addressLine2Field, landmarkField, cityField, stateField, pincodeField,
            candidateMobileField,
            marriedBrotherField, unmarriedBrotherField, marriedSisterField, unmarriedSisterField,
            isDisabilityField, disabilityDescriptionField, candidateEmailField,
            isMarriedField, aadhaarField,
            matchPatrikaField, isMangalField, marriedDescriptionField,
            alternateNumberField, profileForField, familyStatusField, sakhaDadisaField,
            sakhaNanisaField, relative1Field, relative2Field, relative3Field,
            fatherLastNameField, motherLastNameField, marketingMediumField;
    EditText genderField;
    /**
     * Shows either the 120-pixel preview from loadCroppedImage or the stored photo loaded by URL.
     * Tapping it starts pickProfileImage.
     */
    private NetworkImageView profileImageView;
    ImageLoader imageLoader;
    /**
     * Layouts whose hints and visibility initViews and onCreate adjust to shape the form.
     */
    private TextInputLayout extraField1Layout, sakhaDadisaLayout, extraField2Layout,
            sakhaMamajiLayout, sakhaNanisaLayout;

    private FirebaseStorage storage;
    private StorageReference imagesRoot;
    private StorageReference currentImageRef;
    /**
     * Shown while a photo lookup or upload is running, and hidden by their completion handlers.
     */
    private ProgressBar uploadProgressBar;
    /**
     * Set to this activity in initViews, so anything that uses it, such as the dialogs and
     * preferences, must run after initViews.
     */
    private Context context;
    String currentUserRegIdKey = "CurrentUserRegID";
    DatabaseReference databaseReference = null;

    /**
     * Alphabet of 10 digits plus 26 upper-case and 26 lower-case letters, 62 symbols in all, used
     * by generateRandomId.
     */
    private static final String CHARACTERS =
            "0123456789" +
                    "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
                    "abcdefghijklmnopqrstuvwxyz";
    /**
     * Date shown by the date picker. It is also the source of the formatted birth date and the
     * computed age.
     */
    Calendar birthCalendar;
    /**
     * Holds the full-size bitmap most recently decoded for upload in uploadImageFile.
     */
    Bitmap selectedBitmap = null;
    PreferenceStore prefsManager;
    /**
     * "NoData" marks that no registration number has been issued. submitRegistration replaces it,
     * and clearPreferences restores it.
     */
    String registrationID = "NoData";
    /**
     * Set by clearPreferences, so that onDestroy does not write the cleared form back as a draft.
     */
    boolean draftCleared = false;
    /**
     * Fee attached to the submitted profile. validateForm raises it for ages over 35, and
     * otherwise it keeps its earlier value.
     */
    String feeAmount = "0";
    /**
     * Parsed age used by the fee and minimum-age rules. It is reset to 0 on each validateForm run
     * before parsing.
     */
    int ageNumber = 0;
    private String logTag = "Register_New_Profile";

    /**
     * Registered as a field initializer because an activity-result launcher must be registered
     * before the activity reaches STARTED; registering later, for example inside a click handler,
     * throws. Each launch returns through onCropResult.
     */
    private final ActivityResultLauncher<CropImageContractOptions> cropImageLauncher =
            registerForActivityResult(new CropImageContract(), this::onCropResult);

    /**
     * The which index points into the same array resource the dialog listed, so the label written
     * here is the row the user tapped.
     */
    private void onEducationCategorySelected(DialogInterface dialog, int which) {
        String[] states =
                getResources().getStringArray(R.array.select_education_category);
        educationCategoryField.setText(states[which]);
    }

    private void onRelative2Click(View v) {
        showRelativeDialog(2);
    }

    /**
     * Shows a list built from the select_education_category array. Tapping a row closes it and
     * passes the row index to onEducationCategorySelected, which reads the same array, so both
     * sides must name the same resource. The other show*Dialog methods use this same pattern with
     * their own arrays and handlers.
     */
    private void showEducationCategoryDialog(View v) {
        // setup the alert builder
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context);
        builder.setTitle(R.string.prompt_edtprofile_edu_cat).setItems(R.array.select_education_category
                , (dialog, which) -> onEducationCategorySelected(dialog, which));
        AlertDialog stateDialog = builder.create();
        builder.show();
        builder.setCancelable(false);
    }

    private void onRelative3Click(View v) {
        showRelativeDialog(3);
    }

    /**
     * Writes the chosen occupation type and then adjusts the three dependent fields from the
     * label.
     */
    private void onOccupationTypeSelected(DialogInterface dialog, int which) {
        String[] states =
                getResources().getStringArray(R.array.select_occupation_category_editprofile);
        occupationTypeField.setText(states[which]);

        // Both no-work labels, compared ignoring case, fill employer, description and income with
        // "Not Applicable". That text has no digits and is not empty, so the employer and income
        // checks in validateForm pass without more input. Any other type empties those fields, so
        // an earlier "Not Applicable" does not stay behind.
        if (states[which].equalsIgnoreCase("Student") ||
                states[which].equalsIgnoreCase("Not Working")) {
            occupationEmployerField.setText("Not Applicable");
            occupationDescriptionField.setText("Not Applicable");
            annualIncomeField.setText("Not Applicable");
        } else {
            occupationEmployerField.setText("");
            occupationDescriptionField.setText("");
            annualIncomeField.setText("");
        }
    }

    /**
     * The chosen height label is written to heightField as shown, and validateNotEmpty later
     * checks that text.
     */
    private void onHeightSelected(DialogInterface dialog, int which) {
        String[] states =
                getResources().getStringArray(R.array.select_height);
        heightField.setText(states[which]);
    }

    private void showOccupationTypeDialog(View v) {
        // setup the alert builder
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context);
        builder.setTitle(R.string.prompt_edtprofile_occupation_type)
                .setItems(R.array.select_occupation_category_editprofile, (dialog, which) -> onOccupationTypeSelected(dialog, which));
        AlertDialog stateDialog = builder.create();
        builder.show();
        builder.setCancelable(false);
    }

    private void showHeightDialog(View v) {
        // setup the alert builder
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context);
        builder.setTitle(R.string.prompt_edt_height).setItems(R.array.select_height
                , (dialog, which) -> onHeightSelected(dialog, which));
        AlertDialog stateDialog = builder.create();
        builder.show();
        builder.setCancelable(false);
    }

    /**
     * Stores the income label as displayed. Only emptiness is validated, so labels may contain
     * digits.
     */
    private void onAnnualIncomeSelected(DialogInterface dialog, int which) {
        String[] states =
                getResources().getStringArray(R.array.select_annual_income);
        annualIncomeField.setText(states[which]);
    }

    /**
     * Complexion is copied into the profile as chosen; validateForm does not check it.
     */
    private void onComplexionSelected(DialogInterface dialog, int which) {
        String[] states =
                getResources().getStringArray(R.array.select_complextion);
        complexionField.setText(states[which]);
    }

    private void showAnnualIncomeDialog(View v) {
        // setup the alert builder
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context);
        builder.setTitle(R.string.prompt_edtprofile_occupation_place_annual_income)
                .setItems(R.array.select_annual_income, (dialog, which) -> onAnnualIncomeSelected(dialog,
                        which));
        AlertDialog stateDialog = builder.create();
        builder.show();
        builder.setCancelable(false);
    }

    /**
     * Handler for the confirmed delete-draft action. Offline, it only shows an alert and keeps the
     * draft. Online, it resets the saved image URL, wipes the draft through clearPreferences,
     * which also sets PREF_BACKEND_ID back to "NewUser", and reopens this activity. The new
     * onCreate then generates a fresh backend ID and shows an empty form.
     */
    private void onDeleteDraftConfirmed(DialogInterface dialog, int which) {
        if (AppUtils.isOnline(context, false)) {
            // Called before clearPreferences because that call resets registrationID to "NoData",
            // and after that uploadProfileImage would skip its storage step.
            uploadProfileImage();
            clearPreferences();
            Intent intent = new Intent(RegisterNewProfileActivity.this,
                    RegisterNewProfileActivity.class);
            startActivity(intent);
            // The old instance's onDestroy returns early at this point, so the new instance's
            // loadSavedData finds only the reset keys.
            finish();
        } else
            AppUtils.showAlert(context, getString(R.string.internet_not_available));
    }

    /**
     * Blood group is written as shown; validateForm does not check it.
     */
    private void onBloodGroupSelected(DialogInterface dialog, int which) {
        String[] states =
                getResources().getStringArray(R.array.select_blood_group);
        bloodGroupField.setText(states[which]);
    }

    /**
     * Success callback for the dashboard sync request; the response body is only logged, at error
     * level, under the OnResponse tag.
     */
    private static void logResponse(String response) {
        Log.e("OnResponse", response);
    }

    private void showBloodGroupDialog(View v) {
        // setup the alert builder
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context);
        builder.setTitle(R.string.prompt_edt_bloodgroup).setItems(R.array.select_blood_group
                , (dialog, which) -> onBloodGroupSelected(dialog, which));
        AlertDialog stateDialog = builder.create();
        builder.show();
        builder.setCancelable(false);
    }

    /**
     * Error callback for the dashboard sync request. Every error is logged. Among the listed
     * Volley subclasses only TimeoutError shows a toast, and the other branches do nothing more.
     */
    private void onSyncError(VolleyError volleyError) {
        Log.e("OnErrorResponse", volleyError.toString());
        if (volleyError instanceof NetworkError) {
        } else if (volleyError instanceof ServerError) {
        } else if (volleyError instanceof AuthFailureError) {
        } else if (volleyError instanceof ParseError) {
        } else if (volleyError instanceof NoConnectionError) {
        } else if (volleyError instanceof TimeoutError) {
            Toast.makeText(context, "Oops. Timeout error!",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * All four sibling-count dialogs share the select_siblings array, and each writes to its own
     * field.
     */
    private void onMarriedBrotherSelected(DialogInterface dialog, int which) {
        String[] states =
                getResources().getStringArray(R.array.select_siblings);
        marriedBrotherField.setText(states[which]);
    }

    private void showMarriedBrotherDialog(View v) {
        // setup the alert builder
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context);
        builder.setTitle(R.string.prompt_edtprofile_married_brother).setItems(R.array.select_siblings,
                (dialog, which) -> onMarriedBrotherSelected(dialog, which));
        AlertDialog stateDialog = builder.create();
        builder.show();
        builder.setCancelable(false);
    }

    /**
     * Builds the alert text from the field's floating hint. For example, a hint of "City(*)" gives
     * "Please enter City(*)." followed by the reminder line. It relies on each validated
     * EditText's grandparent being a TextInputLayout; for any other layout the cast throws
     * ClassCastException.
     */
    private void showRequiredFieldError(EditText editText) {
        String hintMessage = ((TextInputLayout) editText.getParent().getParent()).getHint().toString();
        if (hintMessage != null) {
            String message = "Please enter " + hintMessage + ".\nMake sure you have entered all the compulsory fields marked with (*).";
            AppUtils.showAlert(context, message);
        }
    }

    private void onUnmarriedBrotherSelected(DialogInterface dialog, int which) {
        String[] states =
                getResources().getStringArray(R.array.select_siblings);
        unmarriedBrotherField.setText(states[which]);
    }

    private void showUnmarriedBrotherDialog(View v) {
        // setup the alert builder
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context);
        builder.setTitle(R.string.prompt_edtprofile_unmarried_brother)
                .setItems(R.array.select_siblings, (dialog, which) -> onUnmarriedBrotherSelected(dialog,
                        which));
        AlertDialog stateDialog = builder.create();
        builder.show();
        builder.setCancelable(false);
    }

    /**
     * Opens the CanHub cropper with no input URI, so the image comes from the sources enabled
     * below. The cropped result comes back through cropImageLauncher to onCropResult.
     */
    private void launchImageCropper() {
        CropImageOptions cropImageOptions = new CropImageOptions();
        cropImageOptions.scaleType = CropImageView.ScaleType.CENTER;
        cropImageOptions.cropShape = CropImageView.CropShape.RECTANGLE;
        cropImageOptions.guidelines = CropImageView.Guidelines.ON;
        cropImageOptions.aspectRatioX = 4;
        cropImageOptions.aspectRatioY = 4;
        cropImageOptions.fixAspectRatio = false;
        cropImageOptions.backgroundColor = ContextCompat.getColor(this, us.zoom.videomeetings.R.color.white);
        cropImageOptions.activityTitle = "Crop Image";
        cropImageOptions.customOutputUri = null;
        // PNG is lossless, so Bitmap.compress ignores the quality of 50 set next. The photo is
        // re-encoded as JPEG at quality 50 later, in uploadImageFile.
        cropImageOptions.outputCompressFormat = Bitmap.CompressFormat.PNG;
        cropImageOptions.outputCompressQuality = 50;
        cropImageOptions.allowRotation = true;
        cropImageOptions.imageSourceIncludeGallery = true;
        // With the camera off, the gallery is the only image source. That matches the read-images
        // permission requested in pickProfileImage.
        cropImageOptions.imageSourceIncludeCamera = false;
        cropImageOptions.cropMenuCropButtonTitle = "Custom name";
        cropImageOptions.cropMenuCropButtonIcon = R.drawable.ic_add;
        CropImageContractOptions options = new CropImageContractOptions(null, cropImageOptions);

        cropImageLauncher.launch(options);
    }

    /**
     * Gender labels from select_gender must read exactly "Male" or "Female" for validateForm's age
     * limits to apply.
     */
    private void onGenderSelected(DialogInterface dialog, int which) {
        String[] states =
                getResources().getStringArray(R.array.select_gender);
        genderField.setText(states[which]);
    }

    /**
     * Age is the current year minus the birth year, less one if this year's birthday has not yet
     * come.
     */
    private void updateAgeFromBirthDate() {
        // The English locale keeps the digits ASCII on any device language. MM prints the month
        // one-based even though Calendar stores months from zero.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        birthDateField.setText(sdf.format(birthCalendar.getTime()));
        ageField.setText(AppUtils.ageFrom(birthCalendar) + "");
    }

    private void showGenderDialog(View v) {
        // setup the alert builder
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context);
        builder.setTitle(R.string.prompt_edt_gender).setItems(R.array.select_gender, (dialog, which) -> onGenderSelected(dialog,
                which));
        AlertDialog stateDialog = builder.create();
        builder.show();
        builder.setCancelable(false);
    }

    /**
     * Takes the next registration number and submits the profile. The transaction increments the
     * shared counter at MeetingKeys.currentUserRegId, and everything else happens in onComplete
     * once the increment is committed. The code shows one caller, onConfirmDetailsClicked, which
     * runs only after validateForm has filled the *Value fields.
     */
    private void submitRegistration() {
        DatabaseReference counterReference = FirebaseDatabase.getInstance().getReference().child(MeetingKeys.currentUserRegId);
        counterReference.runTransaction(new Transaction.Handler() {

            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                // Firebase returns whole numbers as Long. A null value means the counter is empty
                // or not yet known locally, and then 1 becomes the first number. The handler may
                // run again with the server's current value, so its result must come only from
                // mutableData.
                Long currentValue = (Long) mutableData.getValue();
                if (currentValue == null) {
                    mutableData.setValue(1);
                } else {
                    mutableData.setValue(currentValue + 1L);
                }
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot snapshot) {
                // This method will be called once with the results of the transaction.
                if (databaseError != null || !committed || snapshot == null) {
                    // A database error, an uncommitted transaction or an empty snapshot re-enables
                    // the save button disabled in onSubmitClicked, so the user can try again. This
                    // path writes no profile data.
                    saveButton.setEnabled(true);
                    AppUtils.showAlert(context, "Registration could not be completed. Please try again.");
                    return;
                }
                // The committed counter value is the new registration number. For example, a
                // counter at 41 commits 42, and "42" is stored both in preferences and in
                // registrationID.
                prefsManager.putString(context, "PREF_REGISTRATION_ID", snapshot.getValue().toString());
                registrationID = snapshot.getValue().toString();

                // The parts are joined with single spaces, so an empty middle name leaves two
                // spaces between first and last name.
                String fullName = firstNameValue + " " + middleNameValue + " " +
                        lastNameValue;
                // Joins the two address lines, city, state and pincode with ", " between them. The
                // landmark is left out, and apostrophes are stripped here before the usual cleanup
                // below.
                String addressFull =
                        String.format("%s, %s, %s, %s, %s", addressLine1Value, addressLine2Value,
                                cityValue, stateValue, pincodeValue).replace("'", "");

                UserProfile user = new UserProfile();
                // The search ID is this stored prefix followed by the registration number; for
                // example, prefix "AB" and number 42 give "AB42". The same string becomes BOOK_ID
                // and appears in the thank-you message.
                String userSearchID = prefsManager.getString2(context,
                        PreferenceStore.keyRegIdPrefix, "");
                String uploadStatus =
                        context.getString(R.string.DefaultProfileUploadStatus);
                user.setRegistrationId(registrationID);
                user.setSearchId(userSearchID +
                        registrationID);
                user.setProfileFor(profileForValue);
                // Free-text cleanup used throughout: each newline becomes a space and every single
                // and double quote is removed, so text typed on two lines containing "it's" is
                // stored on one line as "its".
                user.setFullName(fullName.replaceAll("\n", " ").replaceAll("\'",
                        "").replaceAll("\"", ""));
                user.setGender(genderValue);
                user.setBirthDate(birthDateValue);
                user.setBirthTime(birthTimeValue);
                user.setBirthPlace(birthPlaceValue);
                user.setAge(ageValue);
                user.setMangalik(isMangalValue);
                user.setMaritalStatus(isMarriedValue);
                user.setMaritalStatusDescription(marriedDescriptionValue.replaceAll("\n",
                        " ").replaceAll("\'", "").replaceAll("\"", ""));
                user.setDisability(isDisabilityValue);
                user.setDisabilityDescription(disabilityDescriptionValue.replaceAll("\n",
                        " ").replaceAll("\'", "").replaceAll("\"", ""));
                user.setHeight(heightValue);
                user.setWeight(weightValue);
                user.setComplexion(complexionValue);
                user.setBloodGroup(bloodGroupValue);
                user.setAboutMe(aboutMeValue);
                user.setEducationCategory(educationCategoryValue);
                user.setEducationDescription(educationDescriptionValue.replaceAll("\n",
                        " ").replaceAll("\'", "").replaceAll("\"", ""));
                user.setOccupationType(occupationTypeValue);
                user.setOccupationEmployer(occupationEmployerValue.replaceAll("\n",
                        " ").replaceAll("\'", "").replaceAll("\"", ""));
                user.setOccupationDescription(occupationDescriptionValue.replaceAll("\n",
                        " ").replaceAll("\'", "").replaceAll("\"", ""));
                user.setOccupationNote("");

                user.setWorkCity(workCityValue.replaceAll("\n",
                        " ").replaceAll("\'", "").replaceAll("\"", ""));
                user.setAnnualIncome(annualIncomeValue);
                user.setFamilyStatus(familyStatusValue);
                user.setFatherName((fatherNameValue + " " + fatherLastNameValue).replaceAll("\n",
                        " ").replaceAll("\'", "").replaceAll("\"", ""));
                user.setMotherName((motherNameValue + " " + motherLastNameValue).replaceAll("\n",
                        " ").replaceAll("\'", "").replaceAll("\"", ""));
                user.setFatherOccupation(fatherOccupationValue);
                user.setFatherOccupationDescription(fatherOccupationDescriptionValue.replaceAll("\n",
                        " ").replaceAll("\'", "").replaceAll("\"", ""));
                user.setMotherOccupation(motherOccupationValue);
                user.setLastName(lastNameValue);
                // The stored sakha comes from sakhaMamajiValue, which validateForm copies from
                // sakhaField. The dadisa and nanisa values are not set on the profile here.
                user.setSakha(sakhaMamajiValue.replaceAll("\n",
                        " ").replaceAll("\'", "").replaceAll("\"", ""));
                // Married and unmarried counts are joined into one string, so "1" and "0" give "1,
                // 0". Sisters are joined the same way.
                user.setBrothers(marriedBrotherValue + ", " +
                        unmarriedBrotherValue);
                user.setSisters(marriedSisterValue + ", " +
                        unmarriedSisterValue);
                user.setAddress(addressFull.replaceAll("\n",
                        " ").replaceAll("\'", "").replaceAll("\"", ""));
                user.setCity(cityValue.replaceAll("\n",
                        " ").replaceAll("\'", "").replaceAll("\"", ""));
                user.setState(stateValue.replaceAll("\n",
                        " ").replaceAll("\'", "").replaceAll("\"", ""));
                user.setNativeCity(nativeCityValue.replaceAll("\n",
                        " ").replaceAll("\'", "").replaceAll("\"", ""));
                user.setFatherMobile(fatherMobileValue);
                user.setMobileNumber(candidateMobileValue);
                user.setEmail(candidateEmailValue);
                user.setAlternateNumber(alternateNumberValue);
                user.setRelative1(relative1Value.replaceAll("\n",
                        " ").replaceAll("\'", "").replaceAll("\"", ""));
                user.setRelative2(relative2Value.replaceAll("\n",
                        " ").replaceAll("\'", "").replaceAll("\"", ""));
                user.setRelative3(relative3Value.replaceAll("\n",
                        " ").replaceAll("\'", "").replaceAll("\"", ""));
                user.setMatchPatrika(matchPatrikaValue);
                user.setPartnerPreference(partnerPreferenceValue.replaceAll("\n",
                        " ").replaceAll("\'", "").replaceAll("\"", ""));
                user.setImageUrl(imageUrlValue);
                // Random verification code drawn with bounds 100000 and 999999, both six-digit
                // numbers.
                user.setVerificationCode(AppUtils.randomInRange(100000, 999999));
                user.setFeeAmount(feeAmount);

                // The pattern yyyyMMddHHmm gives twelve digits, year first and minutes last, so a
                // time of 14:07 ends in "1407".
                SimpleDateFormat currentDT = new SimpleDateFormat("yyyyMMddHHmm", Locale.ENGLISH);
                String mDateTime = "NoData";
                mDateTime = currentDT.format(Calendar.getInstance().getTime());
                user.setRegistrationTime(mDateTime);
                user.setUploadStatus(uploadStatus);
                user.setAadhaarNumber(aadhaarValue);
                user.setMarketingMedium(marketingMediumValue);
                user.setAdditionalInfo1(additionalInfo1Value);
                user.setAdditionalInfo2(additionalInfo2Value);
                user.setIpAddress(prefsManager.getString2(context, "PREF_USER_IP_ADDRESS",
                        "NoData"));
                // Passes the finished UserProfile to AppUtils.updateBioData. The index entry and
                // preference writes below run right after this call returns.
                AppUtils.updateBioData(user);

                Map<String, Object> postValues = new HashMap<>();
                postValues.put("BOOK_ID", userSearchID + registrationID);
                SimpleDateFormat currentDTT = new SimpleDateFormat("yyyyMMddHHmm", Locale.ENGLISH);
                postValues.put("TIME", currentDTT.format(Calendar.getInstance().getTime()));
                // Records the new profile under newRegisteredProfiles, keyed by registration
                // number, with BOOK_ID equal to the search ID and TIME in the same twelve-digit
                // format. Nothing waits for this write to complete.
                FirebaseDatabase.getInstance().getReference().child(MeetingKeys.newRegisteredProfiles).child(registrationID).setValue(postValues);

                // Support phone and email come from preferences, with fixed fallbacks when those
                // keys are unset. Both go into the thank-you text.
                String adminPhone = prefsManager.getString2(context,
                        PreferenceStore.keyAppSupportPhoneNumber, "910000000000");
                String adminEmailAddress =
                        prefsManager.getString2(context, PreferenceStore.keyAppSupportEmailAddress
                                , "support@matrimony.example");
                // clearPreferences does not reset this key, so it stays set. While it is present,
                // onCreate shows the message in a non-cancelable dialog whose OK leads to
                // ChooserActivity.
                prefsManager.putString(context, "PREF_WAITING_FOR_VALIDATION", "Thanks for " +
                        "registering your profile in " +
                        getString(com.razorpay.R.string.app_name) + " App.\n\n" +
                        "Your Registration id for the login is " + userSearchID +
                        registrationID + getString(R.string.thank_you_message) +
                        "\n\nFor any further assistance please drop an email on " +
                        adminEmailAddress + " or call/whatsapp on " + adminPhone);

                // The order matters: uploadProfileImage needs registrationID to still hold the new
                // number. clearPreferences then resets it to "NoData", wipes the draft and marks
                // it cleared, so the finish() below does not save it back.
                uploadProfileImage();
                clearPreferences();
                // Sync with the dashboard
                syncProfileToServer();
                // Once the sync request is queued, the user is sent to ChooserActivity and this
                // screen closes.
                Intent intent = new Intent(RegisterNewProfileActivity.this,
                        ChooserActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * A number passes only when the pattern covers the whole string. find() locates a match, and
     * the matched text must equal the input, so extra characters before or after it fail.
     */
    private boolean validatePhoneNumber(String phoneNumber, EditText editText, int minLength) {
        // Accepts ten digits starting with 7, 8 or 9, optionally preceded by the literal text
        // "0/91". "9876543210" passes, "6123456789" fails on its first digit, and "98765 43210"
        // fails on the space.
        Pattern pattern = Pattern.compile("(0/91)?[7-9][0-9]{9}");

        Matcher matcher = pattern.matcher(phoneNumber);
        if (matcher.find() && matcher.group().equals(phoneNumber))
            return true;
        else {
            editText.setError(getString(R.string.error_invalid_phonenumber));
            focusErrorView = editText;
            editText.requestFocus();
            showRequiredFieldError(editText);
        }
        return false;
    }

    private void onProfileForSelected(DialogInterface dialog, int which) {
        String[] states =
                getResources().getStringArray(R.array.select_profile_for_option);
        profileForField.setText(states[which]);
    }

    /**
     * Empty input and too-short input get different error strings. Each failure marks the field,
     * focuses it and shows the required-field alert. For the pincode call with 6, "41100" fails
     * and "411001" passes; only length is checked, not digits.
     */
    private boolean validateMinimumNumber(String number, EditText editText, int
            lengthNumber) {
        if ("".equalsIgnoreCase(number)) {
            editText.setError(getString(R.string.error_invalid_stringValue));
            focusErrorView = editText;
            editText.requestFocus();
            showRequiredFieldError(editText);
            return false;
        } else if (number.length() < lengthNumber) {
            editText.setError(getString(R.string.error_invalid_numberValue));
            focusErrorView = editText;
            editText.requestFocus();
            showRequiredFieldError(editText);
            return false;
        }
        return true;
    }

    private void showProfileForDialog(View v) {
        // setup the alert builder
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context);
        builder.setTitle(R.string.prompt_edt_profile_for).setItems(R.array.select_profile_for_option
                , (dialog, which) -> onProfileForSelected(dialog, which));
        AlertDialog stateDialog = builder.create();
        builder.show();
        builder.setCancelable(false);
    }

    /**
     * Only the exact empty string fails, so a value made of spaces passes. On failure the field
     * gets the error, focus and required-field alert that all validators share.
     */
    private boolean validateNotEmpty(String value, EditText editText) {
        if ("".equalsIgnoreCase(value)) {
            editText.setError(getString(R.string.error_invalid_stringValue));
            focusErrorView = editText;
            editText.requestFocus();
            showRequiredFieldError(editText);
            return false;
        }
        return true;
    }

    /**
     * The Mangalik and patrika fields both use the yes/no/don't-know array. validateNoDigits
     * checks them, so these labels must contain no digits.
     */
    private void onMangalSelected(DialogInterface dialog, int which) {
        String[] states =
                getResources().getStringArray(R.array.select_yes_no_dont_know);
        isMangalField.setText(states[which]);
    }

    /**
     * Examples: "Not Applicable" passes, "" fails, and "B.Tech 2" fails because \d finds the 2.
     * Most text fields are checked this way, so a digit anywhere in a name, city or description
     * stops submission.
     */
    private boolean validateNoDigits(String value, EditText editText) {
        // Valid when not empty and free of digits.
        if (!value.matches(".*\\d.*") && !"".equalsIgnoreCase(value))
            return true;
        else {
            editText.setError(getString(R.string.error_invalid_stringValue));
            focusErrorView = editText;
            editText.requestFocus();
            showRequiredFieldError(editText);
        }
        return false;
    }

    private void showMangalDialog(View v) {
        // setup the alert builder
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context);
        builder.setTitle(R.string.prompt_edt_mangalik).setItems(R.array.select_yes_no_dont_know, (dialog,
                                                                                    which) -> onMangalSelected(dialog, which));
        AlertDialog stateDialog = builder.create();
        builder.show();
        builder.setCancelable(false);
    }

    /**
     * Uses Android's Patterns.EMAIL_ADDRESS and requires the whole string to match, so a trailing
     * space or a missing domain fails. The error reuses the generic string-value message.
     */
    private boolean validateEmail(String email, EditText editText) {
        // Check for a valid email address.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            editText.setError(getString(R.string.error_invalid_stringValue));
            focusErrorView = editText;
            editText.requestFocus();
            showRequiredFieldError(editText);
            return false;
        }
        return true;
    }

    private void onMatchPatrikaSelected(DialogInterface dialog, int which) {
        String[] states =
                getResources().getStringArray(R.array.select_yes_no_dont_know);
        matchPatrikaField.setText(states[which]);
    }

    /**
     * Passes the URL to NetworkImageView with the shared ImageLoader from AppController, which
     * fetches and displays it.
     */
    private void showProfileImage(String imageUrl) {
        profileImageView.setImageUrl(imageUrl.toString(), imageLoader);
    }

    /**
     * DatePicker reports months from zero, the same convention as Calendar.MONTH, so the values
     * are copied unchanged. The date and age fields are then refreshed from birthCalendar.
     */
    private void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        birthCalendar.set(Calendar.YEAR, year);
        birthCalendar.set(Calendar.MONTH, monthOfYear);
        birthCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        updateAgeFromBirthDate();
    }

    private void showMatchPatrikaDialog(View v) {
        // setup the alert builder
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context);
        builder.setTitle(R.string.prompt_edt_matchpatrika).setItems(R.array.select_yes_no_dont_know
                , (dialog, which) -> onMatchPatrikaSelected(dialog, which));
        AlertDialog stateDialog = builder.create();
        builder.show();
        builder.setCancelable(false);
    }

    /**
     * Writes the marital label and sets the description field's state to match it.
     */
    private void onIsMarriedSelected(DialogInterface dialog, int which) {
        String[] states =
                getResources().getStringArray(R.array.select_yes_no_is_married);
        isMarriedField.setText(states[which]);

        // Any label other than "Single" (case ignored) makes the description editable and empty.
        // "Single" locks it with "Not Applicable", which passes the non-empty, digit-free check
        // validateForm applies to it.
        if (!states[which].equalsIgnoreCase("Single")) {
            marriedDescriptionField.setFocusableInTouchMode(true);
            marriedDescriptionField.setFocusable(true);
            marriedDescriptionField.setText("");
        } else {
            marriedDescriptionField.setFocusable(false);
            marriedDescriptionField.setFocusableInTouchMode(false);
            marriedDescriptionField.setText("Not Applicable");
        }
    }

    /**
     * Resets the draft. The registration and backend IDs go back to their "NoData" and "NewUser"
     * sentinels, and each form key is set to the empty string, which loadSavedData treats like a
     * missing key because its default is also empty. It does not touch
     * PREF_WAITING_FOR_VALIDATION, or PREF_IMAGE_SERVER_UPLOAD_URL, which uploadProfileImage
     * resets.
     */
    private void clearPreferences() {

        draftCleared = true;
        registrationID = "NoData";
        prefsManager.putString(context, "PREF_REGISTRATION_ID", "NoData");
        // With "NewUser" restored, the next onCreate generates a new backend ID, so a later photo
        // is stored under a new name.
        prefsManager.putString(context, "PREF_BACKEND_ID", "NewUser");

        prefsManager.putString(context, "PREF_EDIT_FIRST_NAME", "");
        prefsManager.putString(context, "PREF_EDIT_MIDDLE_NAME", "");
        prefsManager.putString(context, "PREF_EDIT_LAST_NAME", "");
        prefsManager.putString(context, "PREF_EDIT_BIRTH_DATE", "");
        prefsManager.putString(context, "PREF_EDIT_BIRTH_TIME", "");
        prefsManager.putString(context, "PREF_EDIT_AGE", "");
        prefsManager.putString(context, "PREF_EDIT_BIRTH_PLACE", "");
        prefsManager.putString(context, "PREF_EDIT_WEIGHT", "");
        prefsManager.putString(context, "PREF_EDIT_EDUCATION_DESCRIPTION", "");
        prefsManager.putString(context, "PREF_EDIT_OCCUPATION_EMPLOYER_NAME", "");
        prefsManager.putString(context, "PREF_EDIT_OCCUPATION_CONTACT_DETAILS", "");
        prefsManager.putString(context, "PREF_EDIT_OCCUPATION_WORK_DESCRIPTION", "");
        prefsManager.putString(context, "PREF_EDIT_WORKING_CITY", "");
        prefsManager.putString(context, "PREF_EDIT_CANDIDATE_MOBILE_NUM", "");
        prefsManager.putString(context, "PREF_EDIT_CANDIDATE_EMAIL_ID", "");
        prefsManager.putString(context, "PREF_EDIT_CANDIDATE_AADHAR_NUMBER", "");
        prefsManager.putString(context, "PREF_EDIT_FATHER_NAME", "");
        prefsManager.putString(context, "PREF_EDIT_FATHER_OCCUPATION", "");
        prefsManager.putString(context, "PREF_EDIT_FATHER_MOBILE_NUM", "");
        prefsManager.putString(context, "PREF_EDIT_FATHER_EMAIL_ID", "");
        prefsManager.putString(context, "PREF_EDIT_MOTHER_NAME", "");
        prefsManager.putString(context, "PREF_EDIT_MOTHER_OCCUPATION", "");
        prefsManager.putString(context, "PREF_EDIT_SAKHA", "");
        prefsManager.putString(context, "PREF_ADDRESSLINE_1", "");
        prefsManager.putString(context, "PREF_ADDRESSLINE_2", "");
        prefsManager.putString(context, "PREF_ADDRESSLINE_3", "");
        prefsManager.putString(context, "PREF_ADDRESSLINE_4", "");
        prefsManager.putString(context, "PREF_ADDRESSLINE_5", "");
        prefsManager.putString(context, "PREF_ADDRESSLINE_6", "");
        prefsManager.putString(context, "PREF_EDIT_CONTACT_NUMBER", "");
        prefsManager.putString(context, "PREF_EDIT_CANDIDATE_SAMPRADAY", "");
        prefsManager.putString(context, "PREF_EDIT_CANDIDATE_HOBBIES", "");
        prefsManager.putString(context, "PREF_EDIT_RADIO_SELECT_GENDER", "");
        prefsManager.putString(context, "PREF_EDIT_RADIO_IS_MANGAL", "");
        prefsManager.putString(context, "PREF_EDIT_RADIO_MATCH_PATRIKA", "");
        prefsManager.putString(context, "PREF_EDIT_SPINNER_SELECT_HEIGHT", "");
        prefsManager.putString(context, "PREF_EDIT_SPINNER_COMPLEXTION", "");
        prefsManager.putString(context, "PREF_EDIT_SPINNER_BLOOD_GROUP", "");
        prefsManager.putString(context, "PREF_EDIT_RADIO_IS_MARRIED_PREVIOUSLY", "");
        prefsManager.putString(context, "PREF_EDIT_RADIO_IS_DISABILITY", "");
        prefsManager.putString(context, "PREF_EDIT_SPINNER_EDU_CAT", "");
        prefsManager.putString(context, "PREF_EDIT_SPINNER_OCCU_TYPE", "");
        prefsManager.putString(context, "PREF_EDIT_SPINNER_ANNUAL_INCOME", "");
        prefsManager.putString(context, "PREF_EDIT_SPINNER_MARRIED_BROTHER", "");
        prefsManager.putString(context, "PREF_EDIT_SPINNER_UNMARRIED_BROTHER", "");
        prefsManager.putString(context, "PREF_EDIT_SPINNER_MARRIED_SISTER", "");
        prefsManager.putString(context, "PREF_EDIT_SPINNER_UNMARRIED_SISTER", "");
        prefsManager.putString(context, "PREF_RELATIVE_1", "");
        prefsManager.putString(context, "PREF_RELATIVE_2", "");
        prefsManager.putString(context, "PREF_RELATIVE_3", "");
        prefsManager.putString(context, "PREF_EDIT_PROFILE_REGISTERED_FOR", "");
        prefsManager.putString(context, "PREF_EDIT_FATHER_OCCUPATION_DESCRIPTION", "");
        prefsManager.putString(context, "PREF_EDIT_CANDIDATE_SAMPRADAY_HEADER", "");
        prefsManager.putString(context, "PREF_EDIT_FAMILY_STATUS", "");
        prefsManager.putString(context, "PREF_MARKETING_MEDIUM", "");
    }

    private void showIsMarriedDialog(View v) {
        // setup the alert builder
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context);
        builder.setTitle(R.string.prompt_edtprofile_ismarried).setItems(R.array.select_yes_no_is_married
                , (dialog, which) -> onIsMarriedSelected(dialog, which));
        AlertDialog stateDialog = builder.create();
        builder.show();
        builder.setCancelable(false);
    }

    /**
     * Always clears the saved image URL first, so validateForm asks for a photo again. Storage is
     * touched only once a registration number exists, at backendId + ".JPG", the name the photo was
     * uploaded under.
     */
    private void uploadProfileImage() {
        prefsManager.putString(context, "PREF_IMAGE_SERVER_UPLOAD_URL", "NoData");
        // On the submit path this holds the new number, because clearPreferences has not run yet.
        // On the delete-draft path it holds whatever the draft had, normally "NoData".
        if (!registrationID.contentEquals("NoData")) {
            uploadProgressBar.setVisibility(View.VISIBLE);
            currentImageRef = imagesRoot.child(backendId + ".JPG");
            currentImageRef.getMetadata();
        }
    }

    /**
     * Family status is checked with validateNoDigits, so its labels must be free of digits.
     */
    private void onFamilyStatusSelected(DialogInterface dialog, int which) {
        String[] states =
                getResources().getStringArray(R.array.family_status);
        familyStatusField.setText(states[which]);
    }

    /**
     * Copies every form field into the *Value fields and sets the fee from the age. It then checks
     * rules in a fixed order and stops at the first failure, returning false with that field
     * marked. The photo comes first, then the age limits by gender, then the long validator chain.
     */
    private boolean validateForm() {
        imageUrlValue = prefsManager.getString2(context, "PREF_IMAGE_SERVER_UPLOAD_URL",
                "NoData");
        // The upload URL must differ from the "NoData" sentinel. Since "NoData" has six
        // characters, the length test is true whenever the first test is, so any other stored
        // value passes. Focus moves to the profile-for field while a toast asks for a photo.
        if (imageUrlValue.contentEquals("NoData") && imageUrlValue.length() < 7) {
            focusErrorView = profileForField;
            profileForField.requestFocus();
            Toast.makeText(context, "Please select photo", Toast.LENGTH_SHORT).show();

            return false;
        }
        // Store values at the time of the login attempt.
        genderValue = genderField.getText().toString();
        isMangalValue = isMangalField.getText().toString();
        matchPatrikaValue = matchPatrikaField.getText().toString();
        isMarriedValue = isMarriedField.getText().toString();
        marriedDescriptionValue = marriedDescriptionField.getText().toString();
        isDisabilityValue = isDisabilityField.getText().toString();
        disabilityDescriptionValue = disabilityDescriptionField.getText().toString();

        firstNameValue = firstNameField.getText().toString();
        middleNameValue = middleNameField.getText().toString();
        lastNameValue = lastNameField.getText().toString();
        birthDateValue = birthDateField.getText().toString();
        birthTimeValue = birthTimeField.getText().toString();
        ageValue = ageField.getText().toString();
        birthPlaceValue = birthPlaceField.getText().toString();
        familyStatusValue = familyStatusField.getText().toString();

        heightValue = heightField.getText().toString();
        weightValue = weightField.getText().toString();
        complexionValue = complexionField.getText().toString();
        bloodGroupValue = bloodGroupField.getText().toString();

        educationCategoryValue = educationCategoryField.getText().toString();
        educationDescriptionValue = educationDescriptionField.getText().toString();

        occupationTypeValue = occupationTypeField.getText().toString();
        occupationEmployerValue = occupationEmployerField.getText().toString();
        partnerPreferenceValue = partnerPreferenceField.getText().toString();
        occupationDescriptionValue = occupationDescriptionField.getText().toString();
        annualIncomeValue = annualIncomeField.getText().toString();
        workCityValue = workCityField.getText().toString();
        candidateMobileValue = candidateMobileField.getText().toString();
        profileForValue = profileForField.getText().toString();
        aadhaarValue = aadhaarField.getText().toString();
        marketingMediumValue = marketingMediumField.getText().toString();
        candidateEmailValue = candidateEmailField.getText().toString();
        fatherNameValue = fatherNameField.getText().toString();
        fatherLastNameValue = fatherLastNameField.getText().toString();
        fatherOccupationValue = fatherOccupationField.getText().toString();
        fatherOccupationDescriptionValue = fatherOccupationDescriptionField.getText().toString();
        fatherMobileValue = fatherMobileField.getText().toString();
        motherNameValue = motherNameField.getText().toString();
        motherLastNameValue = motherLastNameField.getText().toString();
        motherOccupationValue = motherOccupationField.getText().toString();
        sakhaValue = sakhaField.getText().toString();
        sakhaDadisaValue = sakhaDadisaField.getText().toString();
        sakhaNanisaValue = sakhaNanisaField.getText().toString();
        marriedBrotherValue = marriedBrotherField.getText().toString();
        unmarriedBrotherValue = unmarriedBrotherField.getText().toString();
        marriedSisterValue = marriedSisterField.getText().toString();
        unmarriedSisterValue = unmarriedSisterField.getText().toString();
        addressLine1Value = addressLine1Field.getText().toString();
        addressLine2Value = addressLine2Field.getText().toString();
        landmarkValue = landmarkField.getText().toString();
        cityValue = cityField.getText().toString();
        stateValue = stateField.getText().toString();
        pincodeValue = pincodeField.getText().toString();
        alternateNumberValue = alternateNumberField.getText().toString();

        extraField1Value = extraField1Field.getText().toString().replaceAll(",", " ");
        extraField2Value = extraField2Field.getText().toString().replaceAll(",", " ");
        // About-me text loses quotes and all line breaks, including carriage returns, with no
        // space put in their place, so two lines run together. submitRegistration does not clean
        // it again.
        aboutMeValue =
                aboutMeField.getText().toString().replaceAll("\'", "").replaceAll("\"", "")
                        .replaceAll("\n", "").replaceAll("\r", "");
        nativeCityValue = nativeCityField.getText().toString();
        relative1Value = relative1Field.getText().toString();
        relative2Value = relative2Field.getText().toString();
        relative3Value = relative3Field.getText().toString();

        // The single visible sakha field feeds sakhaMamajiValue, which submitRegistration stores
        // as the profile's sakha.
        sakhaMamajiValue = sakhaValue;

        // A blank or non-numeric age leaves ageNumber at 0, which then fails the minimum-age check
        // for "Male" or "Female".
        ageNumber = 0;
        try {
            ageNumber = Integer.parseInt(ageValue);
        } catch (NumberFormatException e) {

        }

        // Ages above 35 set the fee to "10000": 36 does, 35 does not. Otherwise feeAmount keeps
        // its earlier value, which is "0" unless an earlier attempt in this activity raised it.
        if (ageNumber > 35) {
            feeAmount = "10000";

        }

        // Gender must equal "Male" or "Female" exactly, case included, for these limits to apply:
        // a male aged 20 is refused and a female aged 18 passes. Any other label skips both
        // checks, and an empty one is caught by validateNotEmpty in the chain.
        if (genderValue.contentEquals("Male") && ageNumber < 21) {
            AppUtils.showAlert(context, "Your age should be above 21 years.");
            return false;
        } else if (genderValue.contentEquals("Female") && ageNumber < 18) {
            AppUtils.showAlert(context, "Your age should be above 18 years.");
            return false;
        } else if (!validateNoDigits(firstNameValue, firstNameField) ||
                !validateNoDigits(middleNameValue, middleNameField) ||
                !validateNoDigits(lastNameValue, lastNameField) ||
                !validateNotEmpty(genderValue, genderField) ||
                !validateNotEmpty(birthDateValue, birthDateField) ||
                !validateNoDigits(birthPlaceValue, birthPlaceField) ||
                !validateNoDigits(isMangalValue, isMangalField) ||
                !validateNoDigits(matchPatrikaValue, matchPatrikaField) ||
                !validateNotEmpty(heightValue, heightField) ||
                !validateNoDigits(educationCategoryValue, educationCategoryField) ||
                !validateNoDigits(educationDescriptionValue, educationDescriptionField) ||
                !validateNoDigits(isMarriedValue, isMarriedField) ||
                !validateNoDigits(marriedDescriptionValue, marriedDescriptionField) ||
                !validateNoDigits(isDisabilityValue, isDisabilityField) ||
                !validateNoDigits(disabilityDescriptionValue, disabilityDescriptionField) ||
                !validateNotEmpty(profileForValue, profileForField) ||
                !validatePhoneNumber(candidateMobileValue, candidateMobileField, 10) ||
                !validateEmail(candidateEmailValue, candidateEmailField) ||
                !validateNoDigits(occupationTypeValue, occupationTypeField) ||
                !validateNoDigits(occupationEmployerValue, occupationEmployerField) ||
                !validateNotEmpty(annualIncomeValue, annualIncomeField) ||
                !validateNoDigits(workCityValue, workCityField) ||
                !validateNoDigits(familyStatusValue, familyStatusField) ||
                !validateNoDigits(fatherNameValue, fatherNameField) ||
                !validateNoDigits(fatherLastNameValue, fatherLastNameField) ||
                !validateNoDigits(fatherOccupationValue, fatherOccupationField) ||
                !validatePhoneNumber(fatherMobileValue, fatherMobileField, 10) ||
                !validateNoDigits(motherNameValue, motherNameField) ||
                !validateNoDigits(motherLastNameValue, motherLastNameField) ||
                !validateNoDigits(motherOccupationValue, motherOccupationField) ||
                !validateNoDigits(sakhaValue, sakhaField) ||
                !validateNotEmpty(marriedBrotherValue, marriedBrotherField) ||
                !validateNotEmpty(unmarriedBrotherValue, unmarriedBrotherField) ||
                !validateNotEmpty(marriedSisterValue, marriedSisterField) ||
                !validateNotEmpty(unmarriedSisterValue, unmarriedSisterField) ||
                !validateNotEmpty(addressLine1Value, addressLine1Field) ||
                !validateNotEmpty(addressLine2Value, addressLine2Field) ||
                !validateNotEmpty(cityValue, cityField) ||
                !validateNotEmpty(stateValue, stateField) ||
                !validateMinimumNumber(pincodeValue, pincodeField, 6) ||
                !validateNotEmpty(marketingMediumValue, marketingMediumField) ||
                !validateNotEmpty(partnerPreferenceValue, partnerPreferenceField)) {
            // Reached when any check in the chain fails. || stops at the first false, so only that
            // field gets the error, focus and alert, and later fields are not checked until it is
            // fixed. Alternate number, Aadhaar, landmark, weight and birth time are not in the
            // chain.
            return false;
        } else {
            return true;
        }
    }

    private void showFamilyStatusDialog(View v) {
        // setup the alert builder
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context);
        builder.setTitle(R.string.prompt_edtprofile_family_status).setItems(R.array.family_status
                , (dialog, which) -> onFamilyStatusSelected(dialog, which));
        AlertDialog stateDialog = builder.create();
        builder.show();
        builder.setCancelable(false);
    }

    /**
     * Refills the form from the draft keys that onDestroy writes, with "" as the default so a
     * first launch shows an empty form. Several keys are named differently from their fields:
     * partner preference lives under PREF_EDIT_OCCUPATION_CONTACT_DETAILS, and landmark, city,
     * state and pincode under PREF_ADDRESSLINE_3 to 6. The same pairing must hold in onDestroy and
     * clearPreferences.
     */
    private void loadSavedData() {
        // Load Data from Preferences
        firstNameField.setText(prefsManager.getString2(context, "PREF_EDIT_FIRST_NAME", ""));
        middleNameField.setText(prefsManager.getString2(context, "PREF_EDIT_MIDDLE_NAME", ""));
        lastNameField.setText(prefsManager.getString2(context, "PREF_EDIT_LAST_NAME", ""));
        // Both parents' last-name fields start from the candidate's saved last name, not from keys
        // of their own, matching what onLastNameFocusChanged copies while editing.
        fatherLastNameField.setText(prefsManager.getString2(context, "PREF_EDIT_LAST_NAME", ""));
        motherLastNameField.setText(prefsManager.getString2(context, "PREF_EDIT_LAST_NAME", ""));
        birthDateField.setText(prefsManager.getString2(context, "PREF_EDIT_BIRTH_DATE", ""));
        birthTimeField.setText(prefsManager.getString2(context, "PREF_EDIT_BIRTH_TIME", ""));
        ageField.setText(prefsManager.getString2(context, "PREF_EDIT_AGE", ""));
        birthPlaceField.setText(prefsManager.getString2(context, "PREF_EDIT_BIRTH_PLACE", ""));
        weightField.setText(prefsManager.getString2(context, "PREF_EDIT_WEIGHT", ""));
        educationDescriptionField.setText(prefsManager.getString2(context,
                "PREF_EDIT_EDUCATION_DESCRIPTION", ""));
        occupationEmployerField.setText(prefsManager.getString2(context,
                "PREF_EDIT_OCCUPATION_EMPLOYER_NAME", ""));
        partnerPreferenceField.setText(prefsManager.getString2(context,
                "PREF_EDIT_OCCUPATION_CONTACT_DETAILS", ""));
        occupationDescriptionField.setText(prefsManager.getString2(context,
                "PREF_EDIT_OCCUPATION_WORK_DESCRIPTION", ""));
        workCityField.setText(prefsManager.getString2(context, "PREF_EDIT_WORKING_CITY", ""));
        candidateMobileField.setText(prefsManager.getString2(context,
                "PREF_EDIT_CANDIDATE_MOBILE_NUM", ""));
        aadhaarField.setText(prefsManager.getString2(context,
                "PREF_EDIT_CANDIDATE_AADHAR_NUMBER", ""));
        candidateEmailField.setText(prefsManager.getString2(context,
                "PREF_EDIT_CANDIDATE_EMAIL_ID", ""));
        profileForField.setText(prefsManager.getString2(context,
                "PREF_EDIT_PROFILE_REGISTERED_FOR", ""));
        fatherNameField.setText(prefsManager.getString2(context, "PREF_EDIT_FATHER_NAME", ""));
        fatherOccupationField.setText(prefsManager.getString2(context,
                "PREF_EDIT_FATHER_OCCUPATION", ""));
        fatherOccupationDescriptionField.setText(prefsManager.getString2(context,
                "PREF_EDIT_FATHER_OCCUPATION_DESCRIPTION", ""));
        fatherMobileField.setText(prefsManager.getString2(context, "PREF_EDIT_FATHER_MOBILE_NUM", ""));
        motherNameField.setText(prefsManager.getString2(context, "PREF_EDIT_MOTHER_NAME", ""));
        motherOccupationField.setText(prefsManager.getString2(context, "PREF_EDIT_MOTHER_OCCUPATION",
                ""));
        sakhaField.setText(prefsManager.getString2(context, "PREF_EDIT_SAKHA", ""));
        addressLine1Field.setText(prefsManager.getString2(context, "PREF_ADDRESSLINE_1", ""));
        addressLine2Field.setText(prefsManager.getString2(context, "PREF_ADDRESSLINE_2", ""));
        landmarkField.setText(prefsManager.getString2(context, "PREF_ADDRESSLINE_3", ""));
        cityField.setText(prefsManager.getString2(context, "PREF_ADDRESSLINE_4", ""));
        stateField.setText(prefsManager.getString2(context, "PREF_ADDRESSLINE_5", ""));
        pincodeField.setText(prefsManager.getString2(context, "PREF_ADDRESSLINE_6", ""));
        alternateNumberField.setText(prefsManager.getString2(context, "PREF_EDIT_CONTACT_NUMBER", ""));
        extraField2Field.setText(prefsManager.getString2(context,
                "PREF_EDIT_CANDIDATE_SAMPRADAY", ""));
        extraField1Field.setText(prefsManager.getString2(context,
                "PREF_EDIT_CANDIDATE_SAMPRADAY_HEADER", ""));
        aboutMeField.setText(prefsManager.getString2(context, "PREF_EDIT_CANDIDATE_HOBBIES",
                ""));

        //load radio button data
        String genderString =
                prefsManager.getString2(context, "PREF_EDIT_RADIO_SELECT_GENDER",
                        "");
        genderField.setText(genderString);

        String mangalikString =
                prefsManager.getString2(context, "PREF_EDIT_RADIO_IS_MANGAL", "");
        isMangalField.setText(mangalikString);
        String matchPatrikaString =
                prefsManager.getString2(context, "PREF_EDIT_RADIO_MATCH_PATRIKA",
                        "");
        matchPatrikaField.setText(matchPatrikaString);

        //load Spinner Data
        String heightString =
                prefsManager.getString2(context, "PREF_EDIT_SPINNER_SELECT_HEIGHT",
                        "");
        heightField.setText(heightString);

        String complextionString =
                prefsManager.getString2(context, "PREF_EDIT_SPINNER_COMPLEXTION", "");
        complexionField.setText(complextionString);

        String bloodGropString =
                prefsManager.getString2(context, "PREF_EDIT_SPINNER_BLOOD_GROUP",
                        "");
        bloodGroupField.setText(bloodGropString);

        String isMaraiedPriviouslyString =
                prefsManager.getString2(context, "PREF_EDIT_RADIO_IS_MARRIED_PREVIOUSLY", "");
        isMarriedField.setText(isMaraiedPriviouslyString);
        // Applies the onIsMarriedSelected rule to the loaded label. An empty draft counts as not
        // "Single", so the description opens empty and editable; either way the description is set
        // here, to "" or "Not Applicable".
        if (!isMarriedField.getText().toString().equalsIgnoreCase("Single")) {
            marriedDescriptionField.setFocusableInTouchMode(true);
            marriedDescriptionField.setFocusable(true);
            marriedDescriptionField.setText("");
        } else {
            marriedDescriptionField.setFocusable(false);
            marriedDescriptionField.setFocusableInTouchMode(false);
            marriedDescriptionField.setText("Not Applicable");
        }

        String isDisabilityString =
                prefsManager.getString2(context, "PREF_EDIT_RADIO_IS_DISABILITY", "");
        isDisabilityField.setText(isDisabilityString);
        // Opposite test to marital status: only "Yes" opens the disability description, so an
        // empty draft shows "Not Applicable", locked.
        if (isDisabilityField.getText().toString().equalsIgnoreCase("Yes")) {
            disabilityDescriptionField.setFocusableInTouchMode(true);
            disabilityDescriptionField.setFocusable(true);
            disabilityDescriptionField.setText("");
        } else {
            disabilityDescriptionField.setFocusable(false);
            disabilityDescriptionField.setFocusableInTouchMode(false);
            disabilityDescriptionField.setText("Not Applicable");
        }

        String eduString =
                prefsManager.getString2(context, "PREF_EDIT_SPINNER_EDU_CAT",
                        "");
        educationCategoryField.setText(eduString);

        String occuType =
                prefsManager.getString2(context, "PREF_EDIT_SPINNER_OCCU_TYPE",
                        "");
        occupationTypeField.setText(occuType);

        String annualBCString =
                prefsManager.getString2(context, "PREF_EDIT_SPINNER_ANNUAL_INCOME",
                        "");
        annualIncomeField.setText(annualBCString);

        String marriedBrotherString =
                prefsManager.getString2(context,
                        "PREF_EDIT_SPINNER_MARRIED_BROTHER", "");
        marriedBrotherField.setText(marriedBrotherString);
        String unmarriedBrotherString =
                prefsManager.getString2(context,
                        "PREF_EDIT_SPINNER_UNMARRIED_BROTHER", "");
        unmarriedBrotherField.setText(unmarriedBrotherString);
        String marriedSisterString =
                prefsManager.getString2(context,
                        "PREF_EDIT_SPINNER_MARRIED_SISTER", "");
        marriedSisterField.setText(marriedSisterString);
        String unmarriedSisterString =
                prefsManager.getString2(context,
                        "PREF_EDIT_SPINNER_UNMARRIED_SISTER", "");
        unmarriedSisterField.setText(unmarriedSisterString);

        String relative1 = prefsManager.getString2(context, "PREF_RELATIVE_1", "");
        String relative2 = prefsManager.getString2(context, "PREF_RELATIVE_2", "");
        String relative3 = prefsManager.getString2(context, "PREF_RELATIVE_3", "");


        String familyStatus = prefsManager.getString2(context, "PREF_EDIT_FAMILY_STATUS", "");
        String marketingMedium = prefsManager.getString2(context, "PREF_MARKETING_MEDIUM", "");
        familyStatusField.setText(familyStatus);
        marketingMediumField.setText(marketingMedium);

        // Each literal "//|" sequence in a stored relative record becomes "//,". Records written
        // by saveRelativeDetails have commas removed from each part, so only text containing that
        // exact sequence changes.
        relative1 = relative1.replace("//|", "//,");
        relative2 = relative2.replace("//|", "//,");
        relative3 = relative3.replace("//|", "//,");

        relative1Field.setText(relative1);
        relative2Field.setText(relative2);
        relative3Field.setText(relative3);
    }

    /**
     * Same rule as loadSavedData applies to the description: only "Yes" unlocks it and empties it,
     * and any other label locks it with "Not Applicable".
     */
    private void onIsDisabilitySelected(DialogInterface dialog, int which) {
        String[] states =
                getResources().getStringArray(R.array.select_yes_no);
        isDisabilityField.setText(states[which]);
        if (states[which].equalsIgnoreCase("Yes")) {
            disabilityDescriptionField.setFocusableInTouchMode(true);
            disabilityDescriptionField.setFocusable(true);
            disabilityDescriptionField.setText("");
        } else {
            disabilityDescriptionField.setFocusable(false);
            disabilityDescriptionField.setFocusableInTouchMode(false);
            disabilityDescriptionField.setText("Not Applicable");
        }
    }

    /**
     * Uploads the cropped image to backendId + ".JPG" under the storage root, replacing any
     * earlier photo with that name. The full bitmap read from the URI, not the 120-pixel preview,
     * is re-encoded as JPEG at quality 50. Once the bytes are stored, unwrapUploadTask turns the
     * result into a download-URL request, and onImageUploadComplete receives it. Any exception
     * before the upload starts is only printed.
     */
    private void uploadImageFile(Uri uri) {
        final StorageReference imageRef;
        imageRef = imagesRoot.child(backendId + ".JPG");

        profileImageView.setDrawingCacheEnabled(true);
        profileImageView.buildDrawingCache();
        try {
            selectedBitmap =
                    MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            byte[] data = baos.toByteArray();
            uploadProgressBar.setVisibility(View.VISIBLE);
            // The progress bar appears only after decoding and compression succeed, so a failure
            // before this point leaves it hidden.
            imageRef.putBytes(data)
                    .continueWithTask(task -> unwrapUploadTask(imageRef, task))
                    .addOnCompleteListener(task -> onImageUploadComplete(task));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showIsDisabilityDialog(View v) {
        // setup the alert builder
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context);
        builder.setTitle(R.string.prompt_edtprofile_isdisability).setItems(R.array.select_yes_no, (dialog, which) -> onIsDisabilitySelected(dialog, which));
        AlertDialog stateDialog = builder.create();
        builder.show();
        builder.setCancelable(false);
    }

    /**
     * Married and unmarried sister counts each need a selection, since validateNotEmpty checks
     * both.
     */
    private void onMarriedSisterSelected(DialogInterface dialog, int which) {
        String[] states =
                getResources().getStringArray(R.array.select_siblings);
        marriedSisterField.setText(states[which]);
    }

    private void showMarriedSisterDialog(View v) {
        // setup the alert builder
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context);
        builder.setTitle(R.string.prompt_edtprofile_married_sister).setItems(R.array.select_siblings, (dialog, which) -> onMarriedSisterSelected(dialog, which));
        AlertDialog stateDialog = builder.create();
        builder.show();
        builder.setCancelable(false);
    }

    private void onUnmarriedSisterSelected(DialogInterface dialog, int which) {
        String[] states =
                getResources().getStringArray(R.array.select_siblings);
        unmarriedSisterField.setText(states[which]);
    }

    /**
     * Opens on birthCalendar's current date: the date picked last or, before any pick, today's day
     * and month in 1999.
     */
    private void showDatePicker(DatePickerDialog.OnDateSetListener listener, View v) {
        new DatePickerDialog(RegisterNewProfileActivity.this,
                listener,
                birthCalendar.get(Calendar.YEAR),
                birthCalendar.get(Calendar.MONTH),
                birthCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showUnmarriedSisterDialog(View v) {
        // setup the alert builder
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context);
        builder.setTitle(R.string.prompt_edtprofile_unmarried_sister).setItems(R.array.select_siblings
                , (dialog, which) -> onUnmarriedSisterSelected(dialog, which));
        AlertDialog stateDialog = builder.create();
        builder.show();
        builder.setCancelable(false);
    }

    /**
     * The age field is filled only by updateAgeFromBirthDate. Tapping it shows a hint to pick the
     * birth date instead.
     */
    private void onBirthDateDisabledClick(View v) {
        Toast.makeText(context, "Select Birth Date First",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on both gaining and losing focus and each time overwrites the father's first name with
     * the candidate's middle name. Text typed into fatherNameField is therefore replaced the next
     * time the middle-name field gains or loses focus.
     */
    private void onFatherNameFocusChanged(View v, boolean hasFocus) {
        fatherNameField.setText(middleNameField.getText().toString());
    }

    /**
     * Also runs on every focus change, copying the candidate's last name into both parents'
     * last-name fields.
     */
    private void onLastNameFocusChanged(View v, boolean hasFocus) {
        fatherLastNameField.setText(lastNameField.getText().toString());
        motherLastNameField.setText(lastNameField.getText().toString());
    }

    /**
     * Go-back leaves the form unchanged and re-enables the save button that onSubmitClicked
     * disabled.
     */
    private void onGoBackClicked(DialogInterface dialog, int which) {
        saveButton.setEnabled(true);
    }

    /**
     * Connectivity is checked again because the dialog may have stayed open a while. Offline, the
     * button is re-enabled; online, it stays disabled until submitRegistration either fails or
     * finishes the activity.
     */
    private void onConfirmDetailsClicked(DialogInterface dialog, int which) {
        if (AppUtils.isOnline(context, false)) {
            submitRegistration();
        } else {
            AppUtils.showAlert(context, getString(R.string.internet_not_available));
            saveButton.setEnabled(true);
        }
    }

    /**
     * Runs validateForm first, which also fills the *Value fields that the dialog text and
     * submitRegistration read. The save button is disabled before the dialog appears so repeated
     * taps cannot start a second submission, and every path except success enables it again.
     */
    private void onSubmitClicked(View v) {
        if (validateForm()) {
            if (AppUtils.isOnline(context, false)) {
                saveButton.setEnabled(false);
                AlertDialog.Builder builder = new AlertDialog.Builder(context,
                        R.style.AppCompatAlertDialogStyle);
                builder.setMessage("Please check and confirm your communication " +
                        "details :\n\n" +
                        "Mobile Number -" +
                        candidateMobileValue + "\n\nEmail address - " + candidateEmailValue +
                        getString(R.string.registration_confirm_message));
                builder.setNegativeButton(context.getString(R.string.go_back),
                        (dialog, which) -> onGoBackClicked(dialog, which));
                builder.setPositiveButton(context.getString(R.string.confirm_details)
                        , (dialog, which) -> onConfirmDetailsClicked(dialog, which));
                // Non-cancelable, so the dialog closes only through its two buttons, and each of
                // them handles the disabled button.
                builder.setCancelable(false);
                AlertDialog alertDialog = builder.show();
            } else
                AppUtils.showAlert(context, getString(R.string.internet_not_available));
        }
    }

    /**
     * OK handler of the waiting-for-validation dialog; it leaves for ChooserActivity and closes
     * the form.
     */
    private void returnToChooser(DialogInterface dialog, int which) {
        Intent intent = new Intent(RegisterNewProfileActivity.this,
                ChooserActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Asks for READ_MEDIA_IMAGES on Android 13 and later and for READ_EXTERNAL_STORAGE before
     * that, with request code 1. Without permission it returns after the request;
     * onRequestPermissionsResult then launches the cropper if the user grants it.
     */
    private void pickProfileImage() {
        int REQUEST_CODE = 1;
        RegisterNewProfileActivity activity = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!RegisterNewProfileActivity.this.hasMediaImagesPermission()) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, REQUEST_CODE);
                return;
            }
        } else {
            if (!RegisterNewProfileActivity.this.hasStoragePermission()) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE);
                return;
            }
        }
        RegisterNewProfileActivity.this.launchImageCropper();
    }

    /**
     * The state comes from a fixed list and is checked only for emptiness.
     */
    private void onStateSelected(DialogInterface dialog, int which) {
        String[] states =
                getResources().getStringArray(R.array.select_state);
        stateField.setText(states[which]);
    }

    /**
     * Permissions belong to the whole app, so checking against the application context gives the
     * same answer as this activity.
     */
    private boolean hasMediaImagesPermission() {
        return ContextCompat.checkSelfPermission(AppController.getAppContext(),
                Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
    }

    private void showStateDialog(View v) {
        // setup the alert builder
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context);
        builder.setTitle(R.string.state).setItems(R.array.select_state, (dialog, which) -> onStateSelected(dialog, which));
        AlertDialog stateDialog = builder.create();
        builder.show();
        builder.setCancelable(false);
    }

    private boolean hasStoragePermission() {

        return ContextCompat.checkSelfPermission(AppController.getAppContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Converts the picker's 24-hour value to a 12-hour label: 0 becomes 12 AM, 12 stays 12 PM, 15
     * becomes 3 PM, and minutes under 10 get a leading zero. So hour 15, minute 5 shows "3:05 PM".
     */
    private void onTimeSet(TimePicker view, int hour, int minute) {
        String am_pm;
        int hourValue = hour;
        String timerValue = "";
        if (hourValue > 12) {
            hourValue -= 12;
            am_pm = "PM";
        } else if (hourValue == 0) {
            hourValue += 12;
            am_pm = "AM";
        } else if (hourValue == 12)
            am_pm = "PM";
        else
            am_pm = "AM";

        String min;
        if (minute < 10)
            min = "0" + minute;
        else
            min = String.valueOf(minute);

        timerValue = hourValue + ":" + min + " " + am_pm;
        birthTimeField.setText(timerValue);
    }

    /**
     * Mother's occupation label is validated with validateNoDigits, so the array's labels must be
     * digit-free.
     */
    private void onMotherOccupationSelected(DialogInterface dialog, int which) {
        String[] states =
                getResources().getStringArray(R.array.select_mother_occupation);
        motherOccupationField.setText(states[which]);
    }

    private void showMotherOccupationDialog(View v) {
        // setup the alert builder
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context);
        builder.setTitle(R.string.prompt_edtprofile_mother_occupation)
                .setItems(R.array.select_mother_occupation, (dialog, which) -> onMotherOccupationSelected(dialog, which));
        AlertDialog stateDialog = builder.create();
        builder.show();
        builder.setCancelable(false);
    }

    /**
     * Binds every view and shared object used elsewhere. It must run before loadSavedData and
     * before any listener is set up, since they read these fields and context. It also fixes the
     * form's layout: the sakha hint, and hiding the dadisa, nanisa and extra-field-2 layouts as
     * well as extra field 1 itself.
     */
    private void initViews() {
        prefsManager = new PreferenceStore();
        logTag = "RegisterNewProfileActivity";
        context = this;

        // On non-debuggable builds, FLAG_SECURE blocks screenshots and keeps the window content
        // out of screen recordings and recent-apps previews.
        if (!AppUtils.isDebuggable(this))
            getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE,
                    android.view.WindowManager.LayoutParams.FLAG_SECURE);

        profileImageView =
                findViewById(R.id.networkimageview_editporfile_cropimage);
        uploadProgressBar =
                findViewById(R.id.progressbar_editprofile_imageuploader);
        heightField = findViewById(R.id.edittext_editprofile_height);
        complexionField =
                findViewById(R.id.edittext_editprofile_complextion);
        educationCategoryField =
                findViewById(R.id.edittext_editprofile_edu_cat);
        occupationTypeField =
                findViewById(R.id.edittext_editprofile_occupation_type);
        annualIncomeField =
                findViewById(R.id.edittext_editprofile_occupation_place_annual_income);
        bloodGroupField = findViewById(R.id.edittext_editprofile_bloodgroup);

        marriedBrotherField =
                findViewById(R.id.edittext_editprofile_married_brother);
        unmarriedBrotherField =
                findViewById(R.id.edittext_editprofile_unmarried_brother);
        marriedSisterField =
                findViewById(R.id.edittext_editprofile_married_sister);
        unmarriedSisterField =
                findViewById(R.id.edittext_editprofile_unmarried_sister);
        imageLoader = AppController.getInstance().getImageLoader();
        storage = FirebaseStorage.getInstance();

        // Images sit directly under the storage root. Every upload and lookup builds its path from
        // this reference as backendId + ".JPG".
        imagesRoot = storage.getReference();
        firstNameField =
                findViewById(R.id.edittext_editprofile_firstname);
        middleNameField =
                findViewById(R.id.edittext_editprofile_middlename);
        lastNameField =
                findViewById(R.id.edittext_editprofile_lastname);
        fatherLastNameField =
                findViewById(R.id.edittext_editprofile_father_lastname);
        motherLastNameField =
                findViewById(R.id.edittext_editprofile_mother_lastname);
        familyStatusField =
                findViewById(R.id.edittext_editprofile_family_status);

        birthPlaceField =
                findViewById(R.id.edittext_editprofile_birthplace);
        weightField = findViewById(R.id.edittext_editprofile_weight);

        birthDateField =
                findViewById(R.id.edittext_editprofile_datepicker);
        birthTimeField =
                findViewById(R.id.edittext_editprofile_timepicker);
        ageField = findViewById(R.id.edittext_editprofile_age);
        educationDescriptionField =
                findViewById(R.id.edittext_editprofile_education_description);

        occupationEmployerField =
                findViewById(R.id.edittext_editprofile_occupation_place_name);
        partnerPreferenceField =
                findViewById(R.id.edittext_editprofile_partner_prefrence);
        occupationDescriptionField =
                findViewById(R.id.edittext_editprofile_occupation_place_work_description);

        workCityField =
                findViewById(R.id.edittext_editprofile_work_city);
        candidateMobileField =
                findViewById(R.id.edittext_editprofile_candidate_mobile_num);
        aadhaarField =
                findViewById(R.id.edittext_editprofile_candidate_aadhar_number);
        candidateEmailField =
                findViewById(R.id.edittext_editprofile_candidate_email_id);

        fatherNameField =
                findViewById(R.id.edittext_editprofile_father_name);
        fatherOccupationField =
                findViewById(R.id.edittext_editprofile_father_occupation);
        fatherOccupationDescriptionField =
                findViewById(R.id.edittext_editprofile_father_occupation_description);
        fatherMobileField =
                findViewById(R.id.edittext_editprofile_father_mobile_num);

        motherNameField =
                findViewById(R.id.edittext_editprofile_mother_name);
        motherOccupationField =
                findViewById(R.id.edittext_editprofile_mother_occupation);
        sakhaField =
                findViewById(R.id.edittext_editprofile_sakha_mamaji);

        genderField =
                findViewById(R.id.edittext_editprofile_gender);
        profileForField =
                findViewById(R.id.edittext_editprofile_profile_registred_for);
        isMangalField =
                findViewById(R.id.edittext_editprofile_ismangal);
        matchPatrikaField =
                findViewById(R.id.edittext_editprofile_matchpatrika);

        isMarriedField =
                findViewById(R.id.edittext_editprofile_ismarried);
        familyStatusField =
                findViewById(R.id.edittext_editprofile_family_status);
        marriedDescriptionField =
                findViewById(R.id.edittext_editprofile_ismarried_description);
        isDisabilityField =
                findViewById(R.id.edittext_editprofile_isdisability);
        disabilityDescriptionField =
                findViewById(R.id.edittext_editprofile_isdisability_description);

        saveButton = findViewById(R.id.fab_editprofile_savetoserver);

        addressLine1Field =
                findViewById(R.id.edittext_editprofile_addressline1);
        addressLine2Field =
                findViewById(R.id.edittext_editprofile_addressline2);
        landmarkField =
                findViewById(R.id.edittext_editprofile_nearestlandmark_addressline3);
        cityField =
                findViewById(R.id.edittext_editprofile_city_addressline4);
        stateField =
                findViewById(R.id.edittext_editprofile_state_addressline5);
        pincodeField =
                findViewById(R.id.edittext_editprofile_pincode_addressline6);

        alternateNumberField =
                findViewById(R.id.edittext_editprofile_alternate_number);
        nativeCityField =
                findViewById(R.id.edittext_editprofile_native_city);

        aboutMeField =
                findViewById(R.id.edittext_editprofile_about_me);


        extraField1Layout =
                findViewById(R.id.textinputlayout_editprofile_extra1);
        extraField1Field =
                findViewById(R.id.edittext_editprofile_extra_field_1);
        extraField2Layout =
                findViewById(R.id.textinputlayout_editprofile_extra2);
        extraField2Field =
                findViewById(R.id.edittext_editprofile_extra_2);

        sakhaDadisaLayout =
                findViewById(R.id.textinputlayout_editprofile_sakha_dadisa);
        sakhaMamajiLayout =
                findViewById(R.id.textinputlayout_editprofile_sakha_mamaji);
        sakhaNanisaLayout =
                findViewById(R.id.textinputlayout_editprofile_sakha_nanisa);

        sakhaDadisaField =
                findViewById(R.id.edittext_editprofile_sakha_dadisa);
        sakhaNanisaField =
                findViewById(R.id.edittext_editprofile_sakha_nanisa);

        relative1Field = findViewById(R.id.edittext_editprofile_rel_1);
        relative2Field = findViewById(R.id.edittext_editprofile_rel_2);
        relative3Field = findViewById(R.id.edittext_editprofile_rel_3);

        sakhaMamajiLayout.setHint("Mama Kul(*)");
        sakhaDadisaLayout.setVisibility(View.GONE);
        sakhaNanisaLayout.setVisibility(View.GONE);

        // Only the EditText is hidden here, not its layout, while extra field 2 hides its whole
        // layout.
        extraField1Field.setVisibility(View.GONE);
        extraField2Layout.setVisibility(View.GONE);

        marketingMediumField =
                findViewById(R.id.edittext_editprofile_marketing_medium);


    }

    /**
     * A tap makes the field editable by touch; until then its focus state is whatever the layout
     * declares.
     */
    private void enableExtraField1Input(View v) {
        extraField1Field.setFocusable(true);
        extraField1Field.setFocusableInTouchMode(true);
    }

    // Continue with the upload task to get the download URL
    private static Task<Uri> unwrapUploadTask(StorageReference imageRef, Task<UploadTask.TaskSnapshot> task) throws Exception {
        // Rethrowing the upload's own failure makes the continued task fail with that exception,
        // so onImageUploadComplete takes its failure branch. On success, the next task fetches the
        // stored file's download URL.
        if (!task.isSuccessful()) {
            throw task.getException();
        }
        return imageRef.getDownloadUrl();
    }

    private void enableExtraField2Input(View v) {
        extraField2Field.setFocusable(true);
        extraField2Field.setFocusableInTouchMode(true);
    }

    /**
     * On success the download URL is shown and saved as PREF_IMAGE_SERVER_UPLOAD_URL, the value
     * validateForm requires before allowing submission. On failure, the URL preference keeps its
     * previous value.
     */
    private void onImageUploadComplete(Task<Uri> task) {
        if (task.isSuccessful()) {
            Uri downloadUri = task.getResult();
            AppUtils.logDebug("Image_Url", "onSuccess: " +
                    downloadUri.toString());
            showProfileImage(downloadUri.toString());
            prefsManager.putString(context, "PREF_IMAGE_SERVER_UPLOAD_URL",
                    downloadUri.toString());
            uploadProgressBar.setVisibility(View.GONE);
        } else {
            uploadProgressBar.setVisibility(View.GONE);
            Toast.makeText(context, "Image upload failed. Please try again.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Marketing medium is required by the chain's validateNotEmpty check.
     */
    private void onMarketingMediumSelected(DialogInterface dialog, int which) {
        String[] states =
                getResources().getStringArray(R.array.marketing_medium);
        marketingMediumField.setText(states[which]);
    }

    /**
     * Builds one record from the six dialog fields, joined by commas after removing commas inside
     * each, so the record always splits back into exactly six parts in showRelativeDialog. For
     * example, name A, relation Uncle, empty city and phone, occupation Business and an empty
     * employer give "A,Uncle,,,Business,". The record is shown and saved right away, without
     * waiting for onDestroy.
     */
    private void saveRelativeDetails(final EditText relativeName, final EditText relativeRelation, final EditText city, final EditText relativePhoneNumber, final EditText occupation, final EditText occupationEmployer, final int relId, DialogInterface dialog, int which) {
        String relative =
                relativeName.getText().toString().replace(",",
                        "") + "," + relativeRelation.getText().toString().replace(",", "") + "," + city.getText().toString().replace(",",
                        "") + "," + relativePhoneNumber.getText().toString().replace(",", "") + "," + occupation.getText().toString().replace(",", "") + "," + occupationEmployer.getText().toString().replace(",", "");
        // relId picks one of three slots; any other value saves nothing.
        switch (relId) {
            case 1:
                relative1Field.setText(relative);
                prefsManager.putString(context, "PREF_RELATIVE_1", relative);
                break;
            case 2:
                relative2Field.setText(relative);
                prefsManager.putString(context, "PREF_RELATIVE_2", relative);
                break;
            case 3:
                relative3Field.setText(relative);
                prefsManager.putString(context, "PREF_RELATIVE_3", relative);
                break;
            default:
                break;
        }
    }

    private void showMarketingMediumDialog(View v) {
        // setup the alert builder
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context);
        builder.setTitle(R.string.prompt_edt_marketing_medium).setItems(R.array.marketing_medium
                , (dialog, which) -> onMarketingMediumSelected(dialog, which));
        AlertDialog stateDialog = builder.create();
        builder.show();
        builder.setCancelable(false);
    }

    private void onFatherOccupationSelected(DialogInterface dialog, int which) {
        String[] selectedValue =
                getResources().getStringArray(R.array.select_father_occupation);
        fatherOccupationField.setText(selectedValue[which]);
        // Only "Not Applicable" also fills the description; any other choice leaves the
        // description unchanged.
        if (selectedValue[which].equalsIgnoreCase("Not Applicable")) {
            fatherOccupationDescriptionField.setText("Not Applicable");
        }
    }

    /**
     * Success path of the download-URL lookup in onCreate. A photo already stored under this
     * backend ID is put back into the preview and its URL saved, which also counts as the photo
     * for validateForm.
     */
    private void onImageSaved(Uri uri) {
        prefsManager.putString(context, "PREF_IMAGE_SERVER_UPLOAD_URL", uri.toString());
        showProfileImage(uri.toString());
        uploadProgressBar.setVisibility(View.GONE);
    }

    private void showFatherOccupationDialog(View v) {
        // setup the alert builder
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context);
        builder.setTitle(R.string.prompt_edtprofile_father_occupation).setItems(R.array.select_father_occupation, (dialog, which) -> onFatherOccupationSelected(dialog, which));
        AlertDialog stateDialog = builder.create();
        builder.show();
        builder.setCancelable(false);
    }

    /**
     * Failure path of that lookup, for example when no photo has been uploaded for this backend ID
     * yet. It only hides the progress bar; the saved URL keeps its value.
     */
    private void onImageUploadFailed(Exception exception) {
        uploadProgressBar.setVisibility(View.GONE);
    }

    /**
     * Unlike the date picker, the time picker always opens at the current time, in 12-hour mode
     * because the last argument is false. The choice goes to onTimeSet.
     */
    private void showTimePicker(View v) {
        // Use the current time as the default values for the time picker
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog
        TimePickerDialog timePickerDialog =
                new TimePickerDialog(RegisterNewProfileActivity.this,
                        (view, hourOfDay, minute1) ->
                                onTimeSet(view, hourOfDay, minute1),
                        hour, minute
                        , false);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

    private void showComplexionDialog(View v) {
        // setup the alert builder
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context);
        builder.setTitle(R.string.prompt_edt_complextion).setItems(R.array.select_complextion, (dialog, which) ->
                onComplexionSelected(dialog, which));
        AlertDialog stateDialog = builder.create();
        builder.show();
        builder.setCancelable(false);
    }

    private void onRelative1Click(View v) {
        showRelativeDialog(1);
    }

    /**
     * Success passes the cropped file's URI to loadCroppedImage; requireNonNull throws if a
     * successful result has no URI. A cancel is reported like a failure, through showCropError
     * with its own reason.
     */
    public void onCropResult(CropImageView.CropResult result) {
        if (result.isSuccessful()) {
            Uri uri = result.getUriContent();
            Objects.requireNonNull(uri);
            loadCroppedImage(uri);
        } else if (result.equals(CropImage.CancelledResult.INSTANCE)) {
            showCropError("Cancelled by the user");
        } else {
            showCropError("Image picking failed");
        }
    }

    public void showCropError(String error) {
        Log.e("Camera Error:", error);
        Toast.makeText(context, "Crop failed: " + error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks the dashboard to sync after a registration by sending a GET to the stored dashboard
     * base URL plus /usersbiodata/sync.php, with Basic authentication. If the base URL preference
     * is unset, the text "null" becomes the start of the URL. A new RequestQueue is created for
     * each call.
     */
    public void syncProfileToServer() {

        String fullUrl = prefsManager.getString2(context, "PREF_APP_DASHBOARD_URL",
                "null") + "/usersbiodata/sync.php";
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // The retry policy set below gives the first attempt 10000 ms and allows one retry. With
        // multiplier 1.0, Volley grows the timeout by its own size, so the retry gets 20000 ms.
        StringRequest profileSyncRequest =
                new StringRequest(Request.Method.GET, fullUrl,
                        s -> logResponse(s),
                        error -> onSyncError(error)
                ) {
                    @Override
                    public Map<String, String> getHeaders() {
                        // getHeaders runs when Volley sends the request, so the password is read
                        // from preferences at that moment, falling back to the text "null".
                        String pass =
                                prefsManager.getString2(context, "PREF_APP_DASHBOARD_PASSWORD", "null");
                        String credentials = String.format("%s:%s", "dashboard_user", pass);
                        // NO_WRAP keeps the encoded value on one line with no trailing newline, as
                        // a header value needs.
                        String base64EncodedCredentials = Base64.encodeToString(credentials.getBytes(),
                                Base64.NO_WRAP);
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Authorization", String.format("Basic %s",
                                base64EncodedCredentials));
                        return headers;
                    }
                };
        // Set the retry policy
        profileSyncRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        // Add the request to the request queue.
        requestQueue.add(profileSyncRequest);
    }

    /**
     * Shows an editable dialog for relative slot 1, 2 or 3, prefilled from that slot's stored
     * record. Update passes the six fields to saveRelativeDetails; Cancel discards them. Tapping
     * the occupation field opens the father-occupation list, which fills it with the chosen label.
     */
    public void showRelativeDialog(int relId) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View promptsView =
                getLayoutInflater().inflate(R.layout.add_relative_register_profile_activity, null);
        alertDialogBuilder.setView(promptsView);
        final EditText name = promptsView.findViewById(R.id.edittext_editprofile_rel_name);
        final EditText relation =
                promptsView.findViewById(R.id.edittext_editprofile_rel_relation);
        final EditText city =
                promptsView.findViewById(R.id.edittext_editprofile_rel_city);
        final EditText phone =
                promptsView.findViewById(R.id.edittext_editprofile_rel_phone);
        final EditText occupation =
                promptsView.findViewById(R.id.edittext_editprofile_rel_occupation);
        final EditText occupationEmployer =
                promptsView.findViewById(R.id.edittext_editprofile_rel_firm_name);


        occupation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder occupationDialog = new AlertDialog.Builder(context);
                occupationDialog.setTitle(R.string.prompt_edtprofile_title_relative_relation).setItems(R.array.select_father_occupation, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String[] states = getResources().getStringArray(R.array.select_father_occupation);
                        occupation.setText(states[which]);
                    }
                });
                AlertDialog dialog = occupationDialog.create();
                occupationDialog.setCancelable(false);
                AlertDialog alert = occupationDialog.show();
            }
        });
        String values = "";
        String[] relativeValues;
        switch (relId) {
            case 1:
                // The default ",,,,," has five commas, which means six empty parts, so an unsaved
                // slot opens with blank fields.
                values = prefsManager.getString2(context, "PREF_RELATIVE_1", ",,,,,");
                break;
            case 2:
                values = prefsManager.getString2(context, "PREF_RELATIVE_2", ",,,,,");
                break;
            case 3:
                values = prefsManager.getString2(context, "PREF_RELATIVE_3", ",,,,,");
                break;
            default:
                break;
        }
        // Limit -1 keeps trailing empty parts, so "A,Uncle,,,," still gives six. The empty string
        // left by clearPreferences gives one part and fills nothing.
        relativeValues = values.split("\\,", -1);
        int relativeLength = relativeValues.length;
        // Only a six-part record fills the dialog; any other count leaves every field blank
        // instead of putting values in the wrong places.
        if (relativeValues.length == 6) {
            name.setText(relativeValues[0]);
            relation.setText(relativeValues[1]);
            city.setText(relativeValues[2]);
            phone.setText(relativeValues[3]);
            occupation.setText(relativeValues[4]);
            occupationEmployer.setText(relativeValues[5]);
        }

        // set title
        alertDialogBuilder.setTitle("Relatives Information");

        // set dialog message
        alertDialogBuilder
                .setMessage("Enter Relatives details below")
                .setPositiveButton("Update",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // get user input and set it to result
                                // edit text
                                saveRelativeDetails(name, relation, city, phone, occupation, occupationEmployer, relId, dialog, id);
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // nothing to do, the dialog closes by itself
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Runs the default back handling, then opens ChooserActivity and finishes, so back always
     * leads to the chooser while onDestroy still saves the draft.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, ChooserActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The order matters: initViews binds views and context, loadSavedData fills them, the backend
     * ID is then restored or created before any photo can be uploaded, and the listeners are
     * attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_new_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();
        loadSavedData();
        // A stored backend ID means a draft exists, so its photo is looked up at backendId +
        // ".JPG" and shown if found. The listeners are tied to this activity, so Play Services
        // removes them when it stops.
        if (!prefsManager.getString2(context, "PREF_BACKEND_ID",
                "NewUser").contentEquals("NewUser")) {
            AppUtils.logDebug("RegisterNewProfile", "Backend ID already present");
            backendId = prefsManager.getString2(context, "PREF_BACKEND_ID", "NewUser");
            uploadProgressBar.setVisibility(View.VISIBLE);
            currentImageRef = imagesRoot.child(backendId + ".JPG");
            currentImageRef.getDownloadUrl().addOnSuccessListener(this, uri -> onImageSaved(uri)
            ).addOnFailureListener(this, e -> onImageUploadFailed(e));
        } else {
            AppUtils.logDebug("RegisterNewProfile",
                    "New User Generate Backend ID");
            // Twelve characters from the 62-symbol alphabet give 62^12, about 3.2 x 10^21,
            // possible IDs. The ID is saved at once so the next open of the form reuses it.
            backendId = generateRandomId(12);
            prefsManager.putString(context, "PREF_BACKEND_ID", backendId);
        }
        profileImageView.setOnClickListener(view -> pickProfileImage());
        // Year 1999 with today's day and month is the date picker's starting point until the user
        // picks a date.
        birthCalendar = Calendar.getInstance();
        birthCalendar.set(Calendar.YEAR, 1999);

        // create an OnDateSetListener
        DatePickerDialog.OnDateSetListener dateSetListener = (view, year, monthOfYear, dayOfMonth) ->
                onDateSet(view, year, monthOfYear, dayOfMonth);

        birthDateField.setOnClickListener(v -> showDatePicker(dateSetListener, v));
        birthTimeField.setOnClickListener(v -> showTimePicker(v));
        heightField.setOnClickListener(v -> showHeightDialog(v));
        complexionField.setOnClickListener(v -> showComplexionDialog(v));
        educationCategoryField.setOnClickListener(v -> showEducationCategoryDialog(v));
        occupationTypeField.setOnClickListener(v -> showOccupationTypeDialog(v));
        annualIncomeField.setOnClickListener(v -> showAnnualIncomeDialog(v));
        bloodGroupField.setOnClickListener(v -> showBloodGroupDialog(v));
        marriedBrotherField.setOnClickListener(v -> showMarriedBrotherDialog(v));
        unmarriedBrotherField.setOnClickListener(v -> showUnmarriedBrotherDialog(v));
        genderField.setOnClickListener(v -> showGenderDialog(v));
        profileForField.setOnClickListener(v -> showProfileForDialog(v));
        isMangalField.setOnClickListener(v -> showMangalDialog(v));
        matchPatrikaField.setOnClickListener(v -> showMatchPatrikaDialog(v));
        isMarriedField.setOnClickListener(v -> showIsMarriedDialog(v));
        familyStatusField.setOnClickListener(v -> showFamilyStatusDialog(v));
        isDisabilityField.setOnClickListener(v -> showIsDisabilityDialog(v));
        marriedSisterField.setOnClickListener(v -> showMarriedSisterDialog(v));
        unmarriedSisterField.setOnClickListener(v -> showUnmarriedSisterDialog(v));
        ageField.setOnClickListener(view -> onBirthDateDisabledClick(view));

        // Read after loadSavedData, so these hold the draft's height, complexion and blood group;
        // validateForm reads them again before any use.
        heightValue = heightField.getText().toString();
        complexionValue = complexionField.getText().toString();
        bloodGroupValue = bloodGroupField.getText().toString();
        middleNameField.setOnFocusChangeListener((v,
                                                  hasFocus) -> onFatherNameFocusChanged(v, hasFocus));
        lastNameField.setOnFocusChangeListener((v,
                                                hasFocus) -> onLastNameFocusChanged(v, hasFocus));

        saveButton.setOnClickListener(v -> onSubmitClicked(v));
        String message = prefsManager.getString2(context, "PREF_WAITING_FOR_VALIDATION",
                "NoData");


        // A stored thank-you message means a profile was already submitted from this device. The
        // form then stays behind a non-cancelable dialog whose OK leaves for ChooserActivity.
        if (!message.contentEquals("NoData")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context,
                    R.style.AppCompatAlertDialogStyle);
            builder.setMessage(message);
            builder.setPositiveButton(context.getString(android.R.string.ok), (dialog, which) -> returnToChooser(dialog, which));
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.show();
        }
        profileImageView.setDefaultImageResId(R.drawable.ic_thumb_image);
        stateField.setOnClickListener(v -> showStateDialog(v));
        motherOccupationField.setOnClickListener(v -> showMotherOccupationDialog(v));
        // Both extra-field hints are set to "(*)", even though initViews hid those fields or their
        // layouts.
        extraField1Layout.setHint("(*)");
        extraField1Field.setOnClickListener(view -> enableExtraField1Input(view));
        extraField2Layout.setHint("(*)");
        extraField2Field.setOnClickListener(view -> enableExtraField2Input(view));
        marketingMediumField.setOnClickListener(v -> showMarketingMediumDialog(v));
        fatherOccupationField.setOnClickListener(v -> showFatherOccupationDialog(v));
        relative1Field.setOnClickListener(v -> onRelative1Click(v));
        relative2Field.setOnClickListener(v -> onRelative2Click(v));
        relative3Field.setOnClickListener(v -> onRelative3Click(v));
        FirebaseDatabase firebaseDatabase =
                FirebaseDatabase.getInstance();
        // Listens to the showRegistrationOption flag for as long as the listener stays attached.
        // Each change shows the save button only for the exact string "true" and hides it for any
        // other string. A missing value throws inside the try and is only printed, leaving the
        // button as it was.
        firebaseDatabase.getReference(MeetingKeys.showRegistrationOption).addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {
                DatabaseError databaseError = error;
                // Failed to read value
                databaseError.toException();
            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                DataSnapshot snapshot2 = snapshot;
                try {
                    String registrationTag = snapshot2.getValue(String.class);
                    if (registrationTag.contentEquals("true")) {
                        saveButton.setVisibility(View.VISIBLE);
                    } else {
                        saveButton.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Supplies the menu whose pick-image, delete-draft and home items onOptionsItemSelected
     * handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_view_pager_save_edit_profile, menu);
        return true;
    }

    /**
     * Saves the form under the keys that loadSavedData reads, so a key renamed on one side must be
     * renamed on the other. This runs on every destroy, including rotation and finish(), unless
     * clearPreferences has removed the draft.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (draftCleared) return;
        // Saves whatever registrationID holds: "NoData" until a submission sets it.
        prefsManager.putString(context, "PREF_REGISTRATION_ID", registrationID);
        prefsManager.putString(context, "PREF_EDIT_FIRST_NAME",
                firstNameField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_MIDDLE_NAME",
                middleNameField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_LAST_NAME",
                lastNameField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_BIRTH_DATE",
                birthDateField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_BIRTH_TIME",
                birthTimeField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_AGE", ageField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_BIRTH_PLACE",
                birthPlaceField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_WEIGHT",
                weightField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_EDUCATION_DESCRIPTION",
                educationDescriptionField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_OCCUPATION_EMPLOYER_NAME",
                occupationEmployerField.getText().toString());
        // Partner preference is stored under the occupation-contact key, the same pairing
        // loadSavedData reads. Relatives, native city and the image URL are not written here;
        // saveRelativeDetails stores relatives, and the upload handlers store the URL.
        prefsManager.putString(context, "PREF_EDIT_OCCUPATION_CONTACT_DETAILS",
                partnerPreferenceField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_OCCUPATION_WORK_DESCRIPTION",
                occupationDescriptionField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_WORKING_CITY",
                workCityField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_CANDIDATE_MOBILE_NUM",
                candidateMobileField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_CANDIDATE_AADHAR_NUMBER",
                aadhaarField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_CANDIDATE_EMAIL_ID",
                candidateEmailField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_PROFILE_REGISTERED_FOR",
                profileForField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_FATHER_NAME",
                fatherNameField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_FATHER_OCCUPATION",
                fatherOccupationField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_FATHER_OCCUPATION_DESCRIPTION",
                fatherOccupationDescriptionField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_FATHER_MOBILE_NUM",
                fatherMobileField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_MOTHER_NAME",
                motherNameField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_MOTHER_OCCUPATION",
                motherOccupationField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_SAKHA",
                sakhaField.getText().toString());
        prefsManager.putString(context, "PREF_ADDRESSLINE_1",
                addressLine1Field.getText().toString());
        prefsManager.putString(context, "PREF_ADDRESSLINE_2",
                addressLine2Field.getText().toString());
        prefsManager.putString(context, "PREF_ADDRESSLINE_3", landmarkField.getText().toString());
        prefsManager.putString(context, "PREF_ADDRESSLINE_4", cityField.getText().toString());
        prefsManager.putString(context, "PREF_ADDRESSLINE_5", stateField.getText().toString());
        prefsManager.putString(context, "PREF_ADDRESSLINE_6",
                pincodeField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_CONTACT_NUMBER",
                alternateNumberField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_CANDIDATE_SAMPRADAY",
                extraField2Field.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_CANDIDATE_SAMPRADAY_HEADER",
                extraField1Field.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_CANDIDATE_HOBBIES",
                aboutMeField.getText().toString());

        //save radio value
        prefsManager.putString(context, "PREF_EDIT_RADIO_SELECT_GENDER",
                genderField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_RADIO_IS_MANGAL",
                isMangalField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_RADIO_MATCH_PATRIKA",
                matchPatrikaField.getText().toString());

        //save spiner data
        prefsManager.putString(context, "PREF_EDIT_SPINNER_SELECT_HEIGHT",
                heightField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_SPINNER_COMPLEXTION",
                complexionField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_SPINNER_BLOOD_GROUP",
                bloodGroupField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_RADIO_IS_MARRIED_PREVIOUSLY",
                isMarriedField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_RADIO_IS_DISABILITY",
                isDisabilityField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_SPINNER_EDU_CAT",
                educationCategoryField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_SPINNER_OCCU_TYPE",
                occupationTypeField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_SPINNER_ANNUAL_INCOME",
                annualIncomeField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_SPINNER_MARRIED_BROTHER",
                marriedBrotherField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_SPINNER_UNMARRIED_BROTHER",
                unmarriedBrotherField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_SPINNER_MARRIED_SISTER",
                marriedSisterField.getText().toString());
        prefsManager.putString(context, "PREF_EDIT_SPINNER_UNMARRIED_SISTER",
                unmarriedSisterField.getText().toString());


        prefsManager.putString(context, "PREF_EDIT_FAMILY_STATUS",
                familyStatusField.getText().toString());

        prefsManager.putString(context, "PREF_MARKETING_MEDIUM",
                marketingMediumField.getText().toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_editprofile_pickimage:
                pickProfileImage();
                return true;
            // Delete asks for confirmation first. "No" has no listener and only closes the dialog.
            case R.id.menu_editprofile_deletedraft:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(com.razorpay.R.string.app_name)
                        .setMessage("Are you sure you want to delete this draft ?")
                        .setPositiveButton("Yes",
                                (dialog, which) -> onDeleteDraftConfirmed(dialog, which))
                        .setNegativeButton("No", null).show();
                return true;
            // The action bar's up arrow behaves like back and returns to ChooserActivity.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 1 is the one pickProfileImage uses. Since only one permission is requested,
        // only the first result is checked, and a grant launches the cropper right away.
        if (requestCode == 1) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchImageCropper();
            } else {
                Toast.makeText(AppController.getAppContext(), "Please give " +
                                "your permission manually.",
                        Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Picks each character independently and uniformly from CHARACTERS using SecureRandom.
     * onCreate uses length 12 for backend IDs.
     */
    public String generateRandomId(int length) {
        Random random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARACTERS.charAt(random.nextInt(CHARACTERS.length())));
        }
        return sb.toString();
    }

    /**
     * Shows a 120 x 120 preview scaled without filtering, then uploads the original cropped image
     * only when online and a backend ID is stored. Try-with-resources closes the stream; an
     * IOException is only printed.
     */
    public void loadCroppedImage(Uri mCropImageUri) {
        // load the bitmap into the ImageView.
        try (InputStream imageStream = getContentResolver().openInputStream(mCropImageUri)) {
            Bitmap cropped =
                    BitmapFactory.decodeStream(imageStream);
            Bitmap resized = Bitmap.createScaledBitmap(cropped, 120, 120, false);
            profileImageView.setImageBitmap(resized);
            if (AppUtils.isOnline(context, false)) {
                // A backend ID still at "NewUser" here means the draft's ID has been reset. The
                // upload is then refused, and the user is told to start again from the trash icon.
                if (!prefsManager.getString2(context, "PREF_BACKEND_ID",
                        "NewUser").contentEquals("NewUser")) {
                    backendId = prefsManager.getString2(context, "PREF_BACKEND_ID", "NewUser");
                    uploadImageFile(mCropImageUri);
                } else {
                    Toast.makeText(context, "Something went wrong " +
                            "please click trash icon in menu to start again", Toast.LENGTH_SHORT).show();
                }

            } else
                AppUtils.showAlert(context, getString(R.string.internet_not_available));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
