/*
 * Lists audio tracks from three parallel string arrays in resources: titles, stream URLs and
 * download URLs, matched by index. Each row shows a title and two buttons whose tags hold the row
 * position. The play button passes the AudioListener either the title of a downloaded file or the
 * track's stream URL. The download button queues a DownloadManager job. A track counts as
 * downloaded when "<title>.mp3" exists in the fennomex folder, and that check also decides whether
 * the download button is shown. Playing a file that is not on disk and downloading both require
 * ConnectionDetector to report a connection.
 */
package com.fennomex.app.adapters;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fennomex.app.AudioListActivity;
import com.fennomex.app.AudioListener;
import com.fennomex.app.R;
import com.fennomex.app.global.ConnectionDetector;

import java.io.File;

public class AudioAdapter extends BaseAdapter{
	Context context;
	ConnectionDetector connectionDetector;
	String[] array_title;
	String[] array_stream;
	String[] array_download;
	int length;
	AudioListener audiolistener;
	public AudioAdapter(AudioListActivity context,AudioListener audiolistener){
		this.context = context;
		this.audiolistener = audiolistener;
		// The three arrays must match in length and order. getCount uses only the titles, so a
		// shorter stream or download array throws when that row's button is tapped.
		array_title = context.getResources().getStringArray(R.array.audio_file_names);
		array_stream = context.getResources().getStringArray(R.array.audio_urls_stream);
		array_download = context.getResources().getStringArray(R.array.audio_urls_download);
		connectionDetector = new ConnectionDetector(context);
	}

	@Override
	public int getCount() {
		return array_title.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself; callers get a track's data by indexing the arrays.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Looks for "<title>.mp3" in the fennomex folder at the external storage root. The folder is
	 * created as a side effect even when only checking.
	 */
	public boolean isfileExist(String fileName) {
	    File folder = new File(Environment.getExternalStorageDirectory() + "/fennomex");
	    if (!folder.exists()) {
	        folder.mkdirs();
	    }
	    File file = new File(folder.getAbsolutePath() + "/" + fileName+".mp3");
	    if (!file.exists()) {
	    	return false;
	    } else {
	    	return true;
	    }
	}

	/**
	 * Queues the file with DownloadManager unless it is already on disk. The target is the same
	 * fennomex folder and "<title>.mp3" name that isfileExist checks.
	 */
	public void downloadFile(String downloadUrl,String fileName){
		File folder = new File(Environment.getExternalStorageDirectory() + "/fennomex");
	    if (!folder.exists()) {
	        folder.mkdirs();
	    }
	    File file = new File(folder.getAbsolutePath() + "/" + fileName+".mp3");
	    if (!file.exists()) {
	    	Toast.makeText(context, "Downloading start in background.", Toast.LENGTH_SHORT).show();
	    	DownloadManager mManger = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
	    	Uri Download_Uri = Uri.parse(downloadUrl);
	    	DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
	    	// Wi-Fi or mobile data may be used, but roaming is turned off in the next call.
	    	request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
	    	request.setAllowedOverRoaming(false);
	    	request.setTitle("FCPM Audio Download");
	    	request.setDescription(fileName);
	    	request.setDestinationInExternalPublicDir("/fennomex", fileName+".mp3");
	    	mManger.enqueue(request);
	    } else {
	    	// Reached only when "<title>.mp3" is already present in the folder.
	    	Toast.makeText(context, "File is already in download.", Toast.LENGTH_SHORT).show();
	    }
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.audio_list_item,null);
			holder = new ViewHolder();
			holder.text_title = (TextView)convertView.findViewById(R.id.chapter_name);
			holder.btn_stream = (ImageButton)convertView.findViewById(R.id.imgBtnPlayOl);
			holder.btn_download = (ImageButton)convertView.findViewById(R.id.imgBtnDownload);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.text_title.setText(array_title[position]);
		// Checks storage on every bind, so a row rebound after a download finishes hides its
		// download button.
		if(isfileExist(array_title[position])){
			holder.btn_download.setVisibility(View.GONE);
		}else{
			holder.btn_download.setVisibility(View.VISIBLE);
		}
		
		// The click handlers read the position from these tags rather than from the getView
		// parameter. The tags are reset on each bind so that a recycled row acts on the track it
		// now shows.
		holder.btn_download.setTag(position);
		holder.btn_stream.setTag(position);
		/*listener part*/
		holder.btn_stream.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				if(isfileExist(array_title[position])){
					// A local file is passed by its title with true, and a stream by its URL with
					// false, so the second argument marks which kind of value the first one is.
					audiolistener.onPlayButtonClick(array_title[position], true);
				}else{
					if(!connectionDetector.isConnectingToInternet()){
						Toast.makeText(context, "Please connect to working internet connection.", Toast.LENGTH_SHORT).show();
					}else{
						audiolistener.onPlayButtonClick(array_stream[position], false);
					}
				}
			}
		});

		holder.btn_download.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				if(!connectionDetector.isConnectingToInternet()){
					Toast.makeText(context, "Please connect to working internet connection.", Toast.LENGTH_SHORT).show();
				}else{
					downloadFile(array_download[position],array_title[position]);
				}
			}
		});
		
		return convertView;
	}
	
	private static class ViewHolder {
        TextView text_title;
        ImageButton btn_stream;
        ImageButton btn_download;
    }

}
