/*
 * Shows one announcement or event picked elsewhere, read from the shared MyApplication object,
 * with the next stream date and play/pause controls for a background audio service. onCreate opens
 * an analytics session and then calls InitializeGUI. InitializeGUI binds the views, sizes the HTML
 * description view from the detail background bitmap, and fills the text fields according to the
 * selected item's kind. It also sets the button pair to match whether the service is running. Play
 * and pause swap the two buttons and start or stop the service through the intent held by
 * MyApplication, and isRunning finds that service by class name.
 */
package com.fennomex.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennomex.app.global.MyApplication;
import com.fennomex.app.storages.AnnounceEventParent;
import com.fennomex.app.storages.Announcement;
import com.fennomex.app.storages.Event;
import com.fennomex.app.storages.Stream;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

@SuppressLint("SimpleDateFormat")
public class DetailActivity extends Activity {

	private TextView StreamTxt, titleTxt, pageTitle, pageDate, eventVanues;
	private WebView pageDescription;
	private Stream stream;
	private RelativeLayout scrollLayout;
	private Button backBtn, playBtn, pauseBtn;
	private MyApplication myApp;
	private Intent playbackServiceIntent;
	private AnnounceEventParent currentListSelectedObj;
	private int detailWidth, detailHeight;
	private GoogleAnalyticsTracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_activity);
		tracker = GoogleAnalyticsTracker.getInstance();
		// Opens an analytics session with a dispatch period argument of 30 before the page view on
		// the next line is recorded.
		tracker.startNewSession("UA-XXXXXXX-X", 30, this);
		tracker.trackPageView("/Detail");
		InitializeGUI();

	}

	private void InitializeGUI() {
		myApp = (MyApplication) getApplicationContext();
		titleTxt = (TextView) findViewById(R.id.DetailTitleTxt);
		pageTitle = (TextView) findViewById(R.id.PageTitle);
		pageDescription = (WebView) findViewById(R.id.pageDescription);
		pageDate = (TextView) findViewById(R.id.pageDate);
		eventVanues = (TextView) findViewById(R.id.pageVanues);

		backBtn = (Button) findViewById(R.id.DetailbackBtnfcpm);
		StreamTxt = (TextView) findViewById(R.id.DateTxtDetail);
		scrollLayout = (RelativeLayout) findViewById(R.id.LayoutBackgroundbg);
		playBtn = (Button) findViewById(R.id.playBtnDetail);
		pauseBtn = (Button) findViewById(R.id.PoseBtnDetail);

		// Size the description view after the detail background image
		Drawable bgMap = this.getResources().getDrawable(R.drawable.detail_bg);
		// The cast assumes detail_bg decodes to a plain bitmap; any other drawable type would
		// throw ClassCastException here.
		Bitmap bitmapOrg = ((BitmapDrawable) bgMap).getBitmap();

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pageDescription
				.getLayoutParams();
		// The view takes the bitmap's width and its height less 20 pixels, so a 480x600 bitmap
		// gives a 480x580 description area.
		lp.height = bitmapOrg.getHeight() - 20;

		lp.width = bitmapOrg.getWidth();

		System.out.println("Print Height :" + bitmapOrg.getHeight());
		System.out.println("Print Width :" + bitmapOrg.getWidth());
		pageDescription.setLayoutParams(lp);

		backBtn.setOnClickListener(buttonClick);
		playBtn.setOnClickListener(buttonClick);
		pauseBtn.setOnClickListener(buttonClick);

		// Without the application object nothing is filled and playbackServiceIntent stays null,
		// so the play and pause buttons only swap visibility.
		if (myApp != null) {
			currentListSelectedObj = myApp.getCurrentListSelectedObj();
			if (currentListSelectedObj != null) {
				stream = myApp.getStream();
				// The stream line is set for both kinds of item; a null stream shows the fallback
				// text.
				showNextStream(stream);
				// isAnnounce picks the cast: true means Announcement, anything else is treated as
				// Event, and only events fill the venue field.
				if (currentListSelectedObj.isAnnounce()) {
					Announcement announCementobj = (Announcement) currentListSelectedObj;
					System.out
							.println("Print the Content of the Webview :" + announCementobj.getLongdescription());
					titleTxt.setText("Announcements");
					showEventDate(announCementobj.getDate());
					pageTitle.setText(announCementobj.getTitle());
					pageDescription.loadData(
							announCementobj.getLongdescription(), "text/html",
							"UTF-8");

				} else {

					Event eventObj = (Event) currentListSelectedObj;
					titleTxt.setText("Events");
					showEventDate(eventObj.getDate());
					pageTitle.setText(eventObj.getTitle());
					System.out.println("Print the Content of the Webview :" + eventObj.getLongdescription());
					pageDescription.loadData(eventObj.getLongdescription(),
							"text/html", "UTF-8");
					eventVanues.setText(eventObj.getVenue());

				}
			}
			playbackServiceIntent = myApp.getBroadCastServiceIntent();
		}

		// The visible button reflects the service state at creation: a running service shows
		// pause, otherwise play.
		if (!isRunning()) {
			playBtn.setVisibility(View.VISIBLE);
			pauseBtn.setVisibility(View.INVISIBLE);
		} else {
			playBtn.setVisibility(View.INVISIBLE);
			pauseBtn.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * The date string is shown as given.
	 */
	private void showEventDate(String date) {
		try {
			pageDate.setText(date);
		} catch (Exception e) {
			System.out
					.println("Exception portion on Date Format Convertation time");
			e.printStackTrace();
		}
	}

	/**
	 * Prefixes the stream's next date, or shows a fallback.
	 */
	private void showNextStream(Stream stream) {

		try {
			if (stream != null)
				StreamTxt.setText("NEXT STREAM " + stream.getNextstreamdt());
			else
				StreamTxt.setText("Not Availabe");
		} catch (Exception e) {
			System.out
					.println("Exception portion on Date Format Convertation time");
			e.printStackTrace();

		}
	}

	View.OnClickListener buttonClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Views are matched by identity against the three buttons bound in InitializeGUI.
			if (v == backBtn) {
				onBackPressed();
				// The slide animation is set right after leaving so the exit slides out to the
				// right.
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
			} else if (v == playBtn) {
				// The buttons swap before the service call, so the display changes even when no
				// intent is available.
				playBtn.setVisibility(View.INVISIBLE);
				pauseBtn.setVisibility(View.VISIBLE);
				PlayAudio();
			} else if (v == pauseBtn) {
				playBtn.setVisibility(View.VISIBLE);
				pauseBtn.setVisibility(View.INVISIBLE);
				stopAudio();
			}
		}
	};

	private void PlayAudio() {
		System.out.println("Print the isRunning or Not in else " + isRunning());
		// Checking again keeps a second tap from starting the service while it already runs.
		if (!isRunning()) {
			if (playbackServiceIntent != null)
				startService(playbackServiceIntent);
		}

	}

	private void stopAudio() {
		if (playbackServiceIntent != null)
			stopService(playbackServiceIntent);
	}

	// Checks whether the background audio streaming service is running
	private boolean isRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service the system will report; the loop
		// returns on the first class-name match.
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.fennomex.app.streaming.BackgroundAudioService".equals(service.service
					.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
