/*
 * Shows a list of announcements or events held on the application object, opens DetailActivity for
 * the tapped row, and lets the user play or stop a background audio service. onCreate starts an
 * analytics session and then InitializeGUI, which fills the list and wires the buttons. When the
 * screen was reached from a notification, InitializeGUI also asks ServerRequest for the item, and
 * requestFinished receives the result: it replaces the shared list, selects the notified item and
 * opens its detail. The notification flag on MyApplication decides what back does, and onDestroy
 * clears it.
 */
package com.fennomex.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fennomex.app.adapters.AnnouncementAdapter;
import com.fennomex.app.global.MyApplication;
import com.fennomex.app.request.classes.ServerRequest;
import com.fennomex.app.storages.AnnounceEventParent;
import com.fennomex.app.storages.Announcement;
import com.fennomex.app.storages.Event;
import com.fennomex.app.storages.RequestFinish;
import com.fennomex.app.storages.Stream;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

@SuppressLint("SimpleDateFormat")
public class AnnouncementActivity extends Activity implements RequestFinish {


    /**
     * Only one of playBtn and pauseBtn is visible at a time. They are swapped on each tap, and
     * their first state comes from isRunning.
     */
    private Button backBtn, playBtn, pauseBtn;
    private MyApplication myApp;
    private ListView listView;
    private TextView nextStream;
    private Stream streamObj;
    /**
     * Intent for the audio service, taken from MyApplication. It stays null when the shared list
     * was empty at start, and then play and pause start or stop nothing.
     */
    private Intent playbackServiceIntent;
    private TextView DetailTxt;
    /**
     * Created only on the notification path. requestFinished reads the parsed list from it.
     */
    private ServerRequest serverRequest;
    private AnnouncementAdapter adapter;
    private GoogleAnalyticsTracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.announcement_activity);

        // The session must exist before InitializeGUI, which records page views through tracker.
        // The 30 is the dispatch interval in seconds.
        tracker = GoogleAnalyticsTracker.getInstance();
        tracker.startNewSession("UA-XXXXXXXX-X", 30, this);

        InitializeGUI();
    }


    private void InitializeGUI() {
        myApp = (MyApplication) getApplicationContext();
        backBtn = (Button) findViewById(R.id.AnnouncementBack);
        listView = (ListView) findViewById(R.id.AnnouncementList);
        nextStream = (TextView) findViewById(R.id.DateTxtAnnouncement);
        DetailTxt = (TextView) findViewById(R.id.DetailPage);
        playBtn = (Button) findViewById(R.id.PlayBtnAnnouncement);
        pauseBtn = (Button) findViewById(R.id.pauseBtnAnnouncement);

        backBtn.setOnClickListener(onClickBtn);
        playBtn.setOnClickListener(onClickBtn);
        pauseBtn.setOnClickListener(onClickBtn);

        // The buttons follow whether the audio service is already running, so reopening the screen
        // during playback shows pause.
        if (!isRunning()) {
            playBtn.setVisibility(View.VISIBLE);
            pauseBtn.setVisibility(View.INVISIBLE);
        } else {
            playBtn.setVisibility(View.INVISIBLE);
            pauseBtn.setVisibility(View.VISIBLE);
        }

        // The list, heading and stream text are set only when the shared list has at least one
        // item. An empty or missing list leaves them as the layout defines them.
        if (myApp != null && myApp.getAnnounceList() != null
                && myApp.getAnnounceList().size() > 0) {
            playbackServiceIntent = myApp.getBroadCastServiceIntent();
            streamObj = myApp.getStream();
            showNextStream(streamObj);
            // The first item decides the heading for the whole list, so a mixed list is labelled
            // by its first entry.
            if (myApp.getAnnounceList().get(0).isAnnounce()) {
                DetailTxt.setText("Announcements");
                tracker.trackPageView("/Announcement");
            } else {
                DetailTxt.setText("Events");
                tracker.trackPageView("/Event");
            }

            adapter = new AnnouncementAdapter(AnnouncementActivity.this,
                    myApp.getAnnounceList());
            listView.setAdapter(adapter);
        }
        // Runs after the cached list is shown. On the notification path it hides that list until
        // fresh data arrives.
        notificationTimeCallApi();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> l, View v, int position,
                                    long id) {
                // The analytics category is chosen from the heading text set earlier, not from the
                // clicked item.
                if (DetailTxt.getText().toString().equalsIgnoreCase(
                        "Announcements")) {
                    tracker.trackEvent("Announcements Actions", // Category
                            "button_pressed_Android", // Action
                            AnalyticMessage.Announcement_Row, // Label
                            0); // Value
                } else {
                    tracker.trackEvent("Events Actions", // Category
                            "button_pressed_Android", // Action
                            AnalyticMessage.Event_Row, // Label
                            0); // Value
                }
                AnnounceEventParent obj = (AnnounceEventParent) l
                        .getItemAtPosition(position);
                // The tapped item is passed to the next screen through MyApplication, not through
                // intent extras.
                myApp.setCurrentListSelectedObj(obj);
                System.out.println("Print the Obj :" + obj.isAnnounce());
                Intent intent = new Intent(AnnouncementActivity.this,
                        DetailActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_left);
            }
        });

    }

    private void notificationTimeCallApi() {
        // Runs only when the launch was flagged as coming from a notification. An action id equal
        // to "announcement", ignoring case, picks the announcement endpoint, and any other value
        // picks the event endpoint.
        if (myApp.isComeFromNotification()) {
            System.out.println("Action type :" + myApp.getActionId());
            serverRequest = new ServerRequest(AnnouncementActivity.this, "yes");
            serverRequest.setRequestFinishListener(this);
            // The list stays hidden until requestFinished has loaded the new data and posted it
            // visible.
            listView.setVisibility(View.INVISIBLE);
            if (myApp.getActionId().equalsIgnoreCase("announcement")) {
                tracker.trackPageView("/Announcement");
                serverRequest.AnnounceMentClick(AnnouncementActivity.this,
                        myApp.getActionId(), "getAnnouncement.php");
            } else {
                tracker.trackPageView("/Event");
                serverRequest.AnnounceMentClick(AnnouncementActivity.this,
                        myApp.getActionId(), "getEvent.php");
            }
            // The action id is cleared after the request is sent, so a later read of it sees an
            // empty string.
            myApp.setActionId("");
        }

    }

    /**
     * Shows the raw next-stream value, or "Not Available" when there is no stream object.
     */
    private void showNextStream(Stream obj) {
        try {
            if (obj != null) {
                nextStream.setText("NEXT STREAM " + obj.getNextstreamdt());
            } else {
                nextStream.setText("Not Available");
            }
        } catch (Exception e) {
            System.out.println("Exception portion on Date Format Convertation time");
            e.printStackTrace();
        }
    }

    View.OnClickListener onClickBtn = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // From a notification, back opens HomeActivity with FLAG_ACTIVITY_CLEAR_TOP, which
            // drops any activities above an existing HomeActivity, and finishes this one.
            // Otherwise it pops back normally with the reverse slide.
            if (v == backBtn) {
                if (myApp.isComeFromNotification()) {
                    Intent intent = new Intent(AnnouncementActivity.this,
                            HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_right);
                } else {
                    onBackPressed();
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_right);
                }
            } else if (v == playBtn) {
                // The buttons are swapped before PlayAudio runs, even when the service intent is
                // null and nothing starts.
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
        System.out.println("Print the isRunning or Not in else "
                + isRunning());
        // A second start is skipped while the service is already running.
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
     * Scans every running service, using Integer.MAX_VALUE as the limit, for the audio service's
     * full class name, and returns true on the first match.
     */
    private boolean isRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if ("com.fennomex.app.streaming.BackgroundAudioService"
                    .equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void requestFinished(String keyStr) {
        System.out.println("Request Finished");

        // Only the "Announcement" and "Event" keys with a non-empty result are handled. Any other
        // key, or an empty list, leaves the list hidden and opens nothing.
        if ((keyStr.equalsIgnoreCase("Announcement") || keyStr
                .equalsIgnoreCase("Event"))
                && serverRequest.getAnnouncementListObject() != null
                && serverRequest.getAnnouncementListObject().size() > 0) {
            // From here the list kept on MyApplication holds the fetched items, and the heading
            // and adapter are rebuilt from it.
            myApp.setAnnounceList(serverRequest
                    .getAnnouncementListObject());
            if (myApp.getAnnounceList().get(0).isAnnounce()) {
                DetailTxt.setText("Announcements");
            } else {
                DetailTxt.setText("Events");
            }
            adapter = new AnnouncementAdapter(AnnouncementActivity.this,
                    myApp.getAnnounceList());
            listView.setAdapter(adapter);

            // Select the item the notification refers to
            for (AnnounceEventParent temp : myApp.getAnnounceList()) {
                if (temp.isAnnounce()) {
                    Announcement tempObj = (Announcement) temp;
                    if (tempObj.getAnnouncementid().equalsIgnoreCase(
                            myApp.getCurrentNotificationId())) {
                        myApp.setCurrentListSelectedObj(tempObj);
                        break;
                    }
                } else {
                    Event tempObj = (Event) temp;
                    if (tempObj.getEventid().equalsIgnoreCase(
                            myApp.getCurrentNotificationId())) {
                        myApp.setCurrentListSelectedObj(tempObj);
                        break;
                    }
                }

            }

            Intent intent = new Intent(AnnouncementActivity.this,
                    DetailActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            // The list becomes visible 300 ms later, after DetailActivity has been started on top
            // of it.
            listView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    listView.setVisibility(View.VISIBLE);
                }
            }, 300);

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag makes the next visit a normal open, with no server request and an
        // ordinary back.
        myApp.setComeFromNotification(false);
    }

}
