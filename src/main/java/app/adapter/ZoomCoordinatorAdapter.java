/*
 * Lists Zoom meetings for a coordinator and handles the actions on each row. getView fills a row
 * from a ZoomMeetingObject, looks up host and participant names in the local candidate table
 * through getCandidateName, and wires the share, join and feedback buttons to handlers that
 * capture the row position. Joining and giving feedback both require a stored current meeting id
 * preference to be non-empty. Feedback passes a start-time check, a single-choice dialog and a
 * confirmation dialog, then writes the result to Firebase, clears that preference and detaches the
 * meeting list's adapter. getView sets the prefs and context fields, and the handlers use them
 * afterwards.
 */
package app.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.melvenix.vadhuvarsuchak.util.AppController;
import com.melvenix.vadhuvarsuchak.zoom.ZoomCoordinatorActivity;
import com.melvenix.vadhuvarsuchak.zoom.ZoomMeetingObject;
import com.melvenix.vadhuvarsuchak.zoom.ZoomMeetingUISettingHelper;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.rishteydhaage.dashnamgosavi.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;

import app.common.AppUtils;
import app.common.MeetingKeys;
import app.common.PreferenceStore;
import database.DatabaseManager;

public class ZoomCoordinatorAdapter extends BaseAdapter {

	/**
	 * Held by reference; the positions captured by row listeners index into it when a button is
	 * tapped.
	 */
	ArrayList<ZoomMeetingObject> meetings;
	Context context;
	/**
	 * Both button fields are overwritten on each getView, so they refer only to the last bound
	 * row; the handlers rely on the captured position, not on these fields.
	 */
	Button feedbackButton;
	private Button joinButton;
	/**
	 * Assigned in getView, so handlers reached from row clicks find it set.
	 */
	private PreferenceStore prefs;

	public ZoomCoordinatorAdapter(ArrayList<ZoomMeetingObject> meetings) {
		this.meetings = meetings;
	}

	@Override
	public int getCount() {
		return meetings.size();
	}

	@Override
	public Object getItem(int position) {
		// The item for a row is its Zoom meeting id string.
		return meetings.get(position).getZoom_meeting_id();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		prefs = new PreferenceStore();

		// The parent's context is kept for toasts, dialogs, starting the share chooser and the
		// name lookups.
		context = parent.getContext();
		if (view == null) {
			// Rows are inflated only when no recycled view is given; child views are looked up on
			// every bind because no holder is cached.
			LayoutInflater inflater = (LayoutInflater) AppController.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.zoom_coordinator_adapter, null);
		}

		TextView txtParticipant = (TextView) view.findViewById(R.id.txt_zoom_meeting_participant);
		TextView txtMeetingId = (TextView) view.findViewById(R.id.txt_zoom_meeting_id);
		TextView txtHost = (TextView) view.findViewById(R.id.txt_zoom_meeting_host);
		TextView txtTopic = (TextView) view.findViewById(R.id.txt_zoom_meeting_topic);
		TextView txtTime = (TextView) view.findViewById(R.id.txt_zoom_meeting_time);
		TextView shareButton = (TextView) view.findViewById(R.id.txt_share_zoom_meeting);
		feedbackButton = (Button) view.findViewById(R.id.btn_feedback);
		joinButton = (Button) view.findViewById(R.id.btn_join_meeting);

