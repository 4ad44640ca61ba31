/*
 * Covers SplashActivity's two ways out. After loading the stream settings from getStreamurl.php,
 * it keeps the audio link on the application's broadcast service intent and starts HomeActivity,
 * which shows the date and pledge counts. When the user opens the sponsor page, the move to home
 * waits until the splash is resumed again. ReflectionHelpers reads the private isThreadFinish
 * field to tell when the splash's waiting has run out.
 */
package com.fennomex.app;

import static com.fennomex.app.MainLoop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fennomex.app.global.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashLoadsTheStreamAndEndsOnHomeShowingIt() throws Exception {
        try (FixtureServer server = new FixtureServer().api("getStreamurl.php",
                "<streamurls><title>Majlis</title><audiourl>http://appserver.example/live.mp3</audiourl>"
                        + "<nextstreamdt>2027-01-08 19:30</nextstreamdt><pledgecount>1234</pledgecount>"
                        + "<pledgetext>Pledge</pledgetext><pledgeon>1</pledgeon>"
                        + "<userpledgecount>50</userpledgecount></streamurls>")) {
            Robolectric.buildActivity(SplashActivity.class).setup();
            // The answer arrives while the main looper waits; a collection then must not drop it.
            for (int i = 0; i < 500 && server.requests.isEmpty(); i++) {
                // The loop polls up to 500 times at 20 ms, about ten seconds, without running the
                // looper, until the request is recorded.
                Thread.sleep(20);
            }
            // The half-second pause lets the answer be posted before System.gc() runs, so the
            // collection happens while the result still waits on the main queue.
            Thread.sleep(500);
            System.gc();
            // Only now does the looper run, and the home intent must still arrive.
            Intent next = MainLoop.nextStartedActivity(HomeActivity.class, 15000);

            MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
            // The audio URL from the answer is kept under the StreamLink extra.
            assertEquals("http://appserver.example/live.mp3",
                    app.getBroadCastServiceIntent().getStringExtra("StreamLink"));
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
            // The texts keep their exact prefixes and spacing: a leading space before the total,
            // and two spaces after MY PLEDGE.
            assertEquals("NEXT STREAM 2027-01-08 19:30", text(home, R.id.DateTxt));
            assertEquals(" 1234", text(home, R.id.TotalPlegesScore));
            assertEquals("MY PLEDGE  50", text(home, R.id.PledgeScore));
        }
    }

    @Test
    public void afterTheSponsorPageTheSplashGoesOnHome() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // The sponsor image opens ShowWebviewActivity with the address in the Link extra.
        splash.findViewById(R.id.LinkBottomImage).performClick();
        Intent link = shadowOf(splash).getNextStartedActivity();
        assertEquals(ShowWebviewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://www.sponsor.example", link.getStringExtra("Link"));
        // The splash is stopped before its wait ends. Once isThreadFinish is true nothing may have
        // started while stopped, and restart plus resume must then start HomeActivity.
        controller.pause().stop();

        MainLoop.until(() -> ReflectionHelpers.<Boolean>getField(splash, "isThreadFinish"), 15000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        controller.restart().resume();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
