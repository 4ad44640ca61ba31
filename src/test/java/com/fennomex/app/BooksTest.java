/*
 * Covers opening books in the PDF viewer after the storage permission is answered. Books bundled
 * as assets are copied into my_PDF_download and opened, with the same bytes as the asset. The
 * chapters of the remote book are downloaded into FCPM_PDF after the user confirms, and opened
 * from that file on later taps. The tests also cover a download whose transfer is cut off, a
 * refused permission, a chapter missing on the server, and a path that would leave the folder. The
 * fixture server supplies the remote files and records every request.
 */
package com.fennomex.app;

import static com.fennomex.app.MainLoop.answerPermissions;
import static com.fennomex.app.MainLoop.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.ListView;

import com.artifex.mupdflib.MuPDFActivity;
import com.fennomex.app.request.classes.AsyncDownload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BooksTest {

    /**
     * Base of the remote chapter folder; the escape test builds its path from it with "../".
     */
    static final String DALAIL = "http://pdf-library.example/app-pdfs/Dalail-al-Khayrat/";

    @Test
    public void homeBookOpensOnceStoragePermissionIsGranted() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.HomeDurdoodBtn).performClick();
        // answerPermissions returns the permission that was asked for, and it has to be write
        // access to external storage.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, answerPermissions(home, PackageManager.PERMISSION_GRANTED));
        assertOpened("/my_PDF_download/nintynine_doroud.pdf", asset(home, "nintynine_doroud.pdf"));

        home.findViewById(R.id.Homehadyae).performClick();
        assertOpened("/my_PDF_download/hadya-e-haramain_eng.pdf",
                asset(home, "hadya-e-haramain_eng.pdf"));
        home.findViewById(R.id.Misbah_al_zalam).performClick();
        assertOpened("/my_PDF_download/misbah-al-zalam.pdf", asset(home, "misbah-al-zalam.pdf"));
        // After the background work has run, nothing further was started, so each of the three
        // taps opened exactly one viewer.
        MainLoop.afterBackgroundTasks();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void homeEventsAsksForStorageBeforeCopying() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.HomeEventBtn).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, answerPermissions(home, PackageManager.PERMISSION_GRANTED));
        assertOpened("/my_PDF_download/masaabiah-ad-dujaa_eng.pdf",
                asset(home, "masaabiah-ad-dujaa_eng.pdf"));
    }

    @Test
    public void qaseedahListsElevenChaptersAndARowOpensItsBook() throws Exception {
        QaseedahBurdahChapterListActivity list = Robolectric
                .buildActivity(QaseedahBurdahChapterListActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.chapterlist);
        // 11 rows: row 0 is the foreword and row 10 is chapter 10.
        assertEquals(11, listView.getAdapter().getCount());
        assertEquals("Foreword", row(listView, 0));
        assertEquals("Chapter 10", row(listView, 10));

        // Row 3 maps to the asset Chapter3.pdf.
        shadowOf(listView).performItemClick(3);
        answerPermissions(list, PackageManager.PERMISSION_GRANTED);
        assertOpened("/my_PDF_download/Chapter3.pdf", asset(list, "Chapter3.pdf"));
    }

    @Test
    public void dalailChapterDownloadsOnceThenOpens() throws Exception {
        byte[] pdf = "%PDF-1.4 Monday".getBytes();
        try (FixtureServer server = new FixtureServer()
                .serve("/app-pdfs/Dalail-al-Khayrat/Monday.pdf", pdf)) {
            DomeChapterListActivity dome = Robolectric.buildActivity(DomeChapterListActivity.class)
                    .setup().get();
            ListView listView = dome.findViewById(R.id.chapterlist);
            // 7 rows, the first of which is Monday's chapter.
            assertEquals(7, listView.getAdapter().getCount());
            assertEquals("Dalail al-Khayrat - Monday", row(listView, 0));

            tapAndGrant(dome, listView, 0);
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Do you want to download this book?", shadowOf(ask).getMessage().toString());
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            MainLoop.until(() -> "Download completed".equals(ShadowToast.getTextOfLatestToast()), 10000);
            // The list is enabled again when the download ends.
            assertTrue(listView.isEnabled());

            tapAndGrant(dome, listView, 0);
            // The second tap finds the file in FCPM_PDF and opens it without asking again.
            assertOpened("/FCPM_PDF/Monday.pdf", pdf);
            // one download, asked for its length and then its content; the second tap reads the file
            assertEquals(2, server.requests.stream().filter(r -> r.endsWith("Monday.pdf")).count());
        }
    }

    @Test
    public void aDownloadWithoutLengthThatBreaksOffIsFetchedAgain() throws Exception {
        byte[] pdf = "%PDF-1.4 Wednesday".getBytes();
        String path = "/app-pdfs/Dalail-al-Khayrat/Wednesday.pdf";
        // The answer has no length; adding the path to cut makes the server send half the body and
        // then drop the connection.
        try (FixtureServer server = new FixtureServer().chunked(path, pdf)) {
            DomeChapterListActivity dome = Robolectric.buildActivity(DomeChapterListActivity.class)
                    .setup().get();
            ListView listView = dome.findViewById(R.id.chapterlist);
            server.cut.add(path);
            tapAndGrant(dome, listView, 2);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            MainLoop.until(listView::isEnabled, 10000);
            // The list is enabled again after the broken transfer, but no completion toast was
            // shown.
            assertNotEquals("Download completed", ShadowToast.getTextOfLatestToast());

            server.cut.clear();
            // With the cut removed, the same chapter is offered for download again, so the partial
            // file was not taken as complete, and this time it opens with the full content.
            tapAndGrant(dome, listView, 2);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            MainLoop.until(() -> "Download completed".equals(ShadowToast.getTextOfLatestToast()), 10000);
            tapAndGrant(dome, listView, 2);
            assertOpened("/FCPM_PDF/Wednesday.pdf", pdf);
        }
    }

    @Test
    public void refusedStorageOrDownloadsMissingOnTheServerOrOutsideTheFolderWriteNothing() throws Exception {
        try (FixtureServer server = new FixtureServer()) {
            DomeChapterListActivity dome = Robolectric.buildActivity(DomeChapterListActivity.class)
                    .setup().get();
            ListView listView = dome.findViewById(R.id.chapterlist);
            File folder = new File(Environment.getExternalStorageDirectory(), "FCPM_PDF");
            shadowOf(listView).performItemClick(1);
            // With the permission denied, neither the download question nor the viewer appears.
            answerPermissions(dome, PackageManager.PERMISSION_DENIED);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            assertNull(shadowOf(dome).getNextStartedActivity());

            // Tuesday.pdf is not served, so the server answers 404 and no file may be left in the
            // folder.
            tapAndGrant(dome, listView, 1);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            MainLoop.until(listView::isEnabled, 10000);
            assertFalse(new File(folder, "Tuesday.pdf").exists());
            assertNotEquals("Download completed", ShadowToast.getTextOfLatestToast());

            // AsyncDownload is called directly with a link that climbs out of the chapter folder
            // through "../".
            new AsyncDownload(dome, folder + "/", DALAIL + "../escape.pdf", DALAIL, listView).execute("");
            MainLoop.until(listView::isEnabled, 10000);
            assertFalse(new File(folder.getParentFile(), "escape.pdf").exists());
            // No request for the escaping name reached the server and no file was written above
            // the folder, so the link is refused before anything is fetched.
            assertTrue(server.requests.stream().noneMatch(r -> r.contains("escape")));
        }
    }

    /**
     * Taps a row and grants the storage permission that the tap requests.
     */
    private static void tapAndGrant(Activity activity, ListView listView, int position) {
        shadowOf(listView).performItemClick(position);
        answerPermissions(activity, PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Waits for the PDF viewer to be started, then checks that its file lies at the given path
     * under external storage and holds exactly the given bytes.
     */
    private static void assertOpened(String path, byte[] content) throws Exception {
        Intent viewer = MainLoop.nextStartedActivity(MuPDFActivity.class, 5000);
        assertEquals(Environment.getExternalStorageDirectory() + path, viewer.getData().getPath());
        assertArrayEquals(content, Files.readAllBytes(new File(viewer.getData().getPath()).toPath()));
    }

    /**
     * Reads the whole bundled asset, to compare it with the copy that was opened.
     */
    private static byte[] asset(Activity activity, String name) throws Exception {
        try (InputStream in = activity.getAssets().open(name)) {
            return in.readAllBytes();
        }
    }

    /**
     * Returns the chapter name shown in the row at the given position.
     */
    private static String row(ListView listView, int position) {
        return text(listView.getAdapter().getView(position, null, listView), R.id.chapter_name);
    }
}
