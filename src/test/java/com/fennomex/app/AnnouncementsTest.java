/*
 * Drives the announcements flow end to end against a local fixture server. It taps the home
 * button, checks the waiting dialog, and builds the list screen from the started intent. It then
 * checks the list rows, opens the first row's detail screen and checks what it shows, and finally
 * leaves through the back button.
 */
package com.fennomex.app;

import static com.fennomex.app.MainLoop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementsTest {

    /**
     * Two announcements in the server's XML; the first one's descriptions carry escaped HTML tags
     * so that both the stripping in the list and the raw HTML in the detail page can be checked.
     */
    static final String ANNOUNCEMENTS = "<announcements>"
            + "<announcement><announcementid>1</announcementid><date>2026-12-01</date>"
            + "<title>Winter programme</title><shortdescription>The &lt;b&gt;winter&lt;/b&gt; programme"
            + "</shortdescription><longdescription>&lt;p&gt;Starts in January.&lt;/p&gt;</longdescription>"
            + "</announcement>"
            + "<announcement><announcementid>2</announcementid><date>2026-12-10</date>"
            + "<title>New books</title><shortdescription>Two books</shortdescription>"
            + "<longdescription>Read them</longdescription></announcement></announcements>";

    @Test
    public void homeListsAnnouncementsAndARowOpensItsDetail() throws Exception {
        // try-with-resources stops the fixture server even when an assertion fails; api() serves
        // this XML under app-admin/api/getAnnouncement.php.
        try (FixtureServer server = new FixtureServer().api("getAnnouncement.php", ANNOUNCEMENTS)) {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            home.findViewById(R.id.HomeAnnouncementBtn).performClick();
            Intent next = MainLoop.nextStartedActivity(AnnouncementActivity.class, 10000);
            // The first dialog shown is the progress dialog raised while the announcements are
            // fetched.
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
            assertEquals("Please wait...", shadowOf(progress).getMessage().toString());

            // Robolectric does not start the next activity by itself, so the list screen is built
            // from the captured intent.
            AnnouncementActivity list = Robolectric.buildActivity(AnnouncementActivity.class, next)
                    .setup().get();
            assertEquals("Announcements", text(list, R.id.DetailPage));
            ListView listView = list.findViewById(R.id.AnnouncementList);
            assertEquals(2, listView.getAdapter().getCount());
            View first = listView.getAdapter().getView(0, null, listView);
            View second = listView.getAdapter().getView(1, null, listView);
            // The escaped "The &lt;b&gt;winter&lt;/b&gt; programme" arrives as "The <b>winter</b>
            // programme", and the row shows it as plain text without the tags.
            assertEquals("The winter programme", text(first, R.id.DescriptionTag));
            assertEquals("2026-12-01", text(first, R.id.AnnouncementDate));
            // Row backgrounds alternate: the first row uses comment_bar and the second uses
            // comment_bar_sec.
            assertEquals(R.drawable.comment_bar, backgroundRes(first));
            assertEquals(R.drawable.comment_bar_sec, backgroundRes(second));

            shadowOf(listView).performItemClick(0);
            Intent detailIntent = MainLoop.nextStartedActivity(1000);
            DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, detailIntent)
                    .setup().get();
            assertEquals("Announcements", text(detail, R.id.DetailTitleTxt));
            assertEquals("Winter programme", text(detail, R.id.PageTitle));
            assertEquals("2026-12-01", text(detail, R.id.pageDate));
            WebView description = detail.findViewById(R.id.pageDescription);
            // The long description reaches the WebView as raw HTML with its tags intact, unlike
            // the short description in the list row.
            assertEquals("<p>Starts in January.</p>",
                    shadowOf(description).getLastLoadData().data);

            detail.findViewById(R.id.DetailbackBtnfcpm).performClick();
            assertTrue(detail.isFinishing());
        }
    }

    /**
     * Returns the drawable resource id that the row's parentTag background was created from, so a
     * background can be compared with an R.drawable value.
     */
    static int backgroundRes(View row) {
        return shadowOf(row.findViewById(R.id.parentTag).getBackground()).getCreatedFromResId();
    }
}
