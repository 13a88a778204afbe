/*
 * Binds one row per candidate in a meeting list, reading name, age, education, city, meeting time,
 * meeting id, image URL and divorce flag from parallel lists at the same position. A single status
 * code, fixed for the adapter, picks which sections of each row are shown and how the meeting time
 * is worded. getView stores the preference helper and Zoom credentials in fields, so the candidate
 * lookup and Zoom start reached from row buttons depend on a row having been bound first. Row
 * buttons add a calendar reminder, start a Zoom meeting as host, or share the meeting details as
 * plain text.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.melvenix.vadhuvarsuchak.util.AppController;
import com.melvenix.vadhuvarsuchak.zoom.utils.CredentialsHandler;
import com.razorpay.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import us.zoom.sdk.MeetingService;
import us.zoom.sdk.StartMeetingOptions;
import us.zoom.sdk.StartMeetingParamsWithoutLogin;
import us.zoom.sdk.ZoomSDK;

import app.common.AppUtils;
import app.common.PreferenceStore;
import database.DatabaseManager;

public class MeetingSchedulerAdapter extends BaseAdapter {

    Context context;
    /**
     * Static, so every adapter instance shares it; each getView call overwrites it with the
     * PREF_USER_BOOKID preference, or an empty string when that is unset.
     */
    public static String bookId;
    private List<String> ages;
    private List<String> educations;
    private List<String> displayNames;
    private View rowView;
    private List<String> names;
    /**
     * Meeting ids per position; case 6 shows this value as a table number and case 7 as the Zoom
     * meeting id, and the share and join actions pass it on.
     */
    private List<String> meetingIds = null;
    private boolean pending = false;
    /**
     * Set once in the constructor; getView switches on it for every row, so all rows of one
     * adapter use the same section layout, and a value outside 0 to 7 changes no section
     * visibility.
     */
    private int status;
    private List<String> meetingTimes;
    private List<String> imageUrls;
    /**
     * Shared Volley image loader from the application singleton, handed to each row's network
     * image view.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    private String imageUrl;
    /**
     * Stays null until the first getView and is replaced with a new instance on each bind;
     * getCandidateField and startZoomMeeting read whatever instance is stored here.
     */
    private PreferenceStore prefs;
    String noTime="NoTime";
    private List<String> workingCities;
    private List<String> spareNames = new ArrayList<>();
    private List<String> spareLists = new ArrayList<>();
    ;
    /**
     * Fetched from its singleton and initialised with the context on each bind; startZoomMeeting
     * reads its token and ZAK.
     */
    private CredentialsHandler credentials;
    private List<String> divorcedFlags;
    /**
     * Set through setMeetingPasscodes and read only when building share text, keyed by the id from
     * meetingIds.
     */
    private Map<String, String> meetingPasscodes;




    /**
     * Keeps the caller's lists by reference, so later changes to them show in the rows. All lists
     * are read at the same position; getCount uses names, so every other list needs at least as
     * many entries, and divorcedFlags entries must be non-null for getView.
     */
    public MeetingSchedulerAdapter(Context context, List<String> names, List<String> displayNames, List<String> ages, List<String> educations,
                                   List<String> workingCities, List<String> meetingTimes, List<String> meetingIds, int status, List<String> imageUrls, List<String> divorcedFlags) {
        this.context = context;
        this.names = names;
        this.displayNames = displayNames;
        this.ages = ages;
        this.educations = educations;
        this.workingCities = workingCities;
        this.meetingTimes = meetingTimes;
        this.meetingIds = meetingIds;
        this.status = status;
        this.imageUrls = imageUrls;
        this.divorcedFlags = divorcedFlags;

    }

    /** The Zoom meetings' passcodes by meeting id, for the share text. */
    public void setMeetingPasscodes(Map<String, String> meetingPasscodes) {
        this.meetingPasscodes = meetingPasscodes;
    }

    /**
     * Uses the current user's name (looked up by MainActivity.currentBookId), the row candidate's
     * name, the formatted time, the meeting id and its passcode. A failed lookup shows as "NA" and an unparsable
     * time as an empty string.
     */
    private String buildShareText(int position) {
        // Concatenation turns a meeting id with no passcode entry into the text null; a null
        // passcode map throws here, and the share click handler catches that.
        String shareMessage =
                "Topic: " + AppController.getAppContext().getString(R.string.app_name)
                        + " meeting between "+ getCandidateField(MainActivity.currentBookId, DatabaseManager.COLUMN_NAME, context)+" and "


                        + getCandidateField(names.get(position), DatabaseManager.COLUMN_NAME, context)
                        + " \n\nTime: " +  formatMeetingTime(meetingTimes.get(position))
                        + "\n\nJoin Zoom Meeting"+ "\nMeeting ID: "
                        + meetingIds.get(position) + "\nPasscode: " + meetingPasscodes.get(meetingIds.get(position));


        return shareMessage;
    }

    /**
     * The view argument is not read; only the meeting id at this position is passed to the Zoom
     * start.
     */
    private void onJoinClicked(int position, View view) {

        startZoomMeeting(meetingIds.get(position));

    }

    // Adds a 20 minute calendar event for today at the meeting's hour and minute
    private void addReminder(int position, View view) {
        // One-element arrays serve as mutable holders for the start and end times in milliseconds.
        final long[] startTime = {0};
        final long[] endTime = {0};


        try {

            // Joins today's yyyy,M,dd with a space and the hour and minute, for example 14,30 from
            // a meeting time 1430, giving the exact shape the formatter below parses.
            String time = formatHourMinute(meetingTimes.get(position));
            String date = getTodayDate();

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy,M,dd HH,mm", Locale.ENGLISH);
            String myDate = date + " " + time;

            Date meetingStartDate = null;

            // A parse failure is only printed; the date stays null, setTime then throws, and
            // control reaches the outer catch and its calendar-app alert.
            try {
                meetingStartDate = formatter.parse(myDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            Calendar myCalendar = Calendar.getInstance();
            myCalendar.setTime(meetingStartDate);
            myCalendar.getTimeInMillis();
            startTime[0] = myCalendar.getTimeInMillis();
            // Twenty minutes: 1000 ms times 60 times 20 gives 1,200,000 ms after the start.
            endTime[0] = myCalendar.getTimeInMillis()+1000*60*20;

            // ACTION_EDIT on the events content URI asks a calendar app to open an event editor
            // with these extras prefilled; with no matching activity startActivity throws and the
            // catch shows the install hint.
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setData(CalendarContract.Events.CONTENT_URI);
            intent.putExtra(CalendarContract.Events.TITLE, "Parichay Pune 2016");
            intent.putExtra(CalendarContract.Events.DESCRIPTION, "Meeting with " + displayNames.get(position));
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime[0]);
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime[0]);
            intent.putExtra(CalendarContract.Events.ALL_DAY, false);
            intent.putExtra(CalendarContract.Events.STATUS, 1);
            intent.putExtra(CalendarContract.Events.VISIBLE, 0);
            intent.putExtra(CalendarContract.Events.HAS_ALARM, 1);
            context.startActivity(intent);
        } catch (Exception e) {

            AppUtils.showAlert(context, "Install google calender app from play store to set reminder for the meeting.");
        }


    }

    /**
     * Input is eight digits, ddMMHHmm, with no year, or an event-day slot key HHmm. For example,
     * hour 14 and minute 30 print as "at 02:30 PM" in 12-hour form. Returns "" on a
     * ParseException; a null string is not caught here.
     */
    public String formatMeetingTime(String timeStr) {
        try {
            // A four-character input such as 1430 is read as HHmm and printed as 02:30 PM, with no
            // day and no at prefix; any other length is parsed as ddMMHHmm and printed as
            // day-month, then at, then the 12-hour time.
            SimpleDateFormat inFormat = new SimpleDateFormat(timeStr.length() == 4 ? "HHmm" : "ddMMHHmm", Locale.ENGLISH);
            Date date = inFormat.parse(timeStr);
            System.out.println(date);
            SimpleDateFormat outFormat = new SimpleDateFormat(timeStr.length() == 4 ? "hh:mm a" : "dd-MM 'at' hh:mm a", Locale.ENGLISH);
            return outFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Same input rules as formatMeetingTime but prints the 24-hour hour and minute joined by a
     * comma, so 1430 gives 14,30, the form addReminder appends to today's date; an unparsable
     * value returns an empty string.
     */
    public String formatHourMinute(String timeStr) {
        try {
            SimpleDateFormat inFormat = new SimpleDateFormat(timeStr.length() == 4 ? "HHmm" : "ddMMHHmm", Locale.ENGLISH);
            Date date = inFormat.parse(timeStr);
            System.out.println(date);
            SimpleDateFormat outFormat = new SimpleDateFormat("HH,mm", Locale.ENGLISH);
            return outFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Formats the device's current date in the default time zone as yyyy,M,dd, the date half of
     * the string addReminder parses; the catch returns an empty string.
     */
    public String getTodayDate() {

        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy,M,dd", Locale.ENGLISH);
            String formattedDate = dateFormat.format(c.getTime());
            return formattedDate;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Looks up one column of a candidate's row by id; sourceArray names the column to return and
     * fetchCandidate is only the context for the preference read. Matching is case-insensitive
     * because both the stored id and the argument are uppercased.
     */
    public String getCandidateField(String candidateId, String sourceArray, Context fetchCandidate) {
        String candidate = "NA";
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = DatabaseManager.getInstance().getDatabase();
            if (database.isOpen()) {
                AppUtils.logDebug("TAG", "DB is open");
            }
            // PREF_TABLE_VERSION picks the table: the default 0 reads CompleteData and any other
            // value reads CompleteData1.
            String version = prefs.getString2(fetchCandidate, "PREF_TABLE_VERSION", "0");
            String databaseTable = "CompleteData";
            if (version.equals("0")) {
                databaseTable = "CompleteData";
            } else {
                databaseTable = "CompleteData1";
            }
            // Only the table name is concatenated into the SQL; the id goes in through the bound ?
            // argument.
            cursor = database.rawQuery("SELECT * FROM " + databaseTable + " WHERE upper(" + DatabaseManager.COLUMN_ID + ") = ?",
                    new String[]{candidateId.toUpperCase()});
            // Returns the column from the first matching row, and the finally block still closes
            // the cursor on that early return; no row, a missing column or any other exception
            // leaves the result as NA.
            if (cursor != null && cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    candidate = cursor.getString(cursor.getColumnIndexOrThrow(sourceArray));
                    AppUtils.logDebug("Name of candidate --->>", candidate);
                    AppUtils.logDebug("ID of candidate --->>", candidateId);

                    return candidate;

                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return candidate;
    }


    @Override
    public Object getItem(int position) {
        // The item is the candidate id at this position.
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they change if the lists are reordered.
        return position;
    }

    @Override
    public int getCount() {
        // Row count follows names; every other list is read at the same indices.
        return names.size();
    }

    /**
     * Rebinds every row in full, reusing convertView when given, because a recycled view still
     * carries the text and visibility of the row it last showed.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // Refreshes the preference helper kept in a field; getCandidateField and startZoomMeeting
        // read it later from button clicks.
        prefs = new PreferenceStore();
        rowView = convertView;


        bookId = prefs.getString2(context, "PREF_USER_BOOKID", "");
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the root's layout parameters are not resolved
            // against the list.
            rowView = inflater.inflate(com.rishteydhaage.dashnamgosavi.R.layout.meeting_scheduler_adapter, null);
        }

        TextView txtMyId = (TextView) rowView.findViewById(com.rishteydhaage.dashnamgosavi.R.id.txt_myID);
        TextView txtName = (TextView) rowView.findViewById(com.rishteydhaage.dashnamgosavi.R.id.txt_name);
        TextView txtAge = (TextView) rowView.findViewById(com.rishteydhaage.dashnamgosavi.R.id.txt_age);
        TextView txtEducation = (TextView) rowView.findViewById(com.rishteydhaage.dashnamgosavi.R.id.txt_education);
        TextView txtWorkingCity = (TextView) rowView.findViewById(com.rishteydhaage.dashnamgosavi.R.id.txt_workingCity);
        TextView txtMeetingTime = (TextView) rowView.findViewById(com.rishteydhaage.dashnamgosavi.R.id.txtMyMeetingTime);

        TextView txtMeetingTable = (TextView) rowView.findViewById(com.rishteydhaage.dashnamgosavi.R.id.txtMyMeetingTable);
        NetworkImageView imageView = (NetworkImageView) rowView.findViewById(com.rishteydhaage.dashnamgosavi.R.id.image_mini);

        LinearLayout mainLayout = (LinearLayout) rowView.findViewById(com.rishteydhaage.dashnamgosavi.R.id.main_layout);
        LinearLayout infoLayout = (LinearLayout) rowView.findViewById(com.rishteydhaage.dashnamgosavi.R.id.info_layout);
        LinearLayout declinedForYouLayout = (LinearLayout) rowView.findViewById(com.rishteydhaage.dashnamgosavi.R.id.declined_for_you_layout);
        LinearLayout pendingLayout = (LinearLayout) rowView.findViewById(com.rishteydhaage.dashnamgosavi.R.id.pending_layout);
        LinearLayout acceptedLayout = (LinearLayout) rowView.findViewById(com.rishteydhaage.dashnamgosavi.R.id.accepted_layout);
        LinearLayout declinedLayout = (LinearLayout) rowView.findViewById(com.rishteydhaage.dashnamgosavi.R.id.declined_layout);
        LinearLayout myPendingRequestLayout = (LinearLayout) rowView.findViewById(com.rishteydhaage.dashnamgosavi.R.id.my_pending_request_layout);
        LinearLayout googleCalendarLayout = (LinearLayout) rowView.findViewById(com.rishteydhaage.dashnamgosavi.R.id.ll_google_calender_intent);
        LinearLayout zoomMeetingLayout = (LinearLayout) rowView.findViewById(com.rishteydhaage.dashnamgosavi.R.id.ll_zoom_meeting);
        Button btnSendReminder= (Button) rowView.findViewById(com.rishteydhaage.dashnamgosavi.R.id.btnSendReminderIntent);
        Button btnJoinZoom= (Button) rowView.findViewById(com.rishteydhaage.dashnamgosavi.R.id.btnJoinZoomMeeting);

        LinearLayout shareZoomMeeting= (LinearLayout) rowView.findViewById(com.rishteydhaage.dashnamgosavi.R.id.ll_share_zoom_meeting);
        TextView shareZoomMeetingCandidate= (TextView) rowView.findViewById(com.rishteydhaage.dashnamgosavi.R.id.ttx_share_zoom_meeting_candidate);

        imageUrl = imageUrls.get(position);
        imageView.setImageUrl(imageUrl, imageLoader);
        // Initialised on every bind; startZoomMeeting later checks this instance's token.
        credentials = CredentialsHandler.getInstance();
        credentials.init(context);

        // Each case sets the pending, accepted, declined, my-pending, declined-for-you and
        // calendar sections; only case 7 sets the Zoom join and share sections visible.
        switch (status) {
            case 0:
                pendingLayout.setVisibility(View.GONE);
                acceptedLayout.setVisibility(View.GONE);
                declinedLayout.setVisibility(View.GONE);
                myPendingRequestLayout.setVisibility(View.GONE);
                declinedForYouLayout.setVisibility(View.GONE);
                googleCalendarLayout.setVisibility(View.GONE);
                break;
            case 1:
                pendingLayout.setVisibility(View.GONE);
                acceptedLayout.setVisibility(View.VISIBLE);
                declinedLayout.setVisibility(View.GONE);
                myPendingRequestLayout.setVisibility(View.GONE);
                declinedForYouLayout.setVisibility(View.GONE);
                googleCalendarLayout.setVisibility(View.GONE);




                String formatedTime = "";
                // An unparsable time yields an empty string, so the text ends right after the
                // fixed prefix.
                formatedTime = formatMeetingTime(meetingTimes.get(position));
                if (prefs.getString2(context, "PREF_USER_GENDER", "MALE").contentEquals("MALE") &&
                        prefs.getBoolean2(context, PreferenceStore.keyIsParichayApp, false)) {
                    String myStatus = "";
                    myStatus = AppUtils.queryColumnById(names.get(position), DatabaseManager.COLUMN_STATUS);
                    txtMeetingTime.setText("Your meeting is scheduled at " + formatedTime);

                } else {
                    txtMeetingTime.setText("Your meeting is scheduled at " + formatedTime);
                }

                // Runs after the time text is set, so when the app flag preference is false the
                // acceptance message replaces it.
                if(!prefs.getBoolean2(context, PreferenceStore.keyIsParichayApp, false)){
                    txtMeetingTime.setText("This profile has accepted your interest." );
                }

                break;
            case 2:



                pendingLayout.setVisibility(View.GONE);
                acceptedLayout.setVisibility(View.GONE);
                declinedLayout.setVisibility(View.VISIBLE);
                myPendingRequestLayout.setVisibility(View.GONE);
                declinedForYouLayout.setVisibility(View.GONE);
                googleCalendarLayout.setVisibility(View.GONE);

                break;
            case 3:
                pendingLayout.setVisibility(View.GONE);
                acceptedLayout.setVisibility(View.GONE);
                declinedLayout.setVisibility(View.GONE);
                myPendingRequestLayout.setVisibility(View.VISIBLE);
                declinedForYouLayout.setVisibility(View.GONE);
                googleCalendarLayout.setVisibility(View.GONE);
                break;
            case 4:
                pendingLayout.setVisibility(View.GONE);
                acceptedLayout.setVisibility(View.VISIBLE);
                declinedLayout.setVisibility(View.GONE);
                myPendingRequestLayout.setVisibility(View.GONE);
                declinedForYouLayout.setVisibility(View.GONE);
                googleCalendarLayout.setVisibility(View.GONE);
                try {
                    // This break leaves the switch, not just the try, so with either list null the
                    // row keeps whatever time text it already had.
                    if (meetingTimes == null || meetingIds == null)
                        break;
                    String time = "";
                    time = formatMeetingTime(meetingTimes.get(position));
                    if (prefs.getString2(context, "PREF_USER_GENDER", "MALE").contentEquals("MALE") &&
                            prefs.getBoolean2(context, PreferenceStore.keyIsParichayApp, false)) {

                        String myStatus = "";
                        myStatus = AppUtils.queryColumnById(names.get(position), DatabaseManager.COLUMN_STATUS);
                        txtMeetingTime.setText("Your meeting is scheduled on " + time);

                    } else {
                        txtMeetingTime.setText("Your meeting is scheduled on " + time);
                    }
                    // As in case 1, a false app flag replaces the scheduled text with the
                    // shown-interest message; any exception in this block is swallowed and leaves
                    // the text as it stood.
                    if(!prefs.getBoolean2(context, PreferenceStore.keyIsParichayApp, false)){
                        txtMeetingTime.setText("You have shown interest in this profile." );
                    }

                } catch (Exception e) {

                }

                break;
            case 5:

                pendingLayout.setVisibility(View.GONE);
                acceptedLayout.setVisibility(View.GONE);
                declinedLayout.setVisibility(View.GONE);
                myPendingRequestLayout.setVisibility(View.GONE);
                declinedForYouLayout.setVisibility(View.VISIBLE);
                googleCalendarLayout.setVisibility(View.GONE);
                break;
            case 6:
                pendingLayout.setVisibility(View.GONE);
                acceptedLayout.setVisibility(View.VISIBLE);
                declinedLayout.setVisibility(View.GONE);
                myPendingRequestLayout.setVisibility(View.GONE);
                declinedForYouLayout.setVisibility(View.GONE);
                googleCalendarLayout.setVisibility(View.VISIBLE);

                try {
                    if (meetingTimes == null || meetingIds == null)
                        break;
                    String time = "";
                    time = formatMeetingTime(meetingTimes.get(position));

                    // Male users also see the meeting id, worded as a table number; others see
                    // only the time.
                    if (prefs.getString2(context, "PREF_USER_GENDER", "MALE").contentEquals("MALE")) {
                        txtMeetingTime.setText("Your meeting is scheduled at " + time + " at table number " + meetingIds.get(position));
                    } else {

                        txtMeetingTime.setText("Your meeting is scheduled at " + time);

                    }

                } catch (Exception e) {

                }
                break;

            case 7:
                pendingLayout.setVisibility(View.GONE);
                acceptedLayout.setVisibility(View.VISIBLE);
                declinedLayout.setVisibility(View.GONE);
                myPendingRequestLayout.setVisibility(View.GONE);
                declinedForYouLayout.setVisibility(View.GONE);
                googleCalendarLayout.setVisibility(View.GONE);
                // Only this case makes the Zoom join and share sections visible.
                zoomMeetingLayout.setVisibility(View.VISIBLE);
                shareZoomMeeting.setVisibility(View.VISIBLE);


                try {
                    if (meetingTimes == null || meetingIds == null)
                        break;
                    String time = "";
                    time = formatMeetingTime(meetingTimes.get(position));

                    // With the app flag set the text also gives the meeting id as the Zoom ID;
                    // otherwise only the time is shown.
                    if (prefs.getBoolean2(context, PreferenceStore.keyIsParichayApp, false)) {

                        txtMeetingTime.setText("Your meeting is scheduled on " + time + " and your Zoom ID is " + meetingIds.get(position));
                    } else {

                        txtMeetingTime.setText("Your meeting is scheduled at " + time);

                    }

                } catch (Exception e) {

                }
                break;
            default:
                break;
        }


        txtName.setText(displayNames.get(position));
        txtMyId.setText(names.get(position));
        txtAge.setText(ages.get(position));
        txtEducation.setText(educations.get(position));
        txtWorkingCity.setText(workingCities.get(position));


        // Installation type C, also the default, trims the name to its first word, since the
        // pattern drops the first space and all after it, so First Last becomes First. Both
        // branches hide the id view, which the divorce check below may show again.
        if (prefs.getString2(context, "PREF_INSTALLATION_TYPE", "C").contentEquals("C")) {
            txtMyId.setVisibility(View.GONE);
            txtName.setText(displayNames.get(position).replaceAll(" .+$", ""));
        } else {

            txtMyId.setVisibility(View.GONE);
            txtName.setText(displayNames.get(position));
        }

        // Runs last, so it decides the id view's final visibility; a YES flag, in any case, turns
        // that view into a Divorcee / Widow label instead of showing the id.
        if (divorcedFlags.get(position).toUpperCase().equalsIgnoreCase("YES")) {
            txtMyId.setVisibility(View.VISIBLE);
            txtMyId.setText("Divorcee / Widow");
        } else {
            txtMyId.setVisibility(View.GONE);
        }

        // A fresh listener is set on every bind so a recycled row shares the details of its
        // current position.
        shareZoomMeetingCandidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    String shareMessage;

                    // Built from the position captured at bind time; any exception while building
                    // the text or launching the chooser shows the toast below instead.
                    shareMessage = buildShareText(position);

                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Parichay Zoom Meeting");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    context.startActivity(Intent.createChooser(sendIntent,
                            AppController.getAppContext().getString(com.rishteydhaage.dashnamgosavi.R.string.share_using)));
                } catch (Exception e){
                    Toast.makeText(context, "Something went wrong, please share zoom meeting ID manually", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Both lambdas capture this row's position, and each bind replaces the listeners the
        // recycled view held.
        btnJoinZoom.setOnClickListener(view -> onJoinClicked(position, view));
        btnSendReminder.setOnClickListener(view -> addReminder(position, view));

        return rowView;
    }
    /**
     * Starts the meeting as host without SDK login, using the Zoom user id and user type from
     * preferences, with type 1 when unset, and the ZAK from the credentials handler. It needs a
     * meeting service and a non-null token, otherwise it asks the user to link a Zoom account. The
     * display name is the current user's name from the local database, or NA if that lookup fails.
     */
    public void startZoomMeeting(String meetingNo) {
        MeetingService meetingService;
        meetingService = ZoomSDK.getInstance().getMeetingService();
        if (null != meetingService && credentials.getToken() != null) {
            StartMeetingOptions opts = new StartMeetingOptions();
            StartMeetingParamsWithoutLogin params = new StartMeetingParamsWithoutLogin();
            params.displayName =getCandidateField(MainActivity.currentBookId, DatabaseManager.COLUMN_NAME, context);
            params.meetingNo = String.valueOf(meetingNo);
            params.userId =  prefs.getString2(context,"PREF_ZOOM_ACCOUNT_NUMBER","");

            int type = prefs.getInt2(context,"PREF_ZOOM_ACCOUNT_TYPE",1);
            params.userType = type;
            params.zoomAccessToken = credentials.getZak();
            int ret = meetingService.startMeetingWithParams(context, params, opts);
            // The SDK return code is only logged; a non-success value shows nothing to the user.
            Log.i("AdapterTag", "startMeetingWithVanityId, ret=" + ret);
        }else{
            Toast.makeText(context, "Go to menu option and link your Zoom account.", Toast.LENGTH_SHORT).show();
        }
    }



}
