/*
 * Walks EditMyProfile through an edit as member D102: a list pick for the mangalik field, a date
 * of birth and a cropped photo returned from the cropper, then save. Save is pressed twice. While
 * the photo upload is still running, the first press must not finish the activity. Only after
 * PREF_IMAGE_SERVER_UPLOAD_URL changes to the new D102-prefixed address does the second press
 * write UsersBioData and UPDATED_PROFILES. The saved profile is then followed into the pager and
 * the full-screen image view, and a second test checks that saving without a photo is refused.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.canhub.cropper.CropImage;
import com.melvenix.vadhuvarsuchak.util.TouchImageView;
import com.rishteydhaage.dashnamgosavi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.common.PreferenceStore;
import testsupport.SignedInUser;
import testsupport.StandIns;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditMyProfileTest {

    @Test
    public void picksAListValueUploadsACroppedPhotoSavesEverywhereAndShowsThePhotoFullScreen() throws Exception {
        SignedInUser.signIn("D102", "0");
        EditMyProfile edit = Robolectric.buildActivity(EditMyProfile.class).setup().get();
        assertEquals("Rahul Deshmukh", ((EditText) edit.findViewById(R.id.edittext_editprofile_name)).getText().toString());

        edit.findViewById(R.id.edittext_editprofile_ismangal).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The index is found by text, so reordering select_yes_no_dont_know does not break the
        // pick.
        int yes = Arrays.asList(edit.getResources().getStringArray(R.array.select_yes_no_dont_know)).indexOf("Yes");
        items.performItemClick(items.getAdapter().getView(yes, null, items), yes, yes);
        assertEquals("Yes", ((EditText) edit.findViewById(R.id.edittext_editprofile_ismangal)).getText().toString());
        // Tomorrow's date thirty years back puts the 30th birthday one day away, so the age saved
        // below must be 29, not 30.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        edit.findViewById(R.id.edittext_editprofile_datepicker).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(tomorrow.get(Calendar.YEAR) - 30, tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Granted before the tap, so the tap starts the crop activity, whose intent the next line
        // takes.
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        edit.findViewById(R.id.networkimageview_editporfile_cropimage).performClick();
        Intent crop = shadowOf(edit).getNextStartedActivity();
        // Writes a real 40 by 40 PNG into the cache directory, so the crop result points at a file
        // that can be read and uploaded.
        File photo = new File(edit.getCacheDir(), "cropped.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri cropped = Uri.fromFile(photo);
        PreferenceStore prefs = new PreferenceStore();
        prefs.putString(edit, "PREF_IMAGE_SERVER_UPLOAD_URL", "http://127.0.0.1:18080/storage/old.JPG"); // as loaded for a member with a photo
        // Hands the same file back as both the original and the cropped URI of a successful crop.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
                new CropImage.ActivityResult(cropped, cropped, null, new float[0], null, 0, null, 0)));
        edit.findViewById(R.id.fab_editprofile_savetoserver).performClick(); // the upload has not finished yet
        assertFalse(edit.isFinishing());
        // The upload is over once the stored address no longer ends in old.JPG but starts with the
        // D102- prefix on the same host.
        StandIns.idleUntil(() -> prefs.getString2(edit, "PREF_IMAGE_SERVER_UPLOAD_URL", "").startsWith("http://127.0.0.1:18080/storage/D102-"));
        String photoUrl = prefs.getString2(edit, "PREF_IMAGE_SERVER_UPLOAD_URL", "");

        edit.findViewById(R.id.fab_editprofile_savetoserver).performClick();
        // The picked value, the age worked out from the date and the uploaded photo address all
        // land under UsersBioData/D102, and D102 is queued under UPDATED_PROFILES.
        assertEquals("Yes", StandIns.value("UsersBioData/D102/mangalik"));
        assertEquals("29", StandIns.value("UsersBioData/D102/age"));
        assertEquals(photoUrl, StandIns.value("UsersBioData/D102/image_url"));
        assertEquals("D102", StandIns.value("UPDATED_PROFILES/D102/BOOK_ID"));
        assertTrue(edit.isFinishing());

        // After the save, the member's own profile opens in the pager, and getUserField reads the
        // new mangalik value back.
        CandidateViewPagerActivity pager = SignedInUser.next(edit);
        assertEquals("Rahul Deshmukh", pager.getTitle());
        assertEquals("Yes", pager.getUserField("D102", "mangalik", pager));
        CandidateViewPagerActivityTest.shownPage(pager).findViewById(R.id.image_profile).performClick();
        ImageFullScreenActivity full = SignedInUser.next(pager);
        TouchImageView image = full.findViewById(R.id.img_fullscreen);
        StandIns.idleUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the image loader hands its answers on after a short delay
            return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 100; // the stored photo, not the 48 px placeholder
        });
    }

    @Test
    public void refusesToSaveWithoutAPhoto() throws Exception {
        SignedInUser.signIn("D102", "0");
        EditMyProfile edit = Robolectric.buildActivity(EditMyProfile.class).setup().get();
        // No photo has been picked here, so save stops at a toast, writes nothing under
        // UPDATED_PROFILES and keeps the screen open.
        edit.findViewById(R.id.fab_editprofile_savetoserver).performClick();
        assertEquals("Please select photo", ShadowToast.getTextOfLatestToast());
        assertNull(StandIns.value("UPDATED_PROFILES/D102"));
        assertFalse(edit.isFinishing());
    }
}
