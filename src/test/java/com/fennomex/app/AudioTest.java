/*
 * Exercises audio from the playlist and home screens on Robolectric's media player, connectivity
 * and download manager shadows. One test streams a playlist row and drives the player bar through
 * pause, play, seeking, stop and the end of the track. Others cover the download question on wifi
 * without a mobile network, a queued download that later plays from the local file, and a device
 * with no connection. The last covers the live stream service started and stopped from the detail
 * screen. openPlaylist reaches the playlist through the home menu, and state reads the list's
 * player state from its shadow.
 */
package com.fennomex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.fennomex.app.global.MyApplication;
import com.fennomex.app.streaming.BackgroundAudioService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    static final String FIRST_STREAM =
            "http://api.soundcloud.com/tracks/157205270/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";

    @Test
    public void aRowStreamsAndThePlayerBarControlsIt() {
        // MediaInfo gives this stream a 60000 ms duration and no preparation delay, so the shadow
        // player can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FIRST_STREAM), new MediaInfo(60000, 0));
        AudioListActivity list = openPlaylist();
        ListView listView = list.findViewById(R.id.chapterlist);
        // The playlist shows 8 tracks.
        assertEquals(8, listView.getAdapter().getCount());
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("Thalaam Shaykh Sufyan Iqbal", MainLoop.text(row, R.id.chapter_name));

        row.findViewById(R.id.imgBtnPlayOl).performClick();
        // Playback starts asynchronously, so the test polls until the player reaches STARTED.
        MainLoop.until(() -> state(list) == State.STARTED, 2000);
        assertEquals(View.VISIBLE, list.findViewById(R.id.BottomLayout).getVisibility());
        SeekBar seekBar = list.findViewById(R.id.seek_bar);
        // The seek bar's maximum is taken from the track's 60000 ms duration.
        assertEquals(60000, seekBar.getMax());

        list.findViewById(R.id.pauseBtn).performClick();
        assertEquals(State.PAUSED, state(list));
        list.findViewById(R.id.playBtn).performClick();
        assertEquals(State.STARTED, state(list));
        // A user change of the seek bar to 30000 seeks the player, and the position then reaches
        // at least 30000.
        list.onProgressChanged(seekBar, 30000, true);
        MainLoop.until(() -> list.mediaPlayer.getCurrentPosition() >= 30000, 2000);
        list.findViewById(R.id.stopBtn).performClick();
        // After stop the player is back in INITIALIZED, so the next play has to prepare it again
        // before it starts.
        assertEquals(State.INITIALIZED, state(list));
        list.findViewById(R.id.playBtn).performClick();
        MainLoop.until(() -> state(list) == State.STARTED, 2000);

        // Advancing the main looper 61 s carries playback past the 60000 ms end; the completed
        // player is STOPPED and the play button shows again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(State.STOPPED, state(list));
        assertEquals(View.VISIBLE, list.findViewById(R.id.playBtn).getVisibility());
        list.findViewById(R.id.playBtn).performClick();
        // Play after completion begins with preparing, not an immediate start.
        assertEquals(State.PREPARING, state(list));
    }

    @Test
    public void anItemTapOnWifiWithoutAMobileRadioAsksBeforeDownloading() {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) RuntimeEnvironment
                .getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        // The mobile network entry is removed and wifi is marked connected, which is the case
        // where the app asks before downloading.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        AudioListActivity list = openPlaylist();
        // The item click is called directly on row 0; no view is passed because the handler is
        // given the list and the position.
        list.onItemClick(list.listView, null, 0, 0);
        assertEquals("Do you want to download the audio?\nConnect to WiFi recommended",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * The device's DownloadManager for an app that targets SDK 23 (legacy storage): the public
     * folder is made as asked, under external storage. Robolectric's own refuses any folder that
     * is not a standard one.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * The real Request this shadow belongs to, returned so that calls chained on the builder
         * keep working.
         */
        @RealObject
        DownloadManager.Request request;

        @Implementation
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // dirType is used as a folder name directly under external storage, and mkdirs creates
            // it when it is missing.
            File dir = new File(Environment.getExternalStorageDirectory(), dirType);
            dir.mkdirs();
            // The destination becomes dirType/subPath under that folder, which is the path the
            // download test checks.
            setDestinationFromBase(dir, subPath);
            return request;
        }
    }

    @Test
    @Config(shadows = LegacyStorageRequest.class)
    public void aDownloadIsQueuedAndTheFilePlaysOffline() throws Exception {
        AudioListActivity list = openPlaylist();
        ListView listView = list.findViewById(R.id.chapterlist);
        // Row 3 is the track whose download is checked.
        View row = listView.getAdapter().getView(3, null, listView);
        row.findViewById(R.id.imgBtnDownload).performClick();
        assertEquals("Downloading start in background.", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) list.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals("http://api.soundcloud.com/tracks/157205276/download?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",
                shadowOf(request).getUri().toString());
        File file = new File(Environment.getExternalStorageDirectory(), "fennomex/Shaykh Yunus Patel.mp3");
        assertEquals(file.getPath(), shadowOf(request).getDestination().getPath());

        // Creating the file stands for a finished download; its MediaInfo lets the shadow player
        // open the local path.
        assertTrue(file.createNewFile());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new MediaInfo(1000, 0));
        // The row is drawn again so that it reflects the file now on disk: the download button is
        // gone and play uses the local file.
        row = listView.getAdapter().getView(3, null, listView);
        assertEquals(View.GONE, row.findViewById(R.id.imgBtnDownload).getVisibility());
        row.findViewById(R.id.imgBtnPlayOl).performClick();
        MainLoop.until(() -> state(list) == State.STARTED, 2000);
    }

    @Test
    public void withoutAConnectionNothingPlaysOrDownloads() {
        // With no active network, every play and download attempt must stop at the connection
        // check.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AudioListActivity list = openPlaylist();
        ListView listView = list.findViewById(R.id.chapterlist);
        View row = listView.getAdapter().getView(0, null, listView);
        row.findViewById(R.id.imgBtnPlayOl).performClick();
        assertEquals("Please connect to working internet connection.", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.imgBtnDownload).performClick();
        // Play and download each show a toast, so two were shown in all, and no download request
        // was queued.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(0, shadowOf((DownloadManager) list.getSystemService(Context.DOWNLOAD_SERVICE))
                .getRequestCount());
        // The player stays IDLE because no data source was ever set.
        assertEquals(State.IDLE, state(list));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.HomeplayBtn).performClick();
        // The home screen's message has no final full stop, unlike the playlist's.
        assertEquals("Please connect to working internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playStartsTheLiveStreamServiceAndPauseStopsIt() {
        String live = "http://appserver.example/live.mp3";
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The service intent with its StreamLink extra is stored on the application object; the
        // detail screen's play button starts it.
        app.setBroadCastServiceIntent(new Intent(app, BackgroundAudioService.class).putExtra("StreamLink", live));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(live)), new MediaInfo(1000, 0));

        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class).setup().get();
        detail.findViewById(R.id.playBtnDetail).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        // Robolectric records the startService call but does not run the service, so it is built
        // and started here from the recorded intent.
        BackgroundAudioService service = Robolectric.buildService(BackgroundAudioService.class, started)
                .create().startCommand(0, 1).get();
        // The service's player is a private field, so it is read by reflection.
        MediaPlayer player = ReflectionHelpers.getField(service, "mediaPlayer");
        MainLoop.until(() -> shadowOf(player).getState() == State.STARTED, 2000);

        // The pause button stops the background service.
        detail.findViewById(R.id.PoseBtnDetail).performClick();
        assertEquals(BackgroundAudioService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.HomeplayBtn).performClick();
        // With a connection, the home play button opens a view intent for the stream's web page.
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("http://mixlr.com/sample-stream", viewer.getDataString());
    }

    /**
     * Reaches the playlist the way a user does: the home menu, then its playlist button, then an
     * activity built from the intent that was started.
     */
    private static AudioListActivity openPlaylist() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.HomeMenuBtn).performClick();
        home.findViewById(R.id.MenuPlaylistBtn).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(AudioListActivity.class, next).setup().get();
    }

    /**
     * Reads the state of the list's media player from its shadow.
     */
    private static State state(AudioListActivity list) {
        return shadowOf(list.mediaPlayer).getState();
    }
}
