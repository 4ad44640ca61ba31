/*
 * Checks how HomeActivity's announcement request copes with an absent server and with a broken
 * answer. With no fixture server running, the request fails and a CustomizeDialog shows a
 * connection error. With a truncated XML answer, the latest dialog closes, no activity starts and
 * the home screen stays open.
 */
package com.fennomex.app;

import static com.fennomex.app.MainLoop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.fennomex.app.request.classes.CustomizeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ServerErrorsTest {

    @Test
    public void serverDownShowsConnectionError() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.HomeAnnouncementBtn).performClick();
        // The wait is up to 20 seconds, because a failed connection can take a while before the
        // error dialog appears.
        MainLoop.until(() -> ShadowDialog.getLatestDialog() instanceof CustomizeDialog, 20000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Connection Error please try again.",
                text(dialog.getWindow().getDecorView(), R.id.dialogMessage));
    }

    @Test
    public void malformedAnswerOpensNothingAndDoesNotCrash() throws Exception {
        // The answer opens tags it never closes, so parsing cannot succeed.
        try (FixtureServer server = new FixtureServer()
                .api("getAnnouncement.php", "<announcements><announcement>")) {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            home.findViewById(R.id.HomeAnnouncementBtn).performClick();
            // The wait needs both a recorded request and a closed dialog, so the request has been
            // made and handled before the check that nothing started.
            MainLoop.until(() -> !server.requests.isEmpty()
                    && !ShadowDialog.getLatestDialog().isShowing(), 10000);
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertFalse(home.isFinishing());
        }
    }
}
