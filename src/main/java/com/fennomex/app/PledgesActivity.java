/*
 * Lets the user pick a pledge amount from a fixed list, submit it to the server with the device id
 * and last network location, and keep a running total of submitted pledges in the "FCPM"
 * preferences. onCreate sets up location updates and analytics, then InitializeGUI wires the views
 * and reads the current Stream from MyApplication. A spinner pick fills the pledge field and
 * selectedPledgeCode. Submit hands the field's text and mHandler to ServerRequest, and a success
 * message on mHandler adds that code to the stored total and resets the field. Play and pause
 * start or stop the background audio service through the intent kept in MyApplication.
 */
package com.fennomex.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fennomex.app.global.MyApplication;
import com.fennomex.app.request.classes.ServerRequest;
import com.fennomex.app.storages.Stream;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class PledgesActivity extends Activity implements LocationListener {
	private Button backBtn, SubmitBtn;
	private TextView pledgeNumber, nextStream, pledgeCode, SelectedPledgeTxt;
	private WebView pledgeTxt;
	private Button playBtn, pauseBtn;
	private Spinner spinner;
	/**
	 * Amount the user last picked in the spinner; 0 until the first real pick, and the value added
	 * to the stored total on success.
	 */
	private int selectedPledgeCode;
	private ArrayList<String> pledgeCodeList;
	private SharedPreferences app_preferences;
	private Editor editor_preferences;
	/**
	 * False until the spinner's first onItemSelected call; that call comes from the adapter's
	 * initial selection and is skipped so it does not fill the pledge field.
	 */
	private boolean isComeFirst;
	private String fcpmFile = "FCPM";
	private ServerRequest serverRequest;
	private GoogleAnalyticsTracker tracker;
	private ArrayAdapter<String> spinnerAdapter;
	private Intent playbackServiceIntent;
	private MyApplication myApp;
	private Stream streamObj;
	/**
	 * Last network fix from onLocationChanged; both stay 0.0 until a fix arrives and are sent as
	 * strings with each pledge.
	 */
	public double latitute, longitude;
	LocationManager locationManager;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pledges_activity);

		// Asks for both location permissions only when neither is granted yet; request code 101 is
		// matched in onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(getApplicationContext(),
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(getApplicationContext(),
						Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat
					.requestPermissions(
							this,
							new String[] {
									Manifest.permission.ACCESS_FINE_LOCATION,
									Manifest.permission.ACCESS_COARSE_LOCATION },
							101);
		}
		locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		// Without either permission, updates start from onRequestPermissionsResult once one is
		// granted.
		if (ContextCompat.checkSelfPermission(getApplicationContext(),
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(getApplicationContext(),
						Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 5000, 5, this);

		tracker = GoogleAnalyticsTracker.getInstance();
		// start the tracker
		tracker.startNewSession("UA-XXXXXXXX-X", 30, this);
		tracker.trackPageView("/Pledge");
		InitializeGUI();
		// Reset after InitializeGUI so the spinner's first selection callback, delivered later,
		// counts as the initial one and is ignored.
		isComeFirst = false;

	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only arg1 10 is acted on, as a successful pledge; any other value is ignored.
			switch (msg.arg1) {

			case 10:
				myApp = (MyApplication) getApplicationContext();
				if (myApp != null) {
					streamObj = myApp.getStream();
					streamObj.setUserpledgeCount(String
							.valueOf(selectedPledgeCode));
					pledgeCode.setText("" + streamObj.getPledgecount());
					// Restores the placeholder text, which the submit handler treats as nothing
					// selected, so another submit needs a new pick first.
					pledgeNumber.setText("ENTER YOUR PLEDGES");
					Toast.makeText(PledgesActivity.this, "Pledge Successful",
							Toast.LENGTH_SHORT).show();

					// Add the pledge count to the total kept in preferences
					int oldValue = Integer.valueOf(app_preferences.getString(
							"PledgeCode", "0"));

					// Example: stored total "300" and selectedPledgeCode 200 give 500, saved back
					// as the string "500"; a missing key counts as 0.
					int newValue = selectedPledgeCode + oldValue;

					editor_preferences = app_preferences.edit();
					editor_preferences.putString("PledgeCode",
							String.valueOf(newValue));
					editor_preferences.commit();
					// The pick is used up, so onResume does not show it again in the pledge field.
					myApp.setCurrentSelectedPledgeCode("");

					SelectedPledgeTxt.setText("MY PLEDGE  "
							+ streamObj.getUserpledgeCount() + "");

				} else {
					System.out.println("MyApplication tag null");
				}
				System.out.println("Print the Message Value :" + msg.arg1);
				break;

			default:
				break;
			}
		}

	};

	private void InitializeGUI() {
		myApp = (MyApplication) getApplicationContext();
		app_preferences = getSharedPreferences(fcpmFile, MODE_PRIVATE);
		backBtn = (Button) findViewById(R.id.PledgeBackBtn);
		SubmitBtn = (Button) findViewById(R.id.PledgesSubmitBtn);
		pledgeNumber = (TextView) findViewById(R.id.PledgeCode);
		nextStream = (TextView) findViewById(R.id.DateTxtPledges);
		pledgeCode = (TextView) findViewById(R.id.TotalPledgesCodeTxt);
		playBtn = (Button) findViewById(R.id.playBtnPledges);
		pauseBtn = (Button) findViewById(R.id.pauseBtnPledges);
		pledgeTxt = (WebView) findViewById(R.id.PledgeContentTxtDescription);
		spinner = (Spinner) findViewById(R.id.SpinnerPledge);
		SelectedPledgeTxt = (TextView) findViewById(R.id.SelectedPledgeCode);

		fillPledgeCodeList();

		// The spinner shows the fixed amounts; clicking the pledge field opens it through
		// performClick.
		spinnerAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, pledgeCodeList);

		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(spinnerAdapter);

		/**
		 * Set the button listeners.
		 */
		pledgeNumber.setOnClickListener(buttonClick);
		SubmitBtn.setOnClickListener(buttonClick);
		backBtn.setOnClickListener(buttonClick);
		playBtn.setOnClickListener(buttonClick);
		pauseBtn.setOnClickListener(buttonClick);

		if (myApp != null) {
			streamObj = myApp.getStream();

			if (streamObj != null) {
				showNextStream(streamObj);
				pledgeCode.setText(" " + streamObj.getPledgecount());
				playbackServiceIntent = myApp.getBroadCastServiceIntent();
				// The pledge text is wrapped in a white font tag and the WebView background made
				// transparent so it reads on the screen's own background.
				pledgeTxt.loadData("<font color='white'>" + streamObj.getPledgetext() + "</font>",
						"text/html", "UTF-8");

				pledgeTxt.setBackgroundColor(0x00000000);

				System.out.println("Text displayed in the TextView :"
						+ streamObj.getPledgetext());

			} else {

				nextStream.setText("Not Available");
			}

		}

		// Play and pause share one spot: only one is visible, chosen by whether the audio service
		// is already running.
		if (!isRunning()) {
			playBtn.setVisibility(View.VISIBLE);
			pauseBtn.setVisibility(View.INVISIBLE);

		} else {
			playBtn.setVisibility(View.INVISIBLE);
			pauseBtn.setVisibility(View.VISIBLE);
		}

		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The first call comes from the initial selection, not from the user
				if (isComeFirst) {
					pledgeNumber.setText(parent.getItemAtPosition(position)
							.toString());
					// Every item string comes from fillPledgeCodeList and is a whole number, so
					// this parse succeeds.
					selectedPledgeCode = Integer.valueOf(parent
							.getItemAtPosition(position).toString());
					System.out.println("Print the Selected Number :"
							+ parent.getItemAtPosition(position).toString());
				}
				isComeFirst = true;
				System.out.println("Print the Item Value :"
						+ parent.getItemAtPosition(position).toString());

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

	}

	/**
	 * Fixed pledge amounts from 50 to 5000, stored as strings for the ArrayAdapter; a selection
	 * parses them back to int.
	 */
	private void fillPledgeCodeList() {
		pledgeCodeList = new ArrayList<String>();
		pledgeCodeList.add("50");
		pledgeCodeList.add("100");
		pledgeCodeList.add("200");
		pledgeCodeList.add("300");
		pledgeCodeList.add("400");
		pledgeCodeList.add("500");
		pledgeCodeList.add("600");
		pledgeCodeList.add("700");
		pledgeCodeList.add("800");
		pledgeCodeList.add("900");
		pledgeCodeList.add("1000");
		pledgeCodeList.add("2000");
		pledgeCodeList.add("3000");
		pledgeCodeList.add("4000");
		pledgeCodeList.add("5000");
	}

	private void showNextStream(Stream streamObj) {

		try {

			// The date is shown as the Stream returns it; any exception is only logged, leaving
			// the previous text in place.
			nextStream.setText("NEXT STREAM "+streamObj.getNextstreamdt());

		} catch (Exception e) {
			System.out
					.println("Exception portion on Date Format Convertation time");
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Preselect the Given Number from App Class
		if (myApp.getCurrentSelectedPledgeCode() != null
				&& myApp.getCurrentSelectedPledgeCode().length() > 0)
			pledgeNumber.setText(myApp.getCurrentSelectedPledgeCode());

		// Shows the last pledge recorded on the shared Stream, which mHandler sets after a
		// successful submit.
		if (myApp.getStream() != null
				&& myApp.getStream().getUserpledgeCount().length() > 0) {
			SelectedPledgeTxt.setText("MY PLEDGE  "
					+ streamObj.getUserpledgeCount() + "");
		}

		// A pledgeOn value of "0", in any case, turns submitting off; a null Stream or null flag
		// leaves it on.
		if (myApp.getStream() != null && myApp.getStream().getPledgeOn() != null && myApp.getStream().getPledgeOn().equalsIgnoreCase("0")) {
			SubmitBtn.setClickable(false);
		} else {
			SubmitBtn.setClickable(true);
		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Clear the Selectd Pledge After that page is Destoryed and when it's
		// comes next time don't show automatically

		myApp.setCurrentSelectedPledgeCode("");
		// Stops the updates registered in onCreate or onRequestPermissionsResult so the listener
		// is not kept after the activity ends.
		locationManager.removeUpdates(this);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// 101 asks for both location permissions; either one is enough for the network provider.
		for (int result : grantResults) {
			if (requestCode == 101 && result == PackageManager.PERMISSION_GRANTED) {
				locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 5000, 5, this);
				// Returns after the first granted result so updates are registered only once.
				return;
			}
		}
	}

	View.OnClickListener buttonClick = new View.OnClickListener() {// Create
																	// an
																	// anonymous
																	// implementation
																	// of
																	// OnClickListener
		public void onClick(View v) {
			if (v == backBtn) {
				onBackPressed();
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
			} else if (v == SubmitBtn) {

				tracker.trackEvent(
						"Pledge Actions", // Category
						"button_pressed_Android", // Action
						"Submit button clicked on Pledge Screen", // Label
						0); // Value

				// The placeholder means no amount has been picked since the screen opened or since
				// the last successful pledge.
				if (pledgeNumber.getText().toString()
						.equalsIgnoreCase("ENTER YOUR PLEDGES")) {

					Toast.makeText(PledgesActivity.this,
							"Please first select pledges ", Toast.LENGTH_SHORT)
							.show();
				} else {

					serverRequest = new ServerRequest(PledgesActivity.this);
					// The ANDROID_ID is passed in the versionnumber argument of setPledgesData.
					String versionnumber = Settings.Secure.getString(
							getContentResolver(), Settings.Secure.ANDROID_ID);
					// The amount sent is the field's text, not selectedPledgeCode; mHandler
					// receives the outcome.
					serverRequest.setPledgesData(pledgeNumber.getText()
							.toString(), versionnumber, String.valueOf(latitute), String.valueOf(longitude), myApp,
							mHandler);

				}

			}

			else if (v == pledgeNumber) {
				// Display the List Of the Pledge Numbers
				spinner.performClick();

			} else if (v == playBtn) {

				playBtn.setVisibility(View.INVISIBLE);
				pauseBtn.setVisibility(View.VISIBLE);
				PlayAudio();

			} else if (v == pauseBtn) {
				pauseBtn.setVisibility(View.INVISIBLE);
				playBtn.setVisibility(View.VISIBLE);
				stopAudio();

			}

		}
	};

	private void PlayAudio() {

		System.out.println("Print the isRunning or Not in else " + isRunning());

		// Starting is skipped when the service already runs, or when no intent was stored because
		// the Stream was missing when the screen opened.
		if (!isRunning()) {

			if (playbackServiceIntent != null)
				startService(playbackServiceIntent);
		}

	}

	private void stopAudio() {

		// Does nothing when no intent was stored, since the Stream was missing when the screen
		// opened.
		if (playbackServiceIntent != null) {
			stopService(playbackServiceIntent);
		}

	}

	/**
	 * Scans every running service for the BackgroundAudioService class name; true on the first
	 * match, false if none matches.
	 */
	private boolean isRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.fennomex.app.streaming.BackgroundAudioService"
					.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Each fix overwrites both coordinates; the next submit sends whatever was received last.
		latitute = location.getLatitude();
		longitude = location.getLongitude();
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

}
