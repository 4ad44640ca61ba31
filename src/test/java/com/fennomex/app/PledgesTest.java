/*
 * Exercises PledgesActivity: picking and sending an amount, the conditions that enable sending,
 * and location updates tied to permission and lifecycle. The @Before method puts a Stream on the
 * application as the splash screen would. Every test therefore starts with pledging on and the
 * user's count at zero. Because activities read that same Stream object, a change made to it
 * affects any screen built afterwards in the same test.
 */
package com.fennomex.app;

import static com.fennomex.app.MainLoop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.widget.Spinner;

import com.fennomex.app.global.MyApplication;
import com.fennomex.app.storages.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PledgesTest {

    private MyApplication app;
    /**
     * Kept in a field so that a test can change it between building screens, as
     * submitNeedsAPickAndPledgesOn does.
     */
    private Stream stream;

    @Before
    public void streamLoadedBySplash() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        stream = new Stream();
        stream.setNextstreamdt("2027-01-08 19:30");
        stream.setPledgecount("1000");
        stream.setUserpledgeCount("0");
        stream.setPledgetext("Pledge");
        stream.setPledgeOn("1");
        app.setStream(stream);
    }

    @Test
    public void aPickedPledgeIsSentAndShown() throws Exception {
        // insertpledge.php is set to answer with 1200. The total field is later expected to show
        // exactly that, so the screen displays the server's total rather than adding locally to
        // the 1000 it started with.
        try (FixtureServer server = new FixtureServer()
                .api("insertpledge.php", "<response>1200</response>")) {
            ActivityController<PledgesActivity> screen = Robolectric.buildActivity(PledgesActivity.class).setup();
            PledgesActivity pledges = screen.get();
            ((Spinner) pledges.findViewById(R.id.SpinnerPledge)).setSelection(2);
            // The spinner selection reaches the screen through the main looper, so the loop runs
            // until the code field shows the amount at index 2.
            MainLoop.until(() -> text(pledges, R.id.PledgeCode).equals("200"), 2000);

            // Sending happens off the main thread, so the wait ends on the success toast. Only
            // then are the request query, the total, the user line and the saved preference
            // checked.
            pledges.findViewById(R.id.PledgesSubmitBtn).performClick();
            MainLoop.until(() -> "Pledge Successful".equals(ShadowToast.getTextOfLatestToast()), 10000);
            assertTrue(server.requests.get(0).contains("PledgeNumber=200"));
            assertEquals("1200", text(pledges, R.id.TotalPledgesCodeTxt));
            assertEquals("MY PLEDGE  200", text(pledges, R.id.SelectedPledgeCode));
            assertEquals("200", pledges.getSharedPreferences("FCPM", Context.MODE_PRIVATE)
                    .getString("PledgeCode", null));
            // After pause and resume, the code field shows its prompt again, so resuming resets
            // the pick even though the preference still holds 200.
            screen.pause().resume();
            assertEquals("ENTER YOUR PLEDGES", text(pledges, R.id.PledgeCode));
        }
    }

    @Test
    public void locationIsFollowedOnlyOncePermittedAndUntilTheScreenCloses() {
        ActivityController<PledgesActivity> screen = Robolectric.buildActivity(PledgesActivity.class).setup();
        ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        assertTrue(location.getLocationUpdateListeners().isEmpty());
        // The listener is only registered once the activity's permission request is answered with
        // a grant, and then exactly one is registered.
        MainLoop.answerPermissions(screen.get(), PackageManager.PERMISSION_GRANTED);
        assertEquals(1, location.getLocationUpdateListeners().size());
        // Destroying the screen must remove that listener, so none is left behind.
        screen.pause().stop().destroy();
        assertTrue(location.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void submitNeedsAPickAndPledgesOn() {
        PledgesActivity pledges = Robolectric.buildActivity(PledgesActivity.class).setup().get();
        // With no amount picked, submit only shows a toast and sends nothing.
        pledges.findViewById(R.id.PledgesSubmitBtn).performClick();
        assertEquals("Please first select pledges ", ShadowToast.getTextOfLatestToast());

        // The shared Stream is changed before a second screen is built, so that screen reads
        // pledging as off and its submit button is not clickable at all.
        stream.setPledgeOn("0");
        pledges = Robolectric.buildActivity(PledgesActivity.class).setup().get();
        assertFalse(pledges.findViewById(R.id.PledgesSubmitBtn).isClickable());
    }
}
