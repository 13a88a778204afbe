/*
 * Shows a swipeable page for each profile id, built from the local profile table, with actions
 * that write the Meetings, ProfilesViewed and contact-view nodes in Firebase. Opening or swiping
 * to a page runs showProfile, which sets currentUserId and records the visit. Accepting an
 * interest goes through a chain of listeners. loadSlots reads both users' day slots, showPage
 * offers the shared ones, and after a wait proceedWith checks the chosen slot. The slot lists and
 * selectedTime are activity fields, so a second loadSlots clears what an earlier one collected.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.NetworkImageView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melvenix.vadhuvarsuchak.util.AppController;
import com.melvenix.vadhuvarsuchak.zoom.utils.CredentialsHandler;
import com.melvenix.vadhuvarsuchak.zoom.utils.PreMeetingService;
import com.rishteydhaage.dashnamgosavi.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.common.AppUtils;
import app.common.MeetingKeys;
import app.common.PreferenceStore;
import app.shortlist.ShortlistManager;
import database.DatabaseManager;

/**
 * The profiles of extra arrList_myid_intent, one page each, opened at extra strPosition (an index
 * as text). From a page the user shortlists the profile, sends it an interest, answers one it
 * sent (accept with a free time slot of both, or decline), reveals its contact numbers against
 * the contact quota, or opens the photo full screen.
 */
public class CandidateViewPagerActivity extends AppCompatActivity {

    /**
     * Label and column pairs, in display order, for the page text; profileText skips any whose
     * value is empty.
     */
    private static final String[][] PROFILE_FIELDS = {
            {"Name", DatabaseManager.COLUMN_NAME}, {"Age", DatabaseManager.COLUMN_AGE}, {"Height", DatabaseManager.HEIGHT},
            {"Birth date", DatabaseManager.KEY_BIRTH_DATE}, {"Birth time", DatabaseManager.KEY_BIRTH_TIME},
            {"Birth place", DatabaseManager.KEY_BIRTH_PLACE}, {"Marital status", DatabaseManager.KEY_MARITAL_STATUS_DESCRIPTION},
            {"Mangalik", DatabaseManager.KEY_MANGALIK}, {"Complexion", DatabaseManager.KEY_COMPLEXION},
            {"Education", DatabaseManager.KEY_EDUCATION_DESCRIPTION}, {"Occupation", DatabaseManager.KEY_OCCUPATION_PLACE_NAME},
            {"Annual income", DatabaseManager.KEY_ANNUAL_INCOME}, {"Working city", DatabaseManager.KEY_WORKING_CITY},
            {"Native city", DatabaseManager.KEY_NATIVE_CITY}, {"Family status", DatabaseManager.KEY_FAMILY_STATUS},
            {"Father", DatabaseManager.KEY_FATHER_NAME}, {"Mother", DatabaseManager.KEY_MOTHER_NAME},
            {"Brothers (married, unmarried)", DatabaseManager.KEY_BROTHERS}, {"Sisters (married, unmarried)", DatabaseManager.KEY_SISTERS},
            {"Partner preference", DatabaseManager.KEY_PARTNER_PREFERENCE}, {"About me", DatabaseManager.KEY_ABOUT_ME}};
    /**
     * Contact columns, read only by openContact, which shows them in a dialog.
     */
    private static final String[][] CONTACT_FIELDS = {
            {"Mobile", DatabaseManager.KEY_CANDIDATE_MOBILE}, {"E-mail", DatabaseManager.KEY_CANDIDATE_EMAIL},
            {"Father's mobile", DatabaseManager.KEY_FATHER_MOBILE}, {"Alternate number", DatabaseManager.KEY_ALTERNATE_NUMBER},
            {"Address", DatabaseManager.KEY_ADDRESS}, {"City", DatabaseManager.KEY_CITY}};

    Context context;
    PreferenceStore preferenceStore;
    /** The signed-in user's book id. */
    String otherUserId;
    /** The id of the profile on the page shown. */
    String currentUserId;
    /** The time slot (HHmm key of Meetings/<id>/Day) chosen for a meeting. */
    String selectedTime;
    /** Free slots ("nill") of the profile shown and, after the intersection, of both users. */
    ArrayList<String> availableSlots = new ArrayList<>();
    ArrayList<String> nillSlots = new ArrayList<>();
    ArrayList<String> slotNames = new ArrayList<>();
    /**
     * Labels for the slot dialog; showPage passes it as the item list, and the tapped index is
     * then looked up in nillSlots.
     */
    String[] slotNameArray = new String[0];
    /**
     * False while loadSlots waits on its reads, true once showPage has run.
     */
    boolean pageLoaded;

