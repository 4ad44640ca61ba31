/*
 * Plays a list of audio tracks with one MediaPlayer, streaming from a URL or playing a copy
 * already saved to external storage, and offers to download a track when a row is tapped.
 * onPlayButtonClick, the AudioListener callback, resets the player, sets the source and prepares
 * it. The prepared callback then starts playback and a polling thread that moves the seek bar. The
 * Play, Pause and Stop buttons and the completion callback share the isRunning and isStopped
 * flags, which decide whether Play resumes with start or prepares again. Downloads run in
 * AsyncDownload behind a progress dialog.
 */
package com.fennomex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fennomex.app.adapters.AudioAdapter;
import com.fennomex.app.request.classes.AsyncDownload;

import java.io.File;
import java.io.IOException;

public class AudioListActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, AudioListener {
    private TextView Header;
    ListView listView;
    Button PlayButton, PauseButton, StopButton, backBtn;
    /**
     * Folder for downloaded tracks. The download task writes here, and both
     * isAudioAlreadyDownloaded and offline playback look here.
     */
    String path = Environment.getExternalStorageDirectory() + "/fennomex/";
    boolean isFileExists;
    /**
     * URL prefix that is stripped from an entry of arr to get that track's file name inside path.
     */
    String stringToBeReplaced = "http://www.audio-host.example/audio/40durood/";
    /**
     * Static, so every instance shares it. It is set before a download starts and makes back also
     * finish the activity.
     */
    public static boolean downloadingUnderPrecessing;

    ProgressDialog dialog;
    SeekBar seekbar;

