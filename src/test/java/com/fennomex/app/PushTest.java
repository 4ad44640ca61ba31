/*
 * Follows push messages through the app. SplashActivity asks the push service to register, and the
 * registration token then reaches the server together with the device id. Each incoming message
 * becomes an in-app broadcast plus a notification, and tapping the notification leads through the
 * splash to an event detail or to a dialog on HomeActivity. Messages are injected with
 * sendBroadcast, using the push actions and the app's category, and the receivers the app
 * registers handle them as they would on a device.
 */
package com.fennomex.app;

import static com.fennomex.app.MainLoop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The same application the activities run in, so started services, broadcasts and receivers
     * are all read from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void splashRegistersAndTheIdReachesTheServer() throws Exception {
        // A fixed ANDROID_ID makes the device_id in the expected registration URL predictable.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        try (FixtureServer server = new FixtureServer().api("push_registration.php", "<response/>")) {
            Robolectric.buildActivity(SplashActivity.class).setup();
            // setup() alone must already have started the registration service call, addressed to
            // that package and carrying a PendingIntent under the app extra.
            Intent register = shadowOf(app).getNextStartedService();
            assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
            assertEquals("com.google.android.gsf", register.getPackage());
            assertTrue(register.getParcelableExtra("app") instanceof PendingIntent);
            // The splash must also have registered a receiver for the display action, on which
            // later messages are broadcast.
            assertFalse(shadowOf(app).getReceiversForIntent(
                    new Intent(GCMReceiver.DISPLAY_MESSAGE_ACTION)).isEmpty());

            // This imitates the service's reply carrying a token. The server is then polled for a
            // request whose URL ends with token, device id and type in exactly that order, since
            // the match is on the URL's end.
            app.sendBroadcast(push("com.google.android.c2dm.intent.REGISTRATION")
                    .putExtra("registration_id", "token-1"));
            MainLoop.until(() -> server.requests.stream().anyMatch(r -> r.endsWith(
                    "push_registration.php?device_token=token-1&device_id=device-1&device_type=android")),
                    5000);
        }
    }

    @Test
    public void anEventMessageOpensItsDetailFromTheNotification() throws Exception {
        try (FixtureServer server = new FixtureServer().api("getEvent.php", "<events>"
                + "<event><eventid>1</eventid><title>Majlis</title><venue>Hall</venue></event>"
                + "<event><eventid>2</eventid><title>Youth gathering</title><venue>Centre</venue>"
                + "<longdescription>Talks</longdescription></event></events>")) {
            // This message carries actionid event and id 2, so a tap should lead to event 2.
            app.sendBroadcast(push("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "FCPM")
                    .putExtra("message", "New event").putExtra("actionid", "event").putExtra("id", "2"));
            // The looper is run so that the broadcast is delivered before its effects are read.
            shadowOf(Looper.getMainLooper()).idle();
            // The message text must be re-broadcast on the display action.
            Intent display = shadowOf(app).getBroadcastIntents().stream()
                    .filter(i -> GCMReceiver.DISPLAY_MESSAGE_ACTION.equals(i.getAction())).findFirst().get();
            assertEquals("New event", display.getStringExtra("message"));
            NotificationManager notifications =
                    (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = shadowOf(notifications).getAllNotifications().get(0);
            // The notification's content intent wraps a splash intent holding the message, and
            // building SplashActivity from it replays a tap.
            Intent splash = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals("New event", splash.getStringExtra("message"));

            Robolectric.buildActivity(SplashActivity.class, splash).setup();
            // For an event message the splash goes on to AnnouncementActivity, which then opens
            // DetailActivity without further input. The detail shows the title and venue of the
            // event whose eventid is 2.
            Intent list = MainLoop.nextStartedActivity(AnnouncementActivity.class, 15000);
            AnnouncementActivity events = Robolectric.buildActivity(AnnouncementActivity.class, list)
                    .setup().get();
            DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                    MainLoop.nextStartedActivity(DetailActivity.class, 5000)).setup().get();
            assertEquals("Events", text(detail, R.id.DetailTitleTxt));
            assertEquals("Youth gathering", text(detail, R.id.PageTitle));
            assertEquals("Centre", text(detail, R.id.pageVanues));

            // Back from the list goes to HomeActivity with FLAG_ACTIVITY_CLEAR_TOP set; only that
            // bit is masked, because other flags may also be set.
            events.findViewById(R.id.AnnouncementBack).performClick();
            Intent home = MainLoop.nextStartedActivity(HomeActivity.class, 1000);
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }

    @Test
    public void aPlainMessageShowsOnHome() {
        // Without an actionid extra the splash goes to HomeActivity, which shows the title and
        // message in a CostomDialog that OK then dismisses.
        Intent splash = new Intent(app, SplashActivity.class)
                .putExtra("title", "FCPM").putExtra("message", "Majlis tonight");
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        Intent next = MainLoop.nextStartedActivity(HomeActivity.class, 15000);
        Robolectric.buildActivity(HomeActivity.class, next).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CostomDialog);
        assertEquals("FCPM", text(dialog.getWindow().getDecorView(), R.id.dialogTitle));
        assertEquals("Majlis tonight", text(dialog.getWindow().getDecorView(), R.id.dialogMessage));
        dialog.findViewById(R.id.OkButton).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Every push intent sent here carries the app's package name as its category.
     */
    private static Intent push(String action) {
        return new Intent(action).addCategory("com.fennomex.app");
    }
}
