/*
 * Downloads one file from a URL into a local folder on a background thread, keeping a ListView
 * disabled while the task runs. The constructors store the folder, the URL (passed as the file
 * name) and a substring to strip from it. onPreExecute shows a toast, doInBackground runs
 * downloadFile, and onPostExecute re-enables the list, reports success and dismisses the progress
 * dialog. That dialog is a static field, so it is shared by every instance, and the latest
 * constructor or setProgressBar call replaces it for all of them.
 */
package com.fennomex.app.request.classes;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class AsyncDownload extends AsyncTask<String, Void, String> {

	private static ProgressDialog progressDialog;
	Context context;
	String PATH = "";
	String fileName = "";
	String stringToBeReplaced = "";
    ListView listview;
	public AsyncDownload(Context context, String PATH, String fileName,
			String stringToBeReplaced, ListView listView) {
		this.context = context;
		this.PATH = PATH;
		this.stringToBeReplaced = stringToBeReplaced;
		this.fileName = fileName;
		this.listview = listView;
		// The list stays disabled until onPostExecute re-enables it, and this view change runs on
		// the thread that builds the task.
		listView.setEnabled(false);
		System.out.println("Path is " + PATH);
        System.out.println("filename is " + fileName);
	}

    public AsyncDownload(Context context, String PATH, String fileName,
                         String stringToBeReplaced, ListView listView,ProgressDialog progressDialog) {
        this.context = context;
        this.PATH = PATH;
        this.stringToBeReplaced = stringToBeReplaced;
        this.fileName = fileName;
        this.listview = listView;
        listView.setEnabled(false);
        // Assigning the static field replaces the dialog that any other running download will
        // dismiss.
        AsyncDownload.progressDialog=progressDialog;
        System.out.println("Path is " + PATH);
        System.out.println("filename is " + fileName);
    }

    @Override
	protected void onPreExecute() {
		super.onPreExecute();
        try {
            Toast.makeText(context, "Downloading started...please wait", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	@Override
	protected String doInBackground(String... aurl) {
        // The varargs passed to execute are ignored; the URL comes from the fileName field.
        String filePath=downloadFile();
        System.out.println("file path iss "+filePath);
        return filePath;
	}
	@Override
	protected void onPostExecute(String filePath) {
		super.onPostExecute(filePath);
        if (listview!=null) {
            listview.setEnabled(true);
        }
        // A null path means an exception or a name outside PATH, while an already existing file
        // also counts as completed.
        if (filePath!=null) {
            Toast.makeText(context,"Download completed", Toast.LENGTH_SHORT).show();
        }
        System.out.println("Download completed");
		if (progressDialog!=null) {
            progressDialog.dismiss();
        }

	}

    public static void setProgressBar(ProgressDialog progressDialog)
    {
       AsyncDownload.progressDialog=progressDialog;
    }

    /**
     * Downloads the file from the URL given as file name into PATH, unless it
     * already exists there. Returns the local path, or null on failure.
     */
    private String downloadFile()
    {

        try
        {

            String downloadUrl=fileName;
            fileName = fileName.replace(stringToBeReplaced, "");
            downloadUrl = downloadUrl.replaceAll(" ", "%20");
            System.out.println("url is "+downloadUrl);

            System.out.println("fileName after replacing "+fileName);
            // Rejects names that resolve outside PATH, such as "../x", before anything is written.
            if (!isWithinFolder(PATH, fileName)) {
                return null;
            }
            File file=new File(PATH,fileName);
            // An existing file is returned as it is, with no network access.
            if (file.exists()) {
                return file.toString();
            }
            URL url = new URL(downloadUrl);
            URLConnection conection = url.openConnection();
            conection.connect();
            int lenghtOfFile = conection.getContentLength();
            Log.d("length", String.valueOf(lenghtOfFile));
            // The first connection only supplies the length, and openStream opens a second one. A
            // length of -1 (unknown, as with chunked answers) or 0 gets the default buffer size.
            InputStream input = new BufferedInputStream(url.openStream(), lenghtOfFile > 0 ? lenghtOfFile : 8192);
            // This string names the same file as the File above only when PATH ends with a
            // separator, since the two are joined directly.
            String outputFile=PATH+fileName;
            System.out.println("Path and file Name :" + outputFile);
            // Written under a temporary name and renamed when complete, so a download that fails
            // partway never stands as the file that the exists check above accepts.
            File partFile=new File(outputFile + ".part");
            // Creates any folders that a nested name needs.
            partFile.getParentFile().mkdirs();
// Output stream to write file
            OutputStream output = new FileOutputStream(partFile);
            byte data[] = new byte[1024];
            int count;
            while ((count = input.read(data)) > 0) {
                output.write(data, 0, count);
            }
// flushing output
            output.flush();
// closing streams
            output.close();
            input.close();
            // If the rename fails, null is returned and the .part file stays on disk.
            if (!partFile.renameTo(file)) {
                return null;
            }
            return PATH+fileName;

        }
        catch (Exception e)
        {
            // Any exception, including a malformed URL or an I/O error, falls through to the null
            // result.
            e.printStackTrace();
        }
        return null;


    }

    /**
     * Canonicalizing both paths resolves ".." and symbolic links before the prefix comparison.
     */
    private static boolean isWithinFolder(String folder, String name) throws IOException {
        File base = new File(folder).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        String basePath = base.getPath();
        // The trailing separator stops base "/data/app" from accepting "/data/apple/x". A root
        // such as "/" already ends with one, so none is added.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return target.getPath().startsWith(prefix);
    }
}