    MediaPlayer mediaPlayer;
    String[] arr;
    boolean isRunning = false;
    /**
     * True after Stop or after a track completes, when the player must be prepared again before it
     * can play. While it is true, the polling thread leaves the seek bar alone.
     */
    boolean isStopped;
    Runnable runnable;
    Thread thread;
    AsyncDownload asynctask;
    int seekbarProgress;
    RelativeLayout BottomBar;
    /**
     * Last data source given to the player. Stop reuses it to reload the same track.
     */
    String mpfilename = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chapter_list);
        Header = (TextView) findViewById(R.id.header_title);

        seekbar = (SeekBar) findViewById(R.id.seek_bar);
        PlayButton = (Button) findViewById(R.id.playBtn);
        PauseButton = (Button) findViewById(R.id.pauseBtn);
        StopButton = (Button) findViewById(R.id.stopBtn);

        // Polls the playback position and mirrors it on the seek bar
        runnable = new Runnable() {
            @Override
            public void run() {
                // Duration is read once, so the loop follows the track that was prepared when the
                // thread started. For a 180000 ms track it polls every 1.5 s until
                // getCurrentPosition returns 180000 or more.
                int duration = mediaPlayer.getDuration();
                int currTime = 0;
                while (mediaPlayer != null && currTime < duration) {
                    try {
                        System.out.println("about to sleep");
                        Thread.sleep(1500);
                        currTime = mediaPlayer.getCurrentPosition();
                    } catch (InterruptedException e) {
                        // An interrupt from onPrepared ends this poller when a new track starts.
                        // Any other exception, such as a call on a player released in onDestroy,
                        // also ends it.
                        return;
                    } catch (Exception e) {
                        return;
                    }
                    if (!isStopped) {
                        seekbar.setProgress(currTime);
                    }
                }
            }

        };


        PlayButton.setOnClickListener(this);
        PauseButton.setOnClickListener(this);
        StopButton.setOnClickListener(this);
        seekbar.setOnSeekBarChangeListener(this);

        BottomBar = (RelativeLayout)findViewById(R.id.BottomLayout);
        // Track URLs indexed by list position. onItemClick uses the entry both to find the local
        // file and as the download source.
        arr = getResources().getStringArray(R.array.audio_file_names);
        Header.setText("Play List");

        mediaPlayer = new MediaPlayer();
        listView = (ListView) findViewById(R.id.chapterlist);
        backBtn = (Button) findViewById(R.id.PledgeBackBtn);
        backBtn.setOnClickListener(this);
        final AudioAdapter adapter = new AudioAdapter(this, this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
        // Example: an entry made of the prefix followed by "track1.mp3" is checked as
        // path/track1.mp3.
        isFileExists = isAudioAlreadyDownloaded(arr[position].replace(stringToBeReplaced, ""));

        ConnectivityManager con_man = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo wifi_info = con_man.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile_info = con_man.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wimax_info = con_man.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);

        // getNetworkInfo returns null for a network type the device lacks, so WiMAX is checked
        // only when present, and a missing mobile radio counts as not connected.
        if(wimax_info != null){
            // The tap stops here only when the file is missing and every checked network is down.
            // A downloaded file passes even offline.
            if (!(isFileExists) && ((mobile_info == null || !mobile_info.isConnected()) && !wifi_info.isConnected() && !wimax_info.isConnected())) {
                Toast.makeText(this, "No Internet connection found!", 2000).show();
                return;
            }
        }
        else {
            if (!(isFileExists) && ((mobile_info == null || !mobile_info.isConnected()) && !wifi_info.isConnected())) {
                Toast.makeText(this, "No Internet connection found!", 2000).show();
                return;
            }
        }

        // The download prompt is shown whether or not the file is already present.
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setMessage("Do you want to download the audio?\nConnect to WiFi recommended");
        build.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            // The flag is set first so that downloadingUnderProcessing returns a
                            // dialog and back finishes the activity. Nothing in this class clears
                            // it.
                            downloadingUnderPrecessing = true;
                            DownloadAudio(arr[position], downloadingUnderProcessing());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
        build.setNegativeButton("Cancel", null);
        build.show();
    }

    private void DownloadAudio(String url, ProgressDialog obj) {
        // The prefix is passed along so the task can derive the file name from the URL. The file
        // goes to path, where isAudioAlreadyDownloaded and offline play look for it.
        asynctask = new AsyncDownload(AudioListActivity.this, path, url, stringToBeReplaced, listView, obj);
        asynctask.execute("");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        isRunning = false;
    }

    @Override
    public void onClick(View arg0) {
        if (backBtn == arg0) {
            AudioListActivity.this.finish();
        } else if (PlayButton == arg0) {
            try {
                // After Pause the player is still prepared, and start resumes it. After Stop or
                // completion it must be prepared again, and onPrepared then starts the track from
                // the beginning.
                if (!isStopped) {
                    mediaPlayer.start();
                } else {
                    try {
                        mediaPlayer.prepareAsync();
                        System.out.println("prepare async in stop");
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                PauseButton.setVisibility(View.VISIBLE);
                PlayButton.setVisibility(View.INVISIBLE);
                isRunning = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (arg0 == StopButton) {
            // reset clears the source, so the last source is set again at once, which leaves the
            // player ready for prepareAsync on the next Play.
            mediaPlayer.stop();
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(mpfilename);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            isRunning = false;
            isStopped = true;
            PauseButton.setVisibility(View.INVISIBLE);
            PlayButton.setVisibility(View.VISIBLE);
            seekbar.setProgress(0);
        } else if (PauseButton == arg0) {
            // Pausing clears isStopped, so the next Play resumes with start instead of preparing
            // again.
            isStopped = false;
            PauseButton.setVisibility(View.INVISIBLE);
            PlayButton.setVisibility(View.VISIBLE);
            isRunning = false;
            try {
                mediaPlayer.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when path holds a file with that name. An exception while checking yields
     * false.
     */
    private boolean isAudioAlreadyDownloaded(String url) {
        try {
            File file = new File(path, url);
            if (file.exists()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Only user drags seek. The poller's setProgress calls arrive with fromUser false, so they
        // never seek. Progress is in milliseconds because onPrepared sets the bar's maximum to the
        // duration.
        if (fromUser) {
            mediaPlayer.seekTo(progress);
            seekbar.setProgress(progress);
        }
    }

    public ProgressDialog downloadingUnderProcessing() {
        // Returns null when no download is flagged. Otherwise the dialog is indeterminate and
        // cancelable, and cancelling it finishes the activity.
        if (downloadingUnderPrecessing) {

            ProgressDialog d = ProgressDialog.show(this, "", "Downloading... Please wait!", true, true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    AudioListActivity.this.finish();
                }
            });

            d.show();
            return d;
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        System.out.println("onBack");
        super.onBackPressed();
        // During a download, back finishes the activity after the default handling.
        if (downloadingUnderPrecessing)
            finish();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onPlayButtonClick(String filename, boolean isOffline) {
        try {
            BottomBar.setVisibility(View.VISIBLE);
            PlayButton.setVisibility(View.INVISIBLE);
            PauseButton.setVisibility(View.VISIBLE);
            try {
                System.out.println("path + filename " + path + filename + ".mp3");
                try {
                    // A playing track is stopped first. Errors here are swallowed, so a player in
                    // any state still reaches reset.
                    if (mediaPlayer.isPlaying())
                        mediaPlayer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // reset returns the player to idle, which setDataSource requires.
                mediaPlayer.reset();
                // Online, filename is the URL itself. Offline it is a bare name, so "track1"
                // becomes path + "track1.mp3".
                if (!isOffline) {
                    mpfilename = filename;
                } else {
                    mpfilename = path + filename + ".mp3";
                }
                Log.e("filename ", mpfilename);
                mediaPlayer.setDataSource(mpfilename);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // Preparation completes asynchronously, and the prepared listener set just below
                // starts playback.
                mediaPlayer.prepareAsync();
                System.out.println("prepare async");
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer arg0) {
                    // Clearing isStopped makes Play and Pause use start and pause on this track.
                    isStopped = false;
                    System.out.println("ONprepared");
                    seekbar.setMax(arg0.getDuration());
                    seekbar.setProgress(0);
                    // A new polling thread starts for each prepared track, and the previous one is
                    // stopped.
                    if (thread != null)
                        thread.interrupt();
                    thread = new Thread(runnable);
                    thread.start();
                    arg0.start();
                    isRunning = true;
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {


                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Leaves the player stopped, as the Stop button does, so Play prepares it again.
                    mediaPlayer.stop();
                    isRunning = false;
                    isStopped = true;
                    PauseButton.setVisibility(View.INVISIBLE);
                    PlayButton.setVisibility(View.VISIBLE);
                }

            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
