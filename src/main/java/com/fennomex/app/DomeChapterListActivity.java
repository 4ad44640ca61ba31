/*
 * Lists the chapters of a PDF book whose URLs come from the day_urls array, and opens a chosen
 * chapter in MuPDFActivity from the FCPM_PDF folder on external storage, downloading it first when
 * it is absent. A tap stores the list position and asks for storage permissions on Android M and
 * later, or opens at once below it. onRequestPermissionsResult opens the book once both
 * permissions are granted. openBook turns each URL into a local file name by removing
 * stringToBeReplaced, then either launches the viewer or asks to download through AsyncDownload.
 * The inner Asyntask, with downloadBook, fetches a file behind the progress dialog and opens it.
 */
package com.fennomex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdflib.MuPDFActivity;
import com.fennomex.app.adapters.ChapterAdapter;
import com.fennomex.app.request.classes.AsyncDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DomeChapterListActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Shared progress dialog: built in onCreate, shown and dismissed by Asyntask, and dismissed
     * and cleared in onStop, so every use checks for null.
     */
    ProgressDialog dialog;
    ListView listView;
    private String[] arr;
    private static final int REQUEST_WRITE_PERMISSION = 10;
    private TextView Header;
    private Button backBtn;
    AsyncDownload asynctask;
    /**
     * Base URL stripped from each day_urls entry to get the local file name under FCPM_PDF.
     */
    String stringToBeReplaced = "http://pdf-library.example/app-pdfs/Dalail-al-Khayrat/";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chapter_list);
        arr = getResources().getStringArray(R.array.day_urls);
        Header = (TextView) findViewById(R.id.header_title);
        Header.setText("Dalail Al Khayrat");
        listView = (ListView) findViewById(R.id.chapterlist);
        listView.setOnItemClickListener(this);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Downloading ...Please wait..");
        dialog.setCancelable(false);
        // The adapter gets only the number of URLs, one row per entry.
        ChapterAdapter chapterAdapter = new ChapterAdapter(this, arr.length);
        listView.setAdapter(chapterAdapter);
        backBtn = (Button) findViewById(R.id.PledgeBackBtn);
        backBtn.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
        // The position is kept in a field because the permission answer arrives later in
        // onRequestPermissionsResult, which indexes arr with it.
        this.position = position;
        askforpermission(new String[]
                {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);

    }

    int position;

    private void askforpermission(String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request is asynchronous; on this path the book opens only from the result
            // callback.
            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
        } else {
            openBook(arr[position]);
        }
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        if (permsRequestCode == REQUEST_WRITE_PERMISSION) {

            Map<String, Integer> perms = new HashMap<>();
            // Both permissions count as denied until the user's answers below grant them; a
            // cancelled request answers with none.
            perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
            perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
            // Each answered permission overwrites its default with its grant result, pairing
            // permissions[i] with grantResults[i].
            for (int i = 0; i < permissions.length; i++)
                perms.put(permissions[i], grantResults[i]);

            if (perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                openBook(arr[position]);
            }
        }


    }

    private void openBook(String mRealPath) {
        System.out.println("real path is " + mRealPath);
        String Path = Environment.getExternalStorageDirectory() + "/FCPM_PDF/";
        System.out.println(" path is " + Path);
        // Example: an entry made of the base URL followed by Day1.pdf checks for FCPM_PDF/Day1.pdf
        // on external storage and, if found, opens that path in the viewer.
        if (isBookAlreadyDownloaded(mRealPath.replace(stringToBeReplaced, "")))

        {
            Uri uri = Uri.parse(Path + mRealPath.replace(stringToBeReplaced, ""));
            Log.e("uri", String.valueOf(uri));
            Intent intent = new Intent(DomeChapterListActivity.this, MuPDFActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(DomeChapterListActivity.this);
            builder.setMessage("Do you want to download this book?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                    try {

                        // AsyncDownload receives the target folder, the full URL, the prefix to
                        // strip and the list view.
                        asynctask = new AsyncDownload(DomeChapterListActivity.this, Path, mRealPath, stringToBeReplaced, listView);
                        asynctask.execute("");
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }


            });
            // Cancel just closes the dialog without downloading.
            builder.setNegativeButton("Cancel", null);
            builder.show();
        }


    }


    private String downloadBook(String url) {
        String path="";
        try {

            File f = null;
            String namepath = Environment.getExternalStorageDirectory() + "/FCPM_PDF/";
            // Spaces are encoded before the prefix is removed, so the saved name keeps the
            // encoding: Day 1.pdf is stored as Day%201.pdf.
            path = url.replaceAll(" ", "%20");
            String fileName = path.replace(stringToBeReplaced, "");

            f = new File(namepath, fileName);
            // An existing file skips the download, and its path is returned unchanged.
            if (f.exists())
                return f.toString();

            InputStream input = new URL(path).openConnection().getInputStream();
            String fileNameWithPath = namepath + fileName;
            System.out.println("Path and file Name :" + fileNameWithPath);
            File folderpath = new File(namepath);
            // mkdir creates only the last level of the folder path.
            if (!folderpath.isDirectory()) {
                folderpath.mkdir();
            }
            File file = new File(fileNameWithPath);
            OutputStream output = new FileOutputStream(file);
            byte data[] = new byte[1024];
            int count;
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((count = input.read(data)) > 0) {
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();
            return namepath + fileName;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns null, and onPostExecute then does not open the viewer.
            return null;
        }

    }


    public class Asyntask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (dialog != null)
                dialog.show();
        }

        @Override
        protected String doInBackground(String... url) {
            // Only the first argument is used as the URL.
            String path = downloadBook(url[0]);
            System.out.println("file path iss " + path);
            return path;
        }

        @Override
        protected void onPostExecute(String filepath) {

            if (dialog != null)
                dialog.dismiss();
            if (filepath != null) {
                Uri uri = Uri.parse(filepath);
                Intent intent = new Intent(DomeChapterListActivity.this, MuPDFActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);

            }
            super.onPostExecute(filepath);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (dialog != null) {

            dialog.dismiss();
            // Cleared after dismissal so a later Asyntask callback skips the dialog instead of
            // touching a dismissed one.
            dialog = null;
        }
    }



    @Override
    public void onClick(View v) {
        if (backBtn == v) {

            finish();
        }
    }

    private boolean isBookAlreadyDownloaded(String name) {
        try {
            String Path = Environment.getExternalStorageDirectory() + "/FCPM_PDF/";

            // The name is relative to FCPM_PDF; any exception counts as not downloaded.
            File f = new File(Path, name);
            if (f.exists())
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