    private PageLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_candidate_view_pager);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;
        preferenceStore = new PreferenceStore();
        otherUserId = MainActivity.currentBookId;
        // FLAG_SECURE keeps the window out of screenshots and recent-apps previews; debuggable
        // builds skip it.
        if (!AppUtils.isDebuggable(this)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        ArrayList<String> ids = getIntent().getStringArrayListExtra("arrList_myid_intent");
        // The position arrives as text; a missing or non-numeric extra makes parseInt throw
        // NumberFormatException here.
        int position = Integer.parseInt(getIntent().getStringExtra("strPosition"));
        loader = new PageLoader(this, ids);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(loader);
        pager.setCurrentItem(position);
        // The listener is added after setCurrentItem, so the first page is recorded by this direct
        // call and not by onPageSelected.
        showProfile(position);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                showProfile(page);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Titles the screen with the profile and records the visit: locally and for its owner's visitor list. */
    private void showProfile(int position) {
        // The title becomes "NA" when the id is not in the local table.
        currentUserId = loader.pages.get(position);
        setTitle(getUserField(currentUserId, DatabaseManager.COLUMN_NAME, this));
        // Viewing one's own profile records nothing.
        if (!currentUserId.equalsIgnoreCase(otherUserId)) {
            if (!AppUtils.existsById(this, currentUserId, "ProfileViewed")) {
                AppUtils.insertRow("ProfileViewed", currentUserId);
            }
            // The key and the value are both the viewer's id, so repeat visits overwrite one child
            // instead of adding more.
            FirebaseDatabase.getInstance().getReference(MeetingKeys.profilesViewed).child(currentUserId).child(MeetingKeys.viewedByThem).child(otherUserId).setValue(otherUserId);
        }
    }

    private String profileTable() {
        // Any stored version other than "0" switches to CompleteData1; with nothing stored, the
        // default "0" picks CompleteData.
        return preferenceStore.getString2(this, "PREF_TABLE_VERSION", "0").equals("0") ? "CompleteData" : "CompleteData1";
    }

    /** "Label : value" lines of the profile's filled fields, or "" when the profile is not in the local table. */
    String profileText(String id, String[][] fields) {
        StringBuilder text = new StringBuilder();
        Cursor cursor = null;
        try {
            // Ids are compared upper-cased on both sides, so the match ignores case.
            cursor = DatabaseManager.getInstance().getDatabase().rawQuery("SELECT * FROM " + profileTable() + " WHERE upper("
                    + DatabaseManager.COLUMN_ID + ") = ?", new String[]{id.toUpperCase()});
            if (cursor.moveToFirst()) {
                for (String[] field : fields) {
                    // getColumnIndexOrThrow throws when a listed column is missing; the catch
                    // below then leaves the lines built so far as the result.
                    String value = cursor.getString(cursor.getColumnIndexOrThrow(field[1]));
                    if (value != null && !value.isEmpty()) {
                        // For example, an Age of 27 and an empty Height give the single line Age :
                        // 27.
                        text.append(field[0]).append(" : ").append(value).append('\n');
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return text.toString();
    }

    /** One column of the profile's row, or "NA" when there is none. */
    String getUserField(String id, String column, Context context) {
        String value = "NA";
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance().getDatabase().rawQuery("SELECT " + column + " FROM " + profileTable()
                    + " WHERE upper(" + DatabaseManager.COLUMN_ID + ") = ?", new String[]{String.valueOf(id).toUpperCase()});
            if (cursor.moveToFirst()) {
                // A row whose column is SQL NULL yields null here; "NA" comes only from a missing
                // row or an exception.
                value = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return value;
    }

    void shortlist(String id) {
        // The local insert is skipped for a profile already in ShortListed, so repeated taps add
        // no duplicates.
        if (!AppUtils.existsById(this, id, "ShortListed")) {
            AppUtils.insertRow("ShortListed", id);
        }
        // Only users flagged with a book id also have the profile passed to
        // ShortlistManager.addToShortlist.
        if (preferenceStore.getBoolean2(this, PreferenceStore.keyUserWithBookId, false)) {
            ShortlistManager.addToShortlist(id);
        }
        Toast.makeText(this, "Profile shortlisted.", Toast.LENGTH_SHORT).show();
    }

    void sendInterest(String id) {
        DatabaseReference meetings = FirebaseDatabase.getInstance().getReference(MeetingKeys.meetings);
        // The interest is written on both sides, under the sender's sentRequests and the
        // receiver's receivedRequests, each keyed by the other's id, so resending changes nothing.
        meetings.child(otherUserId).child(MeetingKeys.sentRequests).child(id).setValue(id);
        meetings.child(id).child(MeetingKeys.receivedRequests).child(otherUserId).setValue(otherUserId);
        Toast.makeText(this, "Your interest has been sent.", Toast.LENGTH_SHORT).show();
    }

    void declineInterest(String id) {
        DatabaseReference meetings = FirebaseDatabase.getInstance().getReference(MeetingKeys.meetings);
        // Declining records the choice on both sides and removes the pending request from both, so
        // accept and decline stay hidden when the page is built again.
        meetings.child(otherUserId).child(MeetingKeys.declinedByMe).child(id).setValue(id);
        meetings.child(id).child(MeetingKeys.declinedByThem).child(otherUserId).setValue(otherUserId);
        meetings.child(otherUserId).child(MeetingKeys.receivedRequests).child(id).removeValue();
        meetings.child(id).child(MeetingKeys.sentRequests).child(otherUserId).removeValue();
        Toast.makeText(this, "The interest has been declined.", Toast.LENGTH_SHORT).show();
        // The screen closes after declining.
        finish();
    }

    /** Asks for the contact code; ContactCodeListener checks the quota and opens the contact. */
    void viewContact(String id) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        // Reads the signed-in user's node under MeetingKeys.users once; the listener gets the
        // pager, the root reference, the user and the profile id to carry on with.
        root.child(MeetingKeys.users).child(user.getUid()).addListenerForSingleValueEvent(new ContactCodeListener(loader, root, user, id));
    }

    /** Shows the profile's contact details and records the view for the contacts-viewed list. */
    void openContact(String profileId) {
        Map<String, Object> view = new HashMap<>();
        view.put("CandidateRegID", profileId);
        // Epoch seconds, not milliseconds.
        view.put("ContactViewedTime", System.currentTimeMillis() / 1000);
        view.put("DeviceDetails", AppUtils.getDeviceName());
        // push() makes a new child for each view, so every reveal is logged, including repeats of
        // the same profile.
        FirebaseDatabase.getInstance().getReference(MeetingKeys.candidateDetailedProfileViewed).child(otherUserId).push().setValue(view);
        new AlertDialog.Builder(this).setTitle(getUserField(profileId, DatabaseManager.COLUMN_NAME, this))
                .setMessage(profileText(profileId, CONTACT_FIELDS)).setPositiveButton(android.R.string.ok, null).show();
    }

    /** The Zoom meeting topic that names its host (the signed-in user) and participant. */
    String meetingTopic(String regId) {
        // With book id A1 and profile B2, the topic is ##A1##B2.
        return "##" + MainActivity.currentBookId + "##" + regId;
    }

    /**
     * Schedules the Zoom meeting of an accepted interest today at the slot's time (India time),
     * when a Zoom account is linked.
     */
    void scheduleMeeting(String topic, String selectedTime) {
        CredentialsHandler.getInstance().init(getApplicationContext());
        // With no stored token, the method returns without any message.
        if (CredentialsHandler.getInstance().getToken() == null) {
            return;
        }
        // All three formats are pinned to a zone, so the result does not depend on the device's
        // zone.
        TimeZone india = TimeZone.getTimeZone("Asia/Kolkata");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        day.setTimeZone(india);
        SimpleDateFormat slot = new SimpleDateFormat("yyyy-MM-ddHHmm", Locale.ENGLISH);
        slot.setTimeZone(india);
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        Context appContext = getApplicationContext();
        try {
            // Today's India date is joined to the slot and converted: slot 1430 becomes 14:30
            // India time and is written as 09:00:00Z in UTC, India being five and a half hours
            // ahead.
            String startTime = utc.format(slot.parse(day.format(new Date()) + selectedTime));
            // The callback toasts through the application context and uses nothing from this
            // activity.
            new PreMeetingService().scheduleMeeting(topic, startTime, 20, (success, id) ->
                    Toast.makeText(appContext, success ? "Zoom meeting scheduled." : "The Zoom meeting could not be scheduled.", Toast.LENGTH_SHORT).show());
        } catch (ParseException e) {
            // A parse failure is only printed, and no meeting is scheduled.
            e.printStackTrace();
        }
    }

    /** The pages of the profiles, and the slot choice of accepting a profile's interest. */
    class PageLoader extends PagerAdapter {
        final CandidateViewPagerActivity activity;
        /**
         * The profile ids in pager order; showProfile in the activity reads it too.
         */
        final List<String> pages;

        PageLoader(CandidateViewPagerActivity activity, List<String> pages) {
            this.activity = activity;
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so identity is the match
            // test and destroyItem can remove the view directly.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            String id = pages.get(position);
            // Pages are inflated fresh each time; the pager keeps only a few alive and destroys
            // the rest.
            View page = getLayoutInflater().inflate(R.layout.candidate_profile_page, container, false);
            String imageUrl = getUserField(id, DatabaseManager.KEY_IMAGE_URL, activity);
            NetworkImageView photo = page.findViewById(R.id.image_profile);
            photo.setDefaultImageResId(R.drawable.playstore_icon);
            photo.setImageUrl(imageUrl, AppController.getInstance().getImageLoader());
            // The full-screen viewer gets the same URL the thumbnail loaded, which is "NA" when
            // the profile is not in the table.
            photo.setOnClickListener(v -> startActivity(new Intent(activity, ImageFullScreenActivity.class).putExtra("IMG_URL", imageUrl)));
            ((TextView) page.findViewById(R.id.txt_profile_details)).setText(profileText(id, PROFILE_FIELDS));
            View actions = page.findViewById(R.id.layout_profile_actions);
            View accept = page.findViewById(R.id.btn_accept_interest);
            View decline = page.findViewById(R.id.btn_decline_interest);
            // The user's own profile gets no actions at all.
            if (id.equalsIgnoreCase(otherUserId)) {
                actions.setVisibility(View.GONE);
            } else {
                page.findViewById(R.id.btn_shortlist).setOnClickListener(v -> shortlist(id));
                page.findViewById(R.id.btn_send_interest).setOnClickListener(v -> sendInterest(id));
                page.findViewById(R.id.btn_view_contact).setOnClickListener(v -> viewContact(id));
                // Accept hands over the page position, not the id, because loadSlots reads the id
                // from pages.
                accept.setOnClickListener(v -> loadSlots(position));
                decline.setOnClickListener(v -> declineInterest(id));
                // Accept and decline answer an interest this profile sent
                FirebaseDatabase.getInstance().getReference(MeetingKeys.meetings).child(otherUserId).child(MeetingKeys.receivedRequests).child(id).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // Both buttons show only while a request from this profile is pending;
                        // onCancelled below leaves them as the layout set them.
                        accept.setVisibility(snapshot.exists() ? View.VISIBLE : View.GONE);
                        decline.setVisibility(snapshot.exists() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
            }
            // The page must be in the container before it is returned as the key.
            container.addView(page);
            return page;
        }

        /** Collects the free slots of both users; AvailableSlotListener then calls showPage. */
        void loadSlots(int position) {
            // Clearing first keeps slots from an earlier acceptance out of this one.
            availableSlots.clear();
            nillSlots.clear();
            pageLoaded = false;
            DatabaseReference meetings = FirebaseDatabase.getInstance().getReference(MeetingKeys.meetings);
            meetings.child(otherUserId).child(MeetingKeys.day).addListenerForSingleValueEvent(new NillSlotCollector(this));
            // Two independent single reads, of the user's own day node and of the profile's; the
            // position lets the second listener find the id.
            meetings.child(pages.get(position)).child(MeetingKeys.day).addListenerForSingleValueEvent(new AvailableSlotListener(this, position));
        }

        /** "1430" gives "02:30 PM". */
        String slotLabel(String slotId) {
            try {
                return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(new SimpleDateFormat("HHmm", Locale.ENGLISH).parse(slotId));
            } catch (ParseException e) {
                // Unparseable text is shown unchanged.
                return slotId;
            }
        }

        /** Offers the common free slots for a meeting with the profile; a chosen one is booked after a short wait. */
        void showPage(String id) {
            pageLoaded = true;
            // When no slot is shared, an alert is shown in place of an empty dialog.
            if (slotNames.isEmpty()) {
                AppUtils.showAlert(activity, "No free time slot is common to you both.");
                return;
            }
            new AlertDialog.Builder(activity).setTitle("Select a time slot").setItems(slotNameArray, (dialog, which) -> {
                // The tapped index picks from nillSlots, so its order must match the labels in
                // slotNameArray.
                selectedTime = nillSlots.get(which);
                ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Please wait...", true);
                new DelayThread(this, 1000, new DismissHandler(this, progressDialog, id)).start();
            }).show();
        }

        /** Checks the slot is still free on the user's side, then on the profile's (MeetingAcceptListener). */
        void proceedWith(String regId) {
            // Reads the user's whole Meetings node, ordered by key, in one go.
            FirebaseDatabase.getInstance().getReference(MeetingKeys.meetings).child(otherUserId).orderByKey().addListenerForSingleValueEvent(new MeetingSlotListener(this, regId));
        }
    }
}
