/*
 * Shows a full-screen splash screen and, after a two-second pause on a background thread, opens
 * MainActivity when a Firebase user is signed in or ChooserActivity when none is. Opening
 * MainActivity also forwards any notification extras and records this device's last-online time.
 * While the pause runs, onCreate starts a public-IP lookup whose result is saved to preferences,
 * and it prepares the Zoom credential objects. onResume handles an OAuth redirect: it exchanges
 * the authorization code for tokens, stores them, requests the ZAK and user, and reports the
 * outcome in a toast. The zoomLinked flag is set from a stored token or from a successful
 * exchange.
 */
package com.melvenix.vadhuvarsuchak.registration;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.melvenix.vadhuvarsuchak.zoom.api.model.ZoomUser;
import com.melvenix.vadhuvarsuchak.zoom.utils.CredentialsHandler;
import com.melvenix.vadhuvarsuchak.zoom.utils.PreMeetingService;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.rishteydhaage.dashnamgosavi.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import us.zoom.sdk.ZoomSDK;

import app.common.AppUtils;
import app.common.MeetingKeys;
import app.common.PreferenceStore;
import app.common.ZipDataLoader;
import profilesync.ProfileSyncManager;

public class SplashActivity extends AppCompatActivity {

	/*
	 * A native method that is implemented by the 'native-lib' native library,
	 * which is packaged with this application.
	 */
	public native static String stringFromJNI();

	/**
	 * Created in onCreate; IpAddressFetcher uses it to save the fetched address.
	 */
	PreferenceStore prefs;
	/**
	 * Set in onCreate before the splash thread starts, because that thread builds intents and
	 * looks up the Android ID with it.
	 */
	Context context;
	private static final String TAG = "SplashActivity";
	private ZoomSDK zoomSdk;
	private PreMeetingService preMeetingService;
	private CredentialsHandler credentialsHandler;
	private ZoomUser zoomUser;
	
	// Used to load the 'native-lib' library on application startup.
	static {
		// Runs when the class loads, so stringFromJNI is bound before any instance exists; if the
		// library is missing, loading the class fails.
		System.loadLibrary("native-lib");
	}
	
