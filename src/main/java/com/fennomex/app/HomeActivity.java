/*
 * Drives the app's home screen: it fills pledge counts and the next-stream text from the
 * application's shared Stream object, and sends every button tap through one click listener to
 * other screens, web pages, mail or SMS apps, a live-stream link, or a bundled PDF. A PDF opens
 * only with storage write permission. Home-screen book buttons go through askforpermission with
 * one request code per book, and other callers go through openBook, which remembers the file in
 * pendingBook. A granted result in onRequestPermissionsResult reopens the same book. Opening
 * copies the asset to external storage on an AsyncTask and then starts MuPDFActivity on the path.
 * Announcements are fetched through ServerRequest with this activity as listener, and
 * requestFinished passes the list to AnnouncementActivity.
 */
package com.fennomex.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdflib.MuPDFActivity;
import com.fennomex.app.adapters.CustomMediaPlayer;
import com.fennomex.app.global.ConnectionDetector;
import com.fennomex.app.global.MyApplication;
import com.fennomex.app.request.classes.ServerRequest;
import com.fennomex.app.storages.RequestFinish;
import com.fennomex.app.storages.Stream;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Also the RequestFinish listener for announcement requests. Views are looked up once in
 * InitializeGUI, and the shared listener clickOnBtn picks its branch by comparing the clicked
 * view's identity against these fields.
 */
@SuppressLint("SimpleDateFormat")
public class HomeActivity extends Activity implements RequestFinish {
	/**
	 * Home-screen buttons. Each one is wired to clickOnBtn in InitializeGUI, and the == checks in
	 * clickOnBtn and askforpermission depend on these exact references.
	 */
	private Button menuBtn,DurdoodBtn,ForteenDurdoodBtn,DomeBtn,QasidahBtn,AnnouncementBtn,PledegesBtn,EventBtn,mediaplayerBtn,pauseBtn,misbah_alzalma,book_Sabeel,book_hadyae;
	/**
	 * Buttons inside the pop-up menu frame. Most branches for these hide that frame through
	 * mainView before they leave the screen.
	 */
	private Button menuAnnounce,MenuPlayListBtn,menuEvent,menuPledge,menuForteenDurood,menuHundredDurood,menuQaside,menuWebsite,menuFacebook,menuContacts,menuYoutube,MenuDomeBtn,menuTwitter,Menuaboutus;
	private Button menu_book_Sabeel,menu_book_hadye,menuSelectedReference;
	/**
	 * Private preferences file named by fcpmFile. The only key written here is "SelectedMenu", in
	 * setSelectedMenuContent.
	 */
	private SharedPreferences app_preferences;
	private SharedPreferences.Editor editor_preferences;
	
	private MyApplication myApp;
	/**
	 * Filled from stramObj in InitializeGUI. Nothing in this class updates them afterwards.
	 */
	private TextView pledgeScore,StreamTxt,Totalpledge;
	private String pledgeCode;
	/**
	 * Taken from MyApplication when the screen is built. It may be null, in which case the three
	 * text views keep their layout text.
	 */
	private Stream stramObj;
	private Animation menuAnimation;
	/**
	 * The menu frame. It is assigned only in the menu-button branch of clickOnBtn, and the
	 * menu-item branches hide it through this field.
	 */
	private FrameLayout mainView;
	private View menuView;
	/**
	 * Replaced on each announcement tap. requestFinished reads the list from whichever request was
	 * created last.
	 */
	private ServerRequest serverRequest;
	private CustomMediaPlayer track;
	private MediaPlayer mediaPlayer;
	/**
	 * Supplied by MyApplication. PlayAudio and stopAudio skip the service call when it is null.
	 */
	private Intent playbackServiceIntent;
	private ProgressDialog progressDialog;
	private GoogleAnalyticsTracker tracker;
	/**
	 * Name of the SharedPreferences file that app_preferences opens.
	 */
	private String fcpmFile="FCPM";
	/**
	 * Permission request codes. Each one stands for a single book in askforpermission and
	 * onRequestPermissionsResult, except WRITE_EXST6, which openBook uses for pendingBook.
	 */
	static final Integer WRITE_EXST = 0x1;
    /**
     * Request codes are passed to the platform as int. onRequestPermissionsResult compares an int
     * with these Integer constants, so Java unboxes them and the comparison is by value, not by
     * reference.
     */
    static final Integer WRITE_EXST2 = 0x2;
	static final Integer WRITE_EXST3 = 0x3;
	static final Integer WRITE_EXST4 = 0x4;
	static final Integer WRITE_EXST5 = 0x5;
	static final Integer SEND_SMS = 0x6;
	static final Integer WRITE_EXST6 = 0x7;
	/**
	 * Holds the last file openBook was asked for while permission was missing. A later call
	 * overwrites it, so only the most recent book opens after the grant.
	 */
	private String pendingBook;
	/**
	 * Filled from the launch extras "notiftitle" and "notifMessage". They become null when the
	 * extras lack those keys.
	 */
	String notifTitle = "";
	String notifMessage = "";
	private int[] menuImages = {R.drawable.menu_announcement_btn, R.drawable.menu_event_btn, R.drawable.menu_pledge_btn,
			R.drawable.menu_forteen_durood_btn, R.drawable.menu_hundred_durood_btn, R.drawable.menu_qaside_btn,
			R.drawable.menu_website, R.drawable.menu_facebook_btn, R.drawable.menu_twitter_btn,
			R.drawable.menu_youtube_btn, R.drawable.menu_contactus_btn};
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before InitializeGUI, because every findViewById there resolves
		// against it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);
		Bundle bundle = getIntent().getExtras();
		// Extras are present only when the screen is launched with them. Their title and message
		// are shown at once in a CostomDialog, even when one of the keys is missing.
		if(bundle!=null){
			notifTitle = bundle.getString("notiftitle");						
			notifMessage = bundle.getString("notifMessage");
			CostomDialog newCustomDailog = new CostomDialog(this,notifTitle,notifMessage);
			newCustomDailog.show();
		}
		
