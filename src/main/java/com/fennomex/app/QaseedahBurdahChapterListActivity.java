/*
 * Lists the Qaseedah Burdah foreword and ten chapters and opens the tapped one as a PDF. A tap
 * maps the row position to an asset name, and openBook asks for storage permission first if
 * needed, keeping the name in pendingBook until the answer arrives. Asyntask then copies the asset
 * to external storage off the main thread and starts MuPDFActivity on the copy. The back button
 * finishes the activity.
 */
package com.fennomex.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdflib.MuPDFActivity;
import com.fennomex.app.adapters.ChapterAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class QaseedahBurdahChapterListActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	ListView listView;

	TextView Header;
	private Button backBtn;
	private String pendingBook;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chapter_list);

		Header=(TextView)findViewById(R.id.header_title);
		Header.setText("Qaseedah Burdah");
		listView = (ListView) findViewById(R.id.chapterlist);
		listView.setOnItemClickListener(this);
		backBtn = (Button) findViewById(R.id.PledgeBackBtn);
		backBtn.setOnClickListener(this);

		// Rows 0 to 10 of this list are the positions onItemClick maps to files.
		ChapterAdapter adapater = new ChapterAdapter(this,11);
		listView.setAdapter(adapater);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Position 0 opens the foreword and position n from 1 to 10 opens Chapter n; any other
		// position does nothing.
		switch (position) {
		case 0:
				openBook("Foreword.pdf");
			break;

		case 1:
				openBook("Chapter1.pdf");
			break;

		case 2:
				openBook("Chapter2.pdf");
			break;

		case 3:
				openBook("Chapter3.pdf");
			break;

		case 4:
				openBook("Chapter4.pdf");
			break;

		case 5:
				openBook("Chapter5.pdf");
			break;

		case 6:
				openBook("Chapter6.pdf");
			break;

		case 7:
				openBook("Chapter7.pdf");
			break;

		case 8:
				openBook("Chapter8.pdf");
			break;

		case 9:
				openBook("Chapter9.pdf");
			break;

		case 10:
				openBook("Chapter10.pdf");
				break;
		
			
		}
	}

	private void openBook(final String BookName) {
			// Without storage permission the copy fails, so ask first; onRequestPermissionsResult
			// opens pendingBook once it is granted.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				pendingBook = BookName;
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
				return;
			}
			// A new task per open, since an AsyncTask instance can run only once.
			new Asyntask().execute(BookName);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first result is checked and the request code is not, as code 1 is the only
		// request made here; a denial opens nothing.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			openBook(pendingBook);
	}

	// Copies the asset to external storage and returns the copied file's path
	private String copyAsset(String filename) {
		try {
			InputStream myInput = getAssets().open(filename);
			// Copies land in a fixed my_PDF_download folder at the root of external storage; mkdir
			// creates only that one level.
			String PATH = Environment.getExternalStorageDirectory()
					+ "/my_PDF_download/";
			String outFileName = PATH + filename;
			System.out.println("Path and file Name :"+outFileName);

			File f = new File(PATH);
			if (!f.isDirectory()) {
				f.mkdir();
			}
			// An existing copy with the same name is overwritten on each open.
			OutputStream myOutput = new FileOutputStream(outFileName);
			byte[] buffer = new byte[2048];
			int length;
			// Copies in 2048-byte blocks until read returns -1 at the end of the asset.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
			myOutput.close();
			myInput.close();
			return (PATH + filename);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Copies the file off the main thread, then opens the copy in MuPDFActivity from
	 * onPostExecute, which runs on the main thread. A null path opens nothing and says so.
	 */
	public class Asyntask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			return copyAsset(params[0]);
			
		}

		@Override
		protected void onPostExecute(String path) {
			if (path != null) {
				// The path has no scheme, so the Uri carries just the file path.
				Uri uri = Uri.parse(path);
				
				Intent intent = new Intent(QaseedahBurdahChapterListActivity.this,
						MuPDFActivity.class);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(uri);
				startActivity(intent);
			}
			else
				Toast.makeText(QaseedahBurdahChapterListActivity.this, "Unable to open...", Toast.LENGTH_LONG).show();
			super.onPostExecute(path);
		}
	}

	@Override
	public void onClick(View v) {
		if(backBtn==v){
			finish();
		}
		
	}
}