	private void startSplashDelay(){
		
		// The routing work runs on this plain thread rather than the UI thread, and startActivity
		// and finish are called from here.
		Thread timerThread = new Thread()
		{
			public void run(){
				try{
					// Gives the splash a fixed 2000 ms display; an interrupt skips to the outer
					// catch and no screen is opened.
					sleep(2000);
					try{
						//Check if user is logged in
						FirebaseAuth auth;
						auth = FirebaseAuth.getInstance();
						currentUser = auth.getCurrentUser();

						if(currentUser != null){
							//User is already registered
							updateDeviceLastOnline();
							Intent intent =  new Intent(context, MainActivity.class);
							// Launch extras, such as those from a notification, are renamed:
							// notification_title becomes title and notification_message becomes
							// message; url is copied only when it is present.
							if(getIntent().getExtras() != null) {
								BaseBundle baseBundle = getIntent().getExtras();
								String title = baseBundle.getString("notification_title");
								String message = baseBundle.getString("notification_message");
								String url = baseBundle.getString("url");
								intent.putExtra("title", title);
								intent.putExtra("message", message);
								if (url != null) intent.putExtra("url", url);
							}
							ZipDataLoader.startSync(context, "SplashActivity", false);
							startActivity(intent);
							finish();
						}else{
							//User is not registered
							Intent intent = new Intent(getBaseContext(),ChooserActivity.class);
							startActivity(intent);
							finish();
						}
					}catch(Exception e){
						e.printStackTrace();
						// Any failure while routing closes the splash without opening another
						// screen.
						finish();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		};
		timerThread.start();
	}
	
	String emptyText = "";
	private String pendingText = "";

	/**
	 * A null result is ignored, the literal "error" asks the user to sign in again, and any other
	 * string is stored as the ZAK.
	 */
	private void handleZakResult(String zak) {
		if (zak != null) {
			if (zak.equals("error")) {
				Toast.makeText(this, "It looks like there was another login on a different device. Please, enter your credentials once again.", Toast.LENGTH_LONG).show();
			} else {
				Log.d(TAG, "zak success");
				credentialsHandler.setZak(zak);
			}
		}
	}

	/**
	 * Replaces the stored user even when the result is null.
	 */
	private void handleUserResult(ZoomUser user) {
		zoomUser = user;
		if (user != null) {
			Log.d(TAG, "user success");
		}
	}

	private boolean zoomLinked = false;
	/**
	 * Zero means success; any other code is shown in the toast, and onResume passes 100 for
	 * failures. On success, the SDK initialization check only decides whether a warning toast
	 * appears.
	 */
	private void onZoomSDKLoginResult(long result) {
		if (result != 0L) {
			Toast.makeText(this, "Failed to link Zoom. Error: " + result, Toast.LENGTH_LONG).show();
		}else{
			zoomLinked = true;
			Toast.makeText(this, "Zoom account linked successfully.", Toast.LENGTH_LONG).show();
            try{
				if(!ZoomSDK.getInstance().isInitialized()){
					Toast.makeText(this, "Failed to initialize Zoom services", Toast.LENGTH_LONG).show();
				}
			}catch(Exception e){
            	Log.d(TAG,e.toString());
			}
		}
	}

	/**
	 * Issues both requests back to back without waiting; each result comes back through its own
	 * handler.
	 */
	private void requestZAK() {
		preMeetingService.requestZak(this::handleZakResult);
		preMeetingService.getUser(this::handleUserResult);
	}

	FirebaseUser currentUser;
	/**
	 * Reads users/<uid> once, looks for the "Devices" child and then the entry keyed by this
	 * Android ID. It writes the timestamp and version only when that entry's UserIMEINumber equals
	 * the Android ID, and it writes them once per child of the entry.
	 */
	public void updateDeviceLastOnline(){
		
		try {
			FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
			DatabaseReference databaseRootRef = FirebaseDatabase.getInstance().getReference();
			// When no user is signed in this throws, and the empty outer catch ends the method
			// without doing anything.
			String strTempToken = FirebaseAuth.getInstance().getCurrentUser().getUid();
			databaseRootRef.child(MeetingKeys.usersNodeKey).child(strTempToken).addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot snapshot) {
					if(snapshot.exists()){
						try{
							for (DataSnapshot snapNode : snapshot.getChildren()){
								if(snapNode.getKey().contentEquals("Devices")){
									for (DataSnapshot deviceEntry : snapNode.getChildren()) {
										if(deviceEntry.getKey().contentEquals(AppUtils.getAndroidId(context))) {
											for (DataSnapshot deviceEntryTwo : deviceEntry.getChildren()) {
												AppUtils.logDebug(" Details in splash " + deviceEntryTwo.getKey(), deviceEntryTwo.getValue().toString());
												String UserDeviceUsageState = (String) deviceEntry.child("UserIMEINumber").getValue();
												AppUtils.logDebug("UserDeviceUsageState", UserDeviceUsageState);
												if(UserDeviceUsageState.contentEquals(AppUtils.getAndroidId(context))) {
													//Send time
													databaseRootRef.child(MeetingKeys.usersNodeKey).child(user.getUid()).child("Devices").child(AppUtils.getAndroidId(context)).child("UserLastOnline").setValue("" + System.currentTimeMillis()/1000);
													databaseRootRef.child(MeetingKeys.usersNodeKey).child(user.getUid()).child("Devices").child(AppUtils.getAndroidId(context)).child("UserAppVersion").setValue("4.59.2301021058");
												}
											}
										}
									}
								}
							}
						}catch(Exception e){e.printStackTrace();}
					}
				}
				@Override
				public void onCancelled(DatabaseError error) {
				}
			});
		}catch(Exception e){}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		prefs = new PreferenceStore();
		setContentView(R.layout.activity_splash);
		// Assigned before startSplashDelay, so the thread never sees a null context.
		context = this;
		ProfileSyncManager profileSyncManager = new ProfileSyncManager();
		profileSyncManager.syncValueFromFirebase(MeetingKeys.changeServerSyncTimeKey, "PREF_CHANGE_SERVER_SYNC_TIME ","21600");
		startSplashDelay();
		// In non-debuggable builds, FLAG_SECURE keeps this window out of screenshots and screen
		// recordings.
		if (! AppUtils.isDebuggable(context)) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
					WindowManager.LayoutParams.FLAG_SECURE);
		}

		if(AppUtils.isNetworkAvailable(context)) {
			// The lookup starts only when a network is available; the result is saved later on the
			// UI thread.
			new IpAddressFetcher().execute(getString(R.string.public_ip_url));
		}

		// The singleton is initialized before it is fetched below, so onResume can read and write
		// tokens through credentialsHandler.
		CredentialsHandler.getInstance().init(getApplicationContext());
		zoomSdk = ZoomSDK.getInstance();
		preMeetingService = new PreMeetingService();
		credentialsHandler = CredentialsHandler.getInstance();

		// A token already on file counts as an existing link.
		if (credentialsHandler.getToken() != null) {
			zoomLinked = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Uri data = getIntent().getData();
		if (data != null) {
			// The query is removed before logging, so the authorization code is not written to the
			// log.
			Log.d("OAuth", data.buildUpon().clearQuery().build().toString());
		}

		// Only a redirect URI that starts with this address is treated as an OAuth result.
		if (data != null && data.toString().startsWith("https://app.example/zoomredirect1.php")) {
			String code = data.getQueryParameter("code");
			if (code != null) {
				Log.d("OAuth", "Here is the authorization code!");
				// A null token is reported as failure code 100. Otherwise the tokens are stored
				// first, then the ZAK and user are requested, and then success is reported.
				preMeetingService.requestToken(code, (token, refreshToken) -> {
					if (token != null) {
						credentialsHandler.setToken(token, refreshToken);
						requestZAK();
						onZoomSDKLoginResult(0L);
					} else {
						onZoomSDKLoginResult(100L);
					}
				});
			} else if (data.getQueryParameter("error") != null) {
				// Something went wrong
				onZoomSDKLoginResult(100L);
				Log.d("OAuth", data.getQueryParameter("error"));
			}
		}
	}

	/**
	 * Runs a GET on the URL in args[0] with 15-second connect and read timeouts, and returns the
	 * body or null after an IOException.
	 */
	public class IpAddressFetcher extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... args) {
			String url = args[0];
			HttpURLConnection conn = null;
			try {
				URL aURL = new URL(url);
				conn = (HttpURLConnection) aURL.openConnection();
				conn.setRequestMethod("GET");
				conn.setReadTimeout(15000);
				conn.setConnectTimeout(15000);
				conn.connect();
				try (InputStreamReader isr = new InputStreamReader(conn.getInputStream());
					 BufferedReader bufferedReader = new BufferedReader(isr)) {
					StringBuilder stringBuilder = new StringBuilder();
					String line;
					while ((line = bufferedReader.readLine()) != null) {
						// readLine drops line breaks, so a body with several lines is joined into
						// one string.
						stringBuilder.append(line);
					}
					return stringBuilder.toString();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(String data) {
			super.onPostExecute(data);
			if (data != null) {
				Log.e(SplashActivity.class.getSimpleName(), data);
				// Runs on the UI thread and saves the address only when the lookup returned a
				// body.
				prefs.putString(context, "PREF_USER_IP_ADDRESS", data);

			}

		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