		tracker=GoogleAnalyticsTracker.getInstance();
		// Starts the analytics session with a dispatch period of 30. It is paired with stopSession
		// in onDestroy, and every trackEvent call in this class relies on this session.
		tracker.startNewSession("UA-XXXXXXXX-X", 30, HomeActivity.this);
		tracker.trackPageView("/Home");
		
		InitializeGUI();
	}
	
	/**
	 * Binds views, shows stream and pledge figures, attaches one shared listener to every button,
	 * and sets play or pause visibility from the background service's state. It must run after
	 * setContentView, or each lookup returns null.
	 */
	private void InitializeGUI() {
		app_preferences = getSharedPreferences(fcpmFile,
				Context.MODE_PRIVATE);
		myApp = (MyApplication) getApplicationContext();
		menuBtn = (Button) findViewById(R.id.HomeMenuBtn);	
		DurdoodBtn=(Button)findViewById(R.id.HomeDurdoodBtn);			
		ForteenDurdoodBtn=(Button)findViewById(R.id.HomeForteenDurdoodBtn);				
		QasidahBtn=(Button)findViewById(R.id.HomeQasidahBtn);				
		AnnouncementBtn=(Button)findViewById(R.id.HomeAnnouncementBtn);			
		PledegesBtn=(Button)findViewById(R.id.HomePledegesBtn);
		EventBtn=(Button)findViewById(R.id.HomeEventBtn);				
		mediaplayerBtn=(Button)findViewById(R.id.HomeplayBtn);
		pauseBtn=(Button)findViewById(R.id.HomepauseBtn);
		misbah_alzalma=(Button)findViewById(R.id.Misbah_al_zalam);
		pledgeScore = (TextView) findViewById(R.id.PledgeScore);
		StreamTxt = (TextView) findViewById(R.id.DateTxt);		
		menuAnnounce=(Button)findViewById(R.id.MenuAnnouncementBtn);
		menuEvent=(Button)findViewById(R.id.MenuEventBtn);
		menuPledge=(Button)findViewById(R.id.MenuPledgeBtn);
		menuForteenDurood=(Button)findViewById(R.id.MenuForteenDuroodBtn);
		menuHundredDurood=(Button)findViewById(R.id.MenuHundredDuroodBtn);		
		menuQaside=(Button)findViewById(R.id.MenuQasideBtn);
		DomeBtn=(Button)findViewById(R.id.DomeBtn);
		menuWebsite=(Button)findViewById(R.id.MenuWebSiteBtn);
		MenuDomeBtn=(Button)findViewById(R.id.MenuDomebtn);
		MenuPlayListBtn=(Button)findViewById(R.id.MenuPlaylistBtn);
		menuFacebook=(Button)findViewById(R.id.MenuFacebookBtn);
		menuTwitter=(Button)findViewById(R.id.MenuTwitterBtn);
		menuYoutube=(Button)findViewById(R.id.MenuYoutubeBtn);
		menuContacts=(Button)findViewById(R.id.MenuContactBtn);
		Totalpledge = (TextView) findViewById(R.id.TotalPlegesScore);
		Menuaboutus=(Button)findViewById(R.id.MenuAboutus);
		menu_book_Sabeel=(Button)findViewById(R.id.Menubook_sabeelbtn);
		book_Sabeel=(Button)findViewById(R.id.book_Sabeel);		
		menu_book_hadye=(Button)findViewById(R.id.Menubook_hayade);
		book_hadyae=(Button)findViewById(R.id.Homehadyae);
		
		// Any exception while reading the Stream object, including one thrown by showNextStream's
		// caller chain, lands in the catch block, which leaves the play button unclickable.
		if (myApp != null) {
			try {
				stramObj = myApp.getStream();
				if (stramObj != null) {
					// The audio URL is checked against null and against the literal text "null",
					// case-insensitive. Only a log line depends on the result.
					if (stramObj.getAudiourl() != null
							&& !stramObj.getAudiourl().equalsIgnoreCase("null")) {
						System.out.println("URL FOUNDS NOT NULL");
					}
					// The leading space separates the count from the label beside it. For example,
					// a pledge count of 120 shows as " 120".
					Totalpledge.setText(" "
							+ stramObj.getPledgecount());
					showNextStream(stramObj);
					pledgeScore.setText("MY PLEDGE" + "" + "  "
							+ stramObj.getUserpledgeCount());
				}
			} catch (Exception e) {
				mediaplayerBtn.setClickable(false);
			}
		}
		menuBtn.setOnClickListener(clickOnBtn);
		DurdoodBtn.setOnClickListener(clickOnBtn);
		ForteenDurdoodBtn.setOnClickListener(clickOnBtn);
		QasidahBtn.setOnClickListener(clickOnBtn);
		AnnouncementBtn.setOnClickListener(clickOnBtn);
		PledegesBtn.setOnClickListener(clickOnBtn);
		EventBtn.setOnClickListener(clickOnBtn);
		mediaplayerBtn.setOnClickListener(clickOnBtn);
		menuAnnounce.setOnClickListener(clickOnBtn);
		menuEvent.setOnClickListener(clickOnBtn);
		menuPledge.setOnClickListener(clickOnBtn);
		menuForteenDurood.setOnClickListener(clickOnBtn);
		menuHundredDurood.setOnClickListener(clickOnBtn);
		DomeBtn.setOnClickListener(clickOnBtn);
		menuQaside.setOnClickListener(clickOnBtn);
		menuWebsite.setOnClickListener(clickOnBtn);
		MenuDomeBtn.setOnClickListener(clickOnBtn);
		MenuPlayListBtn.setOnClickListener(clickOnBtn);
		menuFacebook.setOnClickListener(clickOnBtn);
		menuTwitter.setOnClickListener(clickOnBtn);
		menuYoutube.setOnClickListener(clickOnBtn);
		menuContacts.setOnClickListener(clickOnBtn);
		pauseBtn.setOnClickListener(clickOnBtn);
		Menuaboutus.setOnClickListener(clickOnBtn);
		menu_book_Sabeel.setOnClickListener(clickOnBtn);
		book_Sabeel.setOnClickListener(clickOnBtn);
		menu_book_hadye.setOnClickListener(clickOnBtn);
		misbah_alzalma.setOnClickListener(clickOnBtn);
		book_hadyae.setOnClickListener(clickOnBtn);				
		// Only one of play and pause is visible at a time. Here isRunning decides which one, so
		// reopening the screen while the service runs shows pause.
		if (!isRunning()) {		
			mediaplayerBtn.setVisibility(ViewGroup.VISIBLE);
			pauseBtn.setVisibility(ViewGroup.INVISIBLE);
		} else {	
			mediaplayerBtn.setVisibility(ViewGroup.INVISIBLE);
			pauseBtn.setVisibility(ViewGroup.VISIBLE);
		}
		// Read after the visibility check. stopAudio and PlayAudio use it later to stop or start
		// the same service.
		playbackServiceIntent = myApp.getBroadCastServiceIntent();
	
		
	}
	
	/**
	 * Only called with WRITE_EXTERNAL_STORAGE. Both branches make the same request, and the
	 * requestCode tells onRequestPermissionsResult which book to open after a grant. When
	 * permission is already held, the book is chosen by comparing v against the five home-screen
	 * book buttons, and any other view does nothing.
	 */
	private void askforpermission(String permission,Integer requestCode,View v)
    {
        // Only the missing-permission case returns without opening anything. The system dialog
        // answers asynchronously through onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
            {
                // The user has denied the permission before; ask again
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);

            }
            else
            {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
        }
        else
        {
			// Each branch logs an analytics event and then opens its book. The catch blocks see
			// only failures raised before the background copy starts.
			if(v == DurdoodBtn){
				try {

					tracker.trackEvent("Home Actions", "button_pressed_Android", "100 DUROOD button clicked on Home Screen",0);
					openBook("nintynine_doroud.pdf");
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(HomeActivity.this, "Unable to open...",
							Toast.LENGTH_LONG).show();
				}

			}
			else if(v == ForteenDurdoodBtn){
				try {
					tracker.trackEvent("Home Actions", "button_pressed_Android", "40 DUROOD button clicked on Home Screen",0);
					openBook("Salat-Salam-40.pdf");
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(HomeActivity.this, "Unable to open...",
							Toast.LENGTH_LONG).show();
				}
			}
			else if(v == misbah_alzalma){
				try {
					tracker.trackEvent("Home Actions", "button_pressed_Android", "100 DUROOD button clicked on Home Screen",0);
					openBook("misbah-al-zalam.pdf");
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(HomeActivity.this, "Unable to open...",
							Toast.LENGTH_LONG).show();
				}

			}
			else if(v == book_hadyae){
				try {
					tracker.trackEvent("Home Actions", "button_pressed_Android", "Hadyae book button clicked on Home Screen",0);
					openBook("hadya-e-haramain_eng.pdf");
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(HomeActivity.this, "Unable to open...",
							Toast.LENGTH_LONG).show();
				}

			}
			else if(v == book_Sabeel){
				try {
					tracker.trackEvent("Home Actions", "button_pressed_Android", "Sabeel book button clicked on Home Screen",0);
					openBook("masaabih-as-sabeel_eng.pdf");
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(HomeActivity.this, "Unable to open...",
							Toast.LENGTH_LONG).show();
				}
			}
        }

    }

	/**
	 * One listener serves every button. It tests each known view in turn, so a view that matches
	 * no branch is ignored.
	 */
	View.OnClickListener clickOnBtn = new View.OnClickListener() {

		@Override
		public void onClick(View clickedView) {

			if (clickedView == menuBtn) {
				tracker.trackEvent("Home Actions", "button_pressed_Android", "Menu button clicked on Home Screen",0);
				mainView = (FrameLayout) findViewById(R.id.MenuFrame);
				// When the menu is showing, it is hidden and plays zoom_in. When it is hidden, it
				// is made visible with zoom_anim drawn above sibling views.
				if (mainView.isShown()) {
						mainView.setVisibility(ViewGroup.GONE);
						menuAnimation = AnimationUtils.loadAnimation(
								HomeActivity.this, R.anim.zoom_in);
						mainView.startAnimation(menuAnimation);
						mainView.setVisibility(ViewGroup.INVISIBLE);
				} else {
								menuAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.zoom_anim);
								menuAnimation.setZAdjustment(Animation.ZORDER_TOP);
								mainView.setVisibility(ViewGroup.VISIBLE);
								mainView.startAnimation(menuAnimation);
				}
			} 
			else if (clickedView == misbah_alzalma) {
				// The five home-screen book buttons use distinct request codes: misbah 0x5, 100
				// durood 0x1, 40 durood 0x2, sabeel 0x4, and hadyae 0x3. The same mapping is
				// repeated in onRequestPermissionsResult.
				askforpermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXST5,clickedView);

			}
			else if (clickedView == DurdoodBtn) {
				askforpermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXST,clickedView);

			}
			else if (clickedView == ForteenDurdoodBtn) {
				askforpermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXST2,clickedView);
				
			}
			else if (clickedView == DomeBtn) {
				// The activity starts before the analytics call, so a tracking failure only shows
				// a toast after the next screen has already opened.
				Intent home = new Intent(HomeActivity.this, DomeChapterListActivity.class);
				startActivity(home);
				try {
					tracker.trackEvent("Home Actions", "button_pressed_Android", "DOME button clicked on Home Screen",0);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(HomeActivity.this, "Unable to open...",
							Toast.LENGTH_LONG).show();
				}
			}
			else if (clickedView == QasidahBtn) {

				Intent home = new Intent(HomeActivity.this, QaseedahBurdahChapterListActivity.class);
				startActivity(home);
				try {
					tracker.trackEvent("Home Actions", "button_pressed_Android", "QASIDA BURDA button clicked on Home Screen",0);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(HomeActivity.this, "Unable to open...",
							Toast.LENGTH_LONG).show();
				}
			}
			else if (clickedView == AnnouncementBtn) {
				tracker.trackEvent("Home Actions", "button_pressed_Android", "Announcements button clicked on Home Screen",0);
				// The listener is registered before AnnounceMentClick so that requestFinished can
				// receive the result with the name "Announcement".
				serverRequest = new ServerRequest(HomeActivity.this, "yes");
				serverRequest.setRequestFinishListener(HomeActivity.this);
				serverRequest.AnnounceMentClick(HomeActivity.this,
						"Announcement", "getAnnouncement.php");
			} 
			else if (clickedView == PledegesBtn) {
				tracker.trackEvent("Home Actions", "button_pressed_Android", "Pledges button clicked on Home Screen",0);
				Intent intent = new Intent(HomeActivity.this,
						PledgesActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);
		
			}
			else if (clickedView == EventBtn) {
				
								
				try {
					tracker.trackEvent("Home Actions", "button_pressed_Android", "Events button clicked on Home Screen",0);
					// The events button opens a PDF directly through openBook, which handles a
					// missing permission itself through pendingBook and WRITE_EXST6.
					openBook("masaabiah-ad-dujaa_eng.pdf");
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(HomeActivity.this, "Unable to open...",
							Toast.LENGTH_LONG).show();
				}
			}
			
			else if (clickedView == book_Sabeel) {
							 
				askforpermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXST4,clickedView);
			}
			else if (clickedView == book_hadyae) {

				askforpermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXST3,clickedView);
				
				
			}
			else if (clickedView == menu_book_hadye) {

					try {
						tracker.trackEvent("Home Actions", "button_pressed_Android", "Hadyae book button clicked on Home Screen",0);
						mainView.setVisibility(ViewGroup.GONE);
						openBook("hadya-e-haramain_eng.pdf");
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(HomeActivity.this, "Unable to open...",
								Toast.LENGTH_LONG).show();
					}
			} 
			else if (clickedView == menu_book_Sabeel) {
				try {
					tracker.trackEvent("Home Actions", "button_pressed_Android", "Sabeel book button clicked on Home Screen",0);
					mainView.setVisibility(ViewGroup.GONE);
					openBook("masaabih-as-sabeel_eng.pdf");
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(HomeActivity.this, "Unable to open...",
							Toast.LENGTH_LONG).show();
				}
			}

			else if (clickedView == mediaplayerBtn) {

				ConnectionDetector conn = new ConnectionDetector(
						HomeActivity.this);
				// With a connection, the stream address goes to whatever app handles ACTION_VIEW
				// for it. The background audio service is not started here.
				if (conn.isConnectingToInternet()) {
					Uri uri = Uri.parse("http://mixlr.com/sample-stream");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} else {
					Toast.makeText(HomeActivity.this,
							"Please connect to working internet connection",
							Toast.LENGTH_SHORT).show();
				}
			}
			else if (clickedView == pauseBtn) {
				// Restores the play button, hides pause, and stops the playback service. This is
				// the reverse of the running-state layout set in InitializeGUI.
				mediaplayerBtn.setClickable(true);
				pauseBtn.setClickable(false);
				pauseBtn.setVisibility(ViewGroup.INVISIBLE);
				mediaplayerBtn.setVisibility(ViewGroup.VISIBLE);
				stopAudio();
			}
			
			
			else if (clickedView == menuAnnounce) {
				
				tracker.trackEvent("Home Actions", "button_pressed_Android", "Announcements button clicked on Home Screen",0);
				mainView.setVisibility(ViewGroup.GONE);
				// Same request as the home-screen announcement button, except that the menu frame
				// is hidden first.
				serverRequest = new ServerRequest(HomeActivity.this, "yes");
				serverRequest.setRequestFinishListener(HomeActivity.this);
				serverRequest.AnnounceMentClick(HomeActivity.this,
						"Announcement", "getAnnouncement.php");
			} else if (clickedView == menuEvent) {
				try {
					tracker.trackEvent("Home Actions", "button_pressed_Android", "Events button clicked on Home Screen",0);
					mainView.setVisibility(ViewGroup.GONE);
					openBook("masaabiah-ad-dujaa_eng.pdf");
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(HomeActivity.this, "Unable to open...",
							Toast.LENGTH_LONG).show();
				}
			} else if (clickedView == menuPledge) {
				
				tracker.trackEvent("Home Actions", "button_pressed_Android", "Pledges button clicked on Home Screen",0);
				mainView.setVisibility(ViewGroup.GONE);
				Intent intent = new Intent(HomeActivity.this,
						PledgesActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);
			} else if (clickedView == menuForteenDurood) {
				try {
					tracker.trackEvent("Home Actions", "button_pressed_Android", "40 DUROOD button clicked on Home Screen",0);
					mainView.setVisibility(ViewGroup.GONE);
					openBook("Salat-Salam-40.pdf");
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(HomeActivity.this, "Unable to open...",
							Toast.LENGTH_LONG).show();
				}
			} 
			else if (clickedView == menuHundredDurood) {
				try {
					tracker.trackEvent("Home Actions", "button_pressed_Android", "100 DUROOD button clicked on Home Screen",0);
					mainView.setVisibility(ViewGroup.GONE);
					openBook("nintynine_doroud.pdf");
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(HomeActivity.this, "Unable to open...",
							Toast.LENGTH_LONG).show();
				}
			} 
			else if (clickedView == MenuPlayListBtn) {
				// The screen is started before the menu is hidden. An exception from the hide step
				// is only printed, and no toast is shown.
				Intent home = new Intent(HomeActivity.this, AudioListActivity.class);
				startActivity(home);
				try {
					tracker.trackEvent("Home Actions", "button_pressed_Android", "MenuPlayListBtn_Btn",0);
					mainView.setVisibility(ViewGroup.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if (clickedView == MenuDomeBtn) {
				Intent home = new Intent(HomeActivity.this, DomeChapterListActivity.class);
				startActivity(home);
				try {
					tracker.trackEvent("Home Actions", "button_pressed_Android", "MenuDome_Btn",0);
					mainView.setVisibility(ViewGroup.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
			else if (clickedView == menuQaside) {
				try {
					tracker.trackEvent("Home Actions", "button_pressed_Android", "QASIDA BURDA button clicked on Home Screen",0);
					mainView.setVisibility(ViewGroup.GONE);
					startActivity(new Intent(HomeActivity.this,	QaseedahBurdahChapterListActivity.class));
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(HomeActivity.this, "Unable to open...",
							Toast.LENGTH_LONG).show();
				}
			}
			else if (clickedView == menuWebsite) {
				tracker.trackEvent("Home Actions", "button_pressed_Android", "SampleOrg WEBSITE button clicked on Home Screen",0);
				mainView.setVisibility(ViewGroup.GONE);
				// The three social and website buttons reuse ShowWebviewActivity. Each one passes
				// its page through the "Link" extra.
				Intent intent = new Intent(HomeActivity.this,
						ShowWebviewActivity.class);
				intent.putExtra("Link", "http://www.sample-org.example/");
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);
			}
			else if (clickedView == menuFacebook) {
				tracker.trackEvent("Home Actions", "button_pressed_Android", "SampleOrg FACEBOOK button clicked on Home Screen",0);
				mainView.setVisibility(ViewGroup.GONE);
				Intent intent = new Intent(HomeActivity.this,
						ShowWebviewActivity.class);
				intent.putExtra("Link", "https://www.facebook.com/sampleorg");
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);
			}
			
			else if (clickedView == menuTwitter) {
				tracker.trackEvent("Home Actions", "button_pressed_Android", "SampleOrg TWITTER button clicked on Home Screen",0);
				mainView.setVisibility(ViewGroup.GONE);
				Intent intent = new Intent(HomeActivity.this,
						ShowWebviewActivity.class);
				intent.putExtra("Link", "https://twitter.com/sampleorg");
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);
			}
			
			else if (clickedView == menuYoutube) {
				tracker.trackEvent("Home Actions", "button_pressed_Android", "SampleOrg YOUTUBE button clicked on Home Screen",0);
				mainView.setVisibility(ViewGroup.GONE);
				Intent intent = new Intent(HomeActivity.this,
						ShowWebviewActivity.class);
				intent.putExtra("Link", "http://www.youtube.com/sampleorg");
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);
			}
			else if (clickedView == menuContacts) {
				tracker.trackEvent("Home Actions", "button_pressed_Android", "CONTACTS button clicked on Home Screen",0);
				mainView.setVisibility(ViewGroup.GONE);
				// Builds a plain-text send intent with one recipient and an empty subject and
				// body. When no activity matches the loop below, the intent stays implicit and the
				// system chooses the handler.
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
		                  new String[]{"contact@sample-org.example"});
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

				emailIntent.setType("text/plain");        
				PackageManager pm = getPackageManager();
				List<ResolveInfo> activitiesList = pm.queryIntentActivities(emailIntent, 0);
				ResolveInfo selectedActivity = null;
				// Prefer the last matching Gmail activity, if any
				for(ResolveInfo info : activitiesList){
				    // Matches a package name ending in ".gm" or an activity name containing
				    // "gmail" in any case. setClassName then makes the intent explicit to that
				    // activity.
				    if(info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
				        selectedActivity = info;
				    }
				}
				if(selectedActivity != null) {
					emailIntent.setClassName(selectedActivity.activityInfo.packageName,
				            selectedActivity.activityInfo.name);
				}
				startActivity(emailIntent);
			}
			else if (clickedView == Menuaboutus) {
				try{					
					tracker.trackEvent("Home Actions", "button_pressed_Android", "TEXT US button clicked on Home Screen",0);
					// Opens the messaging app with an sms: URI for a fixed number. The user still
					// has to send the message.
					Uri uri = Uri.parse("sms:07700900000"); 
					startActivity(new Intent(Intent.ACTION_VIEW,uri));
	

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(HomeActivity.this, "Unable to open...",
							Toast.LENGTH_LONG).show();
				}
			}
			
			
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the analytics session started in onCreate, as SplashActivity does.
		tracker.stopSession();
	}
	
	/**
	 * Stores the value under "SelectedMenu" in the FCPM preferences. commit writes synchronously,
	 * and its boolean result is ignored.
	 */
	private void setSelectedMenuContent(String menuValue) {
		editor_preferences = app_preferences.edit();
		editor_preferences.putString("SelectedMenu"
				, menuValue);
		editor_preferences.commit();
	}
		
	/**
	 * Writes the next-stream value as given, after the "NEXT STREAM" label. An exception while
	 * reading or setting it is only printed, and the label is left as it was.
	 */
	private void showNextStream(Stream stream) {

		
		System.out.println("Print the Date Format Method");
		
		try {
			StreamTxt.setText("NEXT STREAM" + " "+ stream.getNextstreamdt());
		} catch (Exception e) {
			System.out
					.println("Exception portion on Date Format Convertation time");
			e.printStackTrace();
		}

	}

	/**
	 * Starts the playback service only when it is not already running and its intent is known, so
	 * repeated calls never start a second instance.
	 */
	private void PlayAudio() {
		System.out.println("Print the isRunning or Not in else "
				+ isRunning());
		if (!isRunning()) {
			if (playbackServiceIntent != null) {
				startService(playbackServiceIntent);
			}
		}
	}

	private void stopAudio() {
		if (playbackServiceIntent != null) {
			stopService(playbackServiceIntent);
		}
	}

	/**
	 * Scans every running service, with Integer.MAX_VALUE as the limit, and compares class names
	 * as exact strings. This only works while the service class keeps that fully qualified name.
	 */
	private boolean isRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.fennomex.app.streaming.BackgroundAudioService"
					.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Copying runs off the UI thread. A failed copy shows up as a null result in Asyntask, not as
	 * an exception, so callers' catch blocks only cover errors from starting the task. Without
	 * storage permission it only asks, and onRequestPermissionsResult opens pendingBook.
	 */
	private void openBook(String fileName) {
		// Checks permission again, because menu items and the events button reach this method
		// without passing through askforpermission.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			pendingBook = fileName;
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXST6);
			return;
		}
		Asyntask asyntask = new Asyntask();
		asyntask.execute(fileName);
	}
		
	// Copies a PDF asset to external storage and returns its path, or null on failure
	private String copyAsset(String fileName) {
		try {

			// The file name is an asset path. A name missing from assets throws here, and the
			// method returns null.
			InputStream myInput = getAssets().open(fileName);
			String outFileName = Environment.getExternalStorageDirectory()
					+ "/my_PDF_download/";
			outFileName = outFileName + fileName;
			System.out.println("Path and file Name :" + outFileName);

			// mkdir creates a single level, which is enough because the external storage root
			// already exists. If it fails, FileOutputStream throws, and the method returns null.
			File path = new File(Environment.getExternalStorageDirectory()
					+ "/my_PDF_download/");
			if(!path.isDirectory()){
				path.mkdir();
			}
			File f = new File(outFileName);
			// FileOutputStream truncates an existing file, so each open copies the book afresh
			// over the previous copy.
			OutputStream myOutput = new FileOutputStream(f);

			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop. Each pass writes only the
			// bytes actually read, for example 1024 and then a final shorter chunk.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();
			// Rebuilds the same path as outFileName. For "Salat-Salam-40.pdf" the result is the
			// external storage directory followed by "/my_PDF_download/Salat-Salam-40.pdf".
			return  Environment.getExternalStorageDirectory()+ "/my_PDF_download/"+fileName;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		}

	/**
	 * The copy runs in doInBackground, and the viewer is started in onPostExecute on the UI
	 * thread. A null path opens nothing and says so.
	 */
	public class Asyntask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Only the first argument is used, because openBook always passes exactly one file
			// name.
			return copyAsset(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			if(result != null)
			{
				// The plain file path is parsed as it stands, so the Uri has a path and no scheme,
				// and MuPDFActivity receives it as the intent data.
				Uri uri = Uri.parse(result);
				Intent intent = new Intent(HomeActivity.this, MuPDFActivity.class);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(uri);
				startActivity(intent);
			}
			else
				Toast.makeText(HomeActivity.this, "Unable to open...", Toast.LENGTH_LONG).show();

			super.onPostExecute(result);
		}

	}
	

	@Override
	public void onBackPressed() {
		// Back never exits directly. setCancelable(false) makes the dialog ignore Back and outside
		// taps, so the user must choose. "Yes" finishes this activity and "No" only closes the
		// dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("SampleOrg");
		builder.setMessage("Are you sure want to exit.")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								finish();
							}
						})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	
	
	/**
	 * Called through RequestFinish when a ServerRequest completes. Names "Announcement" or
	 * "Event", in any case, hand the fetched list to MyApplication and open AnnouncementActivity.
	 * A null list or any other name leaves the user on this screen without a message.
	 */
	public void requestFinished(String requestName) {
		System.out.println("Request Finished");
		if (requestName
				.equalsIgnoreCase("Announcement") || requestName
				.equalsIgnoreCase("Event")) {
			if (serverRequest.getAnnouncementListObject() != null) {

				myApp.setAnnounceList(serverRequest
						.getAnnouncementListObject());
				startActivity(new Intent(HomeActivity.this,
						AnnouncementActivity.class));
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);
			}

		} 
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Each request asks for one permission, so only the first result is checked. A denial or
		// an empty result, such as a cancelled dialog, opens nothing.
		if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED)
		{
			if(requestCode == WRITE_EXST){
				try {
					tracker.trackEvent("Home Actions", "button_pressed_Android", "100 DUROOD button clicked on Home Screen",0);
					openBook("nintynine_doroud.pdf");
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(HomeActivity.this, "Unable to open...",
							Toast.LENGTH_LONG).show();
				}
			}
			else if(requestCode == WRITE_EXST2){
				try {
					tracker.trackEvent("Home Actions", "button_pressed_Android", "40 DUROOD button clicked on Home Screen",0);
					openBook("Salat-Salam-40.pdf");
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(HomeActivity.this, "Unable to open...",
							Toast.LENGTH_LONG).show();
				}
			}
			else if(requestCode == WRITE_EXST3){
				try {
					tracker.trackEvent("Home Actions", "button_pressed_Android", "Hadyae book button clicked on Home Screen",0);
					openBook("hadya-e-haramain_eng.pdf");
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(HomeActivity.this, "Unable to open...",
							Toast.LENGTH_LONG).show();
				}
			}
			else if(requestCode == WRITE_EXST5){
				try {
					tracker.trackEvent("Home Actions", "button_pressed_Android", "100 DUROOD button clicked on Home Screen",0);
					openBook("misbah-al-zalam.pdf");
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(HomeActivity.this, "Unable to open...",
							Toast.LENGTH_LONG).show();
				}
			}
			else if(requestCode == WRITE_EXST4){
				try {
					tracker.trackEvent("Home Actions", "button_pressed_Android", "Sabeel book button clicked on Home Screen",0);
					openBook("masaabih-as-sabeel_eng.pdf");
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(HomeActivity.this, "Unable to open...",
							Toast.LENGTH_LONG).show();
				}
			}
			else if(requestCode == WRITE_EXST6){
				// By now openBook's own check passes, so it goes straight to the copy and opens
				// the book that was stored while permission was missing.
				openBook(pendingBook);
			}
		}
	}
}
