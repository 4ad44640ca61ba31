package com.fennomex.app;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fennomex.app.global.MyApplication;
import com.fennomex.app.request.classes.ServerRequest;
import com.fennomex.app.request.classes.URLAddress;
import com.fennomex.app.storages.RequestFinish;
import com.fennomex.app.streaming.BackgroundAudioService;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * Splash screen. It runs a fixed progress delay while the stream request loads in parallel, then
 * routes to the next screen.
 */
public class SplashActivity extends Activity implements RequestFinish{
	private GoogleAnalyticsTracker tracker;
	private ImageView linkImg;
	private boolean isClickOnLink = false;
	private boolean isThreadFinish = false;
	private ServerRequest serverRequest;
	private MyApplication myApp;
	private ProgressBar pb_progressBar;
	String notifTitle = "FCPM";
	String notifMessage = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		myApp = (MyApplication) getApplicationContext();
		pb_progressBar = (ProgressBar) findViewById(R.id.pb_progressbar);
		linkImg = (ImageView) findViewById(R.id.LinkBottomImage);

		// Start the session on creation of the App.

		// Get the tracker singleton
		tracker = GoogleAnalyticsTracker.getInstance();
		// start the tracker
		tracker.startNewSession("UA-XXXXXXXX-X", 30, this);
		tracker.trackPageView("/Splash");

		// Any extras at all mark this launch as coming from a notification. A missing title or
		// message becomes null.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			myApp.setComeFromNotification(true);
			notifTitle = extras.getString("title");
			notifMessage = extras.getString("message");

			System.out.println("Print the Notification Time :"
					+ extras.getString("NotificationClicktime"));
		}

		InitializeGCM();

		linkImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isClickOnLink = true;
				tracker.trackEvent(
						"Splash Actions", // Category
						"button_pressed_Android", // Action
						"Sponsor button clicked on Splash Screen", // Label
						0); // Value			
				
				Intent intent = new Intent(SplashActivity.this,
						ShowWebviewActivity.class);
				intent.putExtra("Link", "http://www.sponsor.example");
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);
			}
		});

		pb_progressBar.setMax(100);
		String androidId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// The request name "Stream" must match the name checked in requestFinished.
		serverRequest = new ServerRequest(SplashActivity.this, "no");
		serverRequest.setRequestFinishListener(this);
		serverRequest.AnnounceMentClick(SplashActivity.this, "Stream",
				"getStreamurl.php?deviceid=" + androidId);

		System.out.println("getStreaming URL :getStreamurl.php?deviceid=="
				+ androidId);
		new LoadViewTask().execute();

	}

	/**
	 * Listens for pushed messages and asks the push service for this device's registration id,
	 * which GCMReceiver sends to the server.
	 */
	public void InitializeGCM() {
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				GCMReceiver.DISPLAY_MESSAGE_ACTION));
		Intent registration = new Intent("com.google.android.c2dm.intent.REGISTER");
		registration.setPackage("com.google.android.gsf");
		registration.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0));
		registration.putExtra("sender", URLAddress.GCM_SENDER_ID);
		startService(registration);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mHandleMessageReceiver);
		// Stopping the tracker is wrapped in a try so that an analytics failure cannot break
		// destruction.
		try {

			// Stop the tracker when it is no longer needed.
			tracker.dispatch();
			tracker.stopSession();
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("onResume of the splash");
		// Coming back from the link page: go on once the splash delay is over
		if (isClickOnLink) {
			isClickOnLink = false;
			if(isThreadFinish){
				startActivity(new Intent(this, HomeActivity.class));
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);
			}
			

		}
			

	}

	class LoadViewTask extends AsyncTask<Void, Integer, Void> {

		// The code to be executed in a background thread.
		@Override
		protected Void doInBackground(Void... params) {
			// Nothing calls notify on this monitor, so each wait lasts its full 600 ms. Counter
			// values 0 to 10 give 11 waits, about 6.6 s in total. The progress published is 10,
			// 20, ... 110.
			try {
				/* This just delays the thread eleven times, 600 milliseconds
				 * each, and updates the current progress.
				 */
				synchronized (this) {
					// Initialize an integer (that will act as a counter) to
					// zero
					int counter = 0;
					// While the counter is at most ten
					while(counter <= 10) {
						// Wait 600 milliseconds
						this.wait(600);
						// Increment the counter
						counter++;
						// Set the current progress.
						// This value is going to be passed to the onProgressUpdate() method.
						publishProgress(counter*10);
					}
				}
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}
		// Update the progress
		@Override
		protected void onProgressUpdate(Integer... values) {
			//set the current progress of the progress bar
			if (values[0]<=100) {
				pb_progressBar.setProgress(values[0]);
			} 
		}
		// after executing the code in the thread
		@Override
		protected void onPostExecute(Void result) {
		// This flag is set before the link check so that onResume can finish the navigation if the
		// user is still on the link page.
		isThreadFinish = true;
		 
		if (!isClickOnLink) {
		
			if (myApp!= null && myApp.isComeFromNotification()) {
				
				// An actionId of "announcement" or "event" (any case) opens AnnouncementActivity
				// and leaves comeFromNotification and actionId unchanged. Any other actionId
				// clears both before going home with the notification text.
				if(myApp.getActionId() != null && !myApp.getActionId().equals("") && (myApp.getActionId().equalsIgnoreCase("announcement")||myApp.getActionId().equalsIgnoreCase("event"))){					
				
					Intent intent = new Intent(SplashActivity.this, AnnouncementActivity.class);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_left);
				}else{
					myApp.setComeFromNotification(false);
					myApp.setActionId("");
					Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
					intent.putExtra("notiftitle", notifTitle);
					intent.putExtra("notifMessage", notifMessage);	
					startActivity(intent);
					// close this activity
					finish();
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_left);
				}
						
			} else {
				Intent intent = new Intent(SplashActivity.this, HomeActivity.class);			
				startActivity(intent);
				// close this activity
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);
							
			}
		}
		
		}
	}
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String newMessage = intent.getExtras().getString("message");
			System.out.println("on recieve Msg is "+newMessage);
		}
	};

	

	/**
	 * Builds the audio service intent from the stream URL and stores it with the stream on the
	 * application. The service is not started here. Until this runs, the app holds no stream and
	 * no service intent.
	 */
	@Override
	public void requestFinished(String requestName) {
		if (requestName.equalsIgnoreCase("Stream")) {
		
		
			Intent serviceIntent = new Intent(getApplicationContext(),
					BackgroundAudioService.class);

			serviceIntent.putExtra("StreamLink", serverRequest
					.getStreamObject().getAudiourl());
			myApp.setStream(serverRequest.getStreamObject());
			myApp.setBroadCastServiceIntent(serviceIntent);
			
		}
	}

}