		txtMeetingId.setText(meetings.get(position).getZoom_meeting_id());
		txtTopic.setText(meetings.get(position).getMeeting_topic());
		txtTime.setText(formatMeetingTime(meetings.get(position).getZoom_meeting_timing()));
		// Shows the host id followed by its label column from the local table, or "NA" when no
		// candidate matches.
		txtHost.setText(meetings.get(position).getMeeting_host() + " " +
				getCandidateName(meetings.get(position).getMeeting_host(), DatabaseManager.COLUMN_LABEL, context));
		txtParticipant.setText(meetings.get(position).getMeeting_participant() + "  " +
				getCandidateName(meetings.get(position).getMeeting_participant(), DatabaseManager.COLUMN_LABEL, context));

		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Share Zoom Details
				try {
					Intent intent = new Intent(Intent.ACTION_SEND);
					String shareMessage = buildInviteMessage(position);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, AppController.getAppContext().getString(com.razorpay.R.string.app_name) + " Parichay Zoom Meeting");
					intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
					// The chooser lets the user pick the target app; any exception while building
					// or starting it falls back to a toast asking for a manual share.
					context.startActivity(Intent.createChooser(intent, AppController.getAppContext().getString(R.string.share_using)));
				} catch (Exception e) {
					Toast.makeText(context, "Something went wrong, please take a screenshot and share Meeting ID manually.", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// position is final so the lambdas can capture it; each tap acts on the meeting bound to
		// this row.
		joinButton.setOnClickListener((v)-> onJoinClicked(position, v));

		feedbackButton.setOnClickListener((v)-> onFeedbackClicked(position, v));

		return view;
	}

	/**
	 * A meeting whose time is still ahead only gets a toast; after that, an empty current meeting
	 * id means the meeting is already finished, and only otherwise is the feedback dialog shown.
	 */
	private void onFeedbackClicked(int position, View v) {
		// Alert if the scheduled time of the meeting has not come yet
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMHHmm", Locale.ENGLISH);
		Date eventDate = null;
		Date currentDate = null;
		try {
			eventDate = simpleDateFormat.parse(meetings.get(position).getZoom_meeting_timing());
			// Formatting the current time and parsing it back drops its year and seconds, putting
			// it on the same footing as the meeting time.
			currentDate = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// A meeting whose time cannot be read skips the start check, so it can still be finished.
		if (eventDate != null && eventDate.after(currentDate)) {
			Toast.makeText(context, "Meeting is not yet started.", Toast.LENGTH_LONG).show();
		} else if (prefs.getString2(AppController.getAppContext(), "PREF_CURRENT_ZOOM_MEETING_ID", "").equalsIgnoreCase("")) {
			Toast.makeText(context, "This meeting is already finished, search for new meetings.", Toast.LENGTH_LONG).show();
		} else {
			showFeedbackDialog(position, v);
		}
	}

	private void onJoinClicked(int position, View v) {
		String meetingNumber = meetings.get(position).getZoom_meeting_id();

		// The display name is "Coordinator " plus the saved user name, or "admin" when none is
		// stored.
		String userName = "Coordinator " + prefs.getString2(AppController.getAppContext(), "PREF_USER_NAME", "admin");
		joinMeeting(userName, meetingNumber, meetings.get(position).getZoom_meeting_password());
	}

	private void joinMeeting(String userName, String meetingNo, String password) {
		// An empty current meeting id blocks the join with the same finished message as the
		// feedback path; submitFeedback is where it gets cleared.
		if (prefs.getString2(AppController.getAppContext(), "PREF_CURRENT_ZOOM_MEETING_ID", "").equalsIgnoreCase("")) {
			Toast.makeText(context, "This meeting is already finished, search for new meetings.", Toast.LENGTH_LONG).show();
		} else {
			MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();

			// Without a meeting service from the Zoom SDK, the join is dropped with no message.
			if (meetingService == null) {
				return;
			}

			// Join options come from ZoomMeetingUISettingHelper; the params carry the name, number
			// and password passed to joinMeetingWithParams with the application context.
			JoinMeetingOptions opts = ZoomMeetingUISettingHelper.getJoinMeetingOptions();
			JoinMeetingParams params = new JoinMeetingParams();

			params.displayName = userName;
			params.meetingNo = meetingNo + "";
			params.password = password;

			meetingService.joinMeetingWithParams(AppController.getAppContext(), params, opts);
		}
	}

	private static void selectFeedbackOption(String[] selectedFeedback, List feedbackOptions, DialogInterface dialogInterface, int which) {
		// Stores the chosen option text in slot 0 of the shared one-element array. which indexes
		// the same string-array resource the dialog shows, so it maps onto feedbackOptions.
		selectedFeedback[0] = (String) feedbackOptions.get(which);
	}

	private void confirmFeedback(String[] selectedFeedback, View view, int position, DialogInterface dialogInterface, int which) {
		// The array starts as "", so an empty value means no option was picked and only a toast
		// appears; otherwise a second dialog confirms before anything is saved.
		if (!selectedFeedback[0].equalsIgnoreCase("")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView()
					.getContext());
			builder.setMessage("You are about to finish this meeting with remark " + selectedFeedback[0] + ".");
			builder.setPositiveButton("Ok", (okDialog, okWhich) -> submitFeedback(position, selectedFeedback, okDialog, okWhich));
			builder.setNeutralButton("Back", (backDialog, backWhich) -> dismissDialog(backDialog, backWhich));
			builder.show();
		} else {
			Toast.makeText(context, "Please select your feedback option.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The thank-you toast is shown before the writes, and the setValue calls are not awaited, so
	 * it appears whatever the outcome of the Firebase writes.
	 */
	private void submitFeedback(int position, String[] selectedFeedback, DialogInterface dialogInterface, int which) {
		// feedback confirmed, store the meeting result in firebase

		Toast.makeText(context, "Thank you for the feedback!!", Toast.LENGTH_LONG).show();

		DatabaseReference reference = FirebaseDatabase.getInstance().getReference(MeetingKeys.zoomMeetingResult);
		// Writes the status, finish timestamp and chosen feedback as children of the meeting id
		// under the path in MeetingKeys.zoomMeetingResult.
		reference.child(meetings.get(position).getZoom_meeting_id()).child("meeting_status").setValue("finished");
		reference.child(meetings.get(position).getZoom_meeting_id()).child("meeting_finished").setValue(currentTimestamp());
		reference.child(meetings.get(position).getZoom_meeting_id()).child("meeting_feedback").setValue(selectedFeedback[0]);

		// Clear current meeting id in preference
		prefs.putString(AppController.getAppContext(), "PREF_CURRENT_ZOOM_MEETING_ID", "");

		// Dismiss dialog
		dialogInterface.dismiss();

		// Clear meeting list
		ZoomCoordinatorActivity.lstMeetingTables.setAdapter(null);
	}

	private static void dismissDialog(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}

	private void showFeedbackDialog(int position, View view) {
		// Options are read twice from the same resource, as a List for selectFeedbackOption and as
		// an array for the dialog, so their indexes match.
		final List feedbackOptions = Arrays.asList(AppController.getAppContext().getResources().getStringArray(R.array.zoom_coordinator_report_option));
		String[] options = AppController.getAppContext().getResources().getStringArray(R.array.zoom_coordinator_report_option);

		// The one-element array lets the dialog lambdas share and update the selection; it starts
		// empty, meaning nothing has been picked.
		final String[] selectedFeedback = {""};

		AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
		builder.setTitle("Give feedback for this meeting");
		// -1 opens the dialog with no item checked; Cancel goes to doNothing and the dialog closes
		// on its own.
		builder.setSingleChoiceItems(options, -1, (dialogInterface, which) -> selectFeedbackOption(selectedFeedback, feedbackOptions, dialogInterface, which))
				.setPositiveButton(android.R.string.ok, (dialog, which) -> confirmFeedback(selectedFeedback, view, position, dialog, which)
				).setNegativeButton(android.R.string.cancel, (dialog, which) -> doNothing(dialog, which));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private static void doNothing(DialogInterface dialog, int which) {
	}

	private String currentTimestamp() {
		// Finish timestamp, with the year-month-day date and 24-hour time including seconds, in
		// the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
	}

	/**
	 * Turns an eight-digit day-month-hour-minute string into display text, e.g. "25121830" gives
	 * "25 Dec at 06:30 PM"; a string that fails to parse returns "".
	 */
	public String formatMeetingTime(String time) {
		Date date;
		String formattedDate = "";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMHHmm", Locale.ENGLISH);
		try {
			date = simpleDateFormat.parse(time);
			System.out.println(date);
			formattedDate = new SimpleDateFormat("dd MMM 'at' hh:mm a", Locale.ENGLISH).format(date).toString();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return formattedDate;
	}

	private String buildInviteMessage(int position){
		String shareMessage = "";
		// The invite text uses the host's name column (or "NA"), topic, formatted time, meeting id
		// and passcode.
		shareMessage = getCandidateName(meetings.get(position).getMeeting_host(), DatabaseManager.COLUMN_NAME, context) +
				" is inviting you to a scheduled Zoom meeting.\n\n"
				+ "Topic: " + meetings.get(position).getMeeting_topic() + " \n"
				+ "Time: " + formatMeetingTime(meetings.get(position).getZoom_meeting_timing()) + "\n\n"
				+ "Join Zoom Meeting" + "\n"
				+ "Meeting ID: " + meetings.get(position).getZoom_meeting_id() + "\n" + "Passcode: "
				+ meetings.get(position).getZoom_meeting_password();
		return shareMessage;
	}

	/**
	 * Returns the value of the column named by category for the first row whose id matches myId
	 * ignoring case, or "NA" when nothing matches or any exception is thrown, such as for a null
	 * myId or an unknown column.
	 */
	public String getCandidateName(String myId, String category, Context context) {

		String workingCity = "NA";
		Cursor cursor = null;

		/** Check for same myId*/
		try {
			// "0" or a missing preference reads CompleteData; any other stored value reads
			// CompleteData1.
			String tableName = prefs.getString2(context, "PREF_TABLE_VERSION", "0").equals("0") ?
					"CompleteData" : "CompleteData1";
			// Both sides are uppercased so the match ignores case, and myId is passed as a bound
			// argument rather than joined into the SQL.
			cursor = DatabaseManager.getInstance().getDatabase().rawQuery("SELECT * FROM " + tableName + " WHERE upper(" + DatabaseManager.COLUMN_MY_ID + ") = ?", new String[]{myId.toUpperCase()});
			if (cursor != null) {
				// The early return still runs the finally block, so the cursor is closed.
				if (cursor.getCount() == 0) {
					// Return default value, no matching candidate
					return workingCity;
				}

				// The break keeps only the first matching row's value.
				while (cursor.moveToNext()) {
					workingCity = cursor.getString(cursor.getColumnIndexOrThrow(category));
					AppUtils.logDebug("Name of candidate --->>", workingCity);
					AppUtils.logDebug("ID of candidate --->>", myId);
					break;
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			// Closing in finally releases the cursor on every path, including exceptions.
			if (cursor != null)
				cursor.close();
		}
		return workingCity;
	}
}
