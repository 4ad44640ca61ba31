/*
 * Plays an audio stream in a started, unbound service so playback continues without an activity.
 * Each start command carries a link in the StreamLink extra. If nothing is playing, the player
 * loads that link asynchronously and starts once it is prepared. When the track ends the service
 * stops itself, and destroying the service stops and releases the player.
 */
package com.fennomex.app.streaming;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;

public class BackgroundAudioService extends Service implements
		MediaPlayer.OnCompletionListener {

	MediaPlayer mediaPlayer;

	@Override
	public void onCreate() {
		System.out.println("onCreate of the Service");
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(this);
		} catch (Exception e) {
			System.out.println("Service Error portion");
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/*
	 * This method is for when the service is getting called
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start command that arrives while audio is playing is ignored, so a new link does not
		// replace the current one.
		if (!mediaPlayer.isPlaying()) {
			try {
				String stream = intent.getStringExtra("StreamLink");
				if (stream != null && stream.length() > 0) {
					Uri myUri = Uri.parse(stream);
					mediaPlayer.setDataSource(this, myUri);
					mediaPlayer.prepareAsync();
					mediaPlayer
							.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
								@Override
								public void onPrepared(MediaPlayer mp) {
									mediaPlayer.start();
								}
							});
				}
			} catch (Exception e) {

			}
		}
		// Asks the system to recreate the service if it is killed.
		return START_STICKY;
	}

	/*
	 * This method is for when the service is destroyed
	 */
	@Override
	public void onDestroy() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		mediaPlayer.release();
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		stopSelf();
	}
}
