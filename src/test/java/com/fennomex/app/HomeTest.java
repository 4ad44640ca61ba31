/*
 * Drives HomeActivity under Robolectric through its slide-out menu, its contact and text-message
 * actions, and its back-button exit prompt. Each outcome is checked through shadows rather than a
 * device. Each test builds a fresh activity with setup(), so the menu starts hidden and no started
 * intent is queued yet. Started intents are read with getNextStartedActivity, which removes each
 * one as it is read, so the order of clicks must match the order of reads.
 */
package com.fennomex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void menuOpensClosesAndOpensALink() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View menu = home.findViewById(R.id.MenuFrame);
        assertFalse(menu.isShown());
        // The same button toggles the menu: the first click shows it and the second hides it
        // again.
        home.findViewById(R.id.HomeMenuBtn).performClick();
        assertTrue(menu.isShown());
        home.findViewById(R.id.HomeMenuBtn).performClick();
        assertFalse(menu.isShown());

        // The menu is reopened so the website entry can be reached, and choosing an entry must
        // also close the menu.
        home.findViewById(R.id.HomeMenuBtn).performClick();
        home.findViewById(R.id.MenuWebSiteBtn).performClick();
        assertFalse(menu.isShown());
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(ShowWebviewActivity.class.getName(), link.getComponent().getClassName());
        // The started intent is fed back into a new ShowWebviewActivity, whose content frame must
        // hold a WebView as its first child that has loaded the site address; the cast fails if
        // that child is anything else.
        ShowWebviewActivity page = Robolectric.buildActivity(ShowWebviewActivity.class, link).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://www.sample-org.example/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void contactPrefersGmailAndTextUsOpensSms() {
        // A send activity is registered for ACTION_SEND text/plain before the click. The assertion
        // then shows that the contact entry targets that resolved component directly, with the
        // mail address in EXTRA_EMAIL.
        ResolveInfo gmail = new ResolveInfo();
        gmail.activityInfo = new ActivityInfo();
        gmail.activityInfo.packageName = "com.google.android.gm";
        gmail.activityInfo.name = "com.google.android.gm.ComposeActivityGmail";
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), gmail);

        home.findViewById(R.id.HomeMenuBtn).performClick();
        home.findViewById(R.id.MenuContactBtn).performClick();
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(gmail.activityInfo.name, mail.getComponent().getClassName());
        assertArrayEquals(new String[] {"contact@sample-org.example"},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // The menu opened above is still in use, and despite its id this entry is the one expected
        // to open a text-message view through ACTION_VIEW on an sms: URI.
        home.findViewById(R.id.MenuAboutus).performClick();
        Intent sms = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:07700900000", sms.getDataString());
    }

    @Test
    public void backAsksBeforeExit() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Back does not finish at once; it shows a confirmation dialog, which is read back as the
        // latest dialog the shadow recorded.
        home.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure want to exit.", shadowOf(ask).getMessage().toString());
        // Dismissal goes through the main looper, so the loop is run until the dialog is gone, for
        // at most one second, before checking that the activity stayed.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        MainLoop.until(() -> !ask.isShowing(), 1000);
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // Confirming finishes the activity, and it starts no other screen on the way out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainLoop.until(home::isFinishing, 1000);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
