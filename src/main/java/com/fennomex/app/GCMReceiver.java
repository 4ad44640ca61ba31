/*
 * Handles the two push intents this receiver gets. A registration intent that carries a
 * registration id sends that id to the server on a new thread, with the device's Android id and
 * the platform name. A message intent first stores its action id and notification id on the shared
 * application object. It then posts a notification that opens SplashActivity with the title and
 * message, and broadcasts the message under DISPLAY_MESSAGE_ACTION to any screen registered for
 * it.
 */
package com.fennomex.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.fennomex.app.global.MyApplication;
import com.fennomex.app.request.classes.ServerRequest;

/**
 * Receives the push service's intents: a registration id goes to the server, and a message is
 * posted as a notification that opens the splash screen and is handed on to the open screens.
 */
public class GCMReceiver extends BroadcastReceiver {

	/**
	 * Action string of the in-app broadcast sent for each received message; a screen must register
	 * for this exact string to get the message text.
	 */
	public static final String DISPLAY_MESSAGE_ACTION = "com.fennomex.app.DISPLAY_MESSAGE";

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
			final String registrationId = intent.getStringExtra("registration_id");
			final String deviceId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			// A registration intent without a registration_id extra makes no server call.
			if (registrationId != null) {
				// The server call runs on its own thread, so onReceive returns without waiting for
				// it.
				new Thread(new Runnable() {
					@Override
					public void run() {
						ServerRequest.PushNotification(registrationId, deviceId, "android");
					}
				}).start();
			}
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
			String title = intent.getStringExtra("title");
			String message = intent.getStringExtra("message");
			MyApplication myApp = (MyApplication) context.getApplicationContext();
			// The ids go onto the application object before anything is shown, so code that runs
			// after this receiver returns can read them.
			myApp.setActionId(intent.getStringExtra("actionid"));
			myApp.setCurrentNotificationId(intent.getStringExtra("id"));

			Intent splash = new Intent(context, SplashActivity.class);
			splash.putExtra("title", title);
			splash.putExtra("message", message);
			splash.putExtra("NotificationClicktime", String.valueOf(System.currentTimeMillis()));
			// NEW_TASK is required because the activity is started from a receiver context, which
			// has no task of its own.
			splash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
			// extras with the latest message's, and notify id 0 replaces the previous
			// notification, so only the newest message is shown.
			Notification notification = new Notification.Builder(context)
					.setSmallIcon(android.R.drawable.stat_notify_chat)
					.setContentTitle(title)
					.setContentText(message)
					.setAutoCancel(true)
					.setContentIntent(PendingIntent.getActivity(context, 0, splash,
							PendingIntent.FLAG_UPDATE_CURRENT))
					.build();
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
					.notify(0, notification);

			Intent display = new Intent(DISPLAY_MESSAGE_ACTION);
			display.putExtra("message", message);
			context.sendBroadcast(display);
		}
	}
}
