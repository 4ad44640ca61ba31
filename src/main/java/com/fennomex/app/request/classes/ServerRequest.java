/*
 * Talks to the app's HTTP API and turns its replies into state held on this object.
 * PushNotification makes a blocking GET to register a device, while setPledgesData and
 * AnnounceMentClick run asynchronous requests behind a modal progress dialog. AnnounceMentClick
 * hands the response body to XMLParser with this object as its callback. checkError then receives
 * the parsed Document, fills the list or Stream that matches the tag, and tells the registered
 * RequestFinish listener which type finished. Callers should read results through the getters only
 * after that notification.
 */
package com.fennomex.app.request.classes;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fennomex.app.global.MyApplication;
import com.fennomex.app.storages.AnnounceEventParent;
import com.fennomex.app.storages.CheckError;
import com.fennomex.app.storages.RequestFinish;
import com.fennomex.app.storages.Social;
import com.fennomex.app.storages.Stream;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class is used to get data from the server and send data to the server
 */

public class ServerRequest implements CheckError {

	/**
	 * Set through setRequestFinishListener; it must be non-null before any successful parse
	 * reaches checkError, which calls it without a check.
	 */
	private RequestFinish requestFinish;
	private Context context;
	/**
	 * Rebuilt for both Announcement and Event replies, so the getter returns whichever of the two
	 * was parsed last.
	 */
	private ArrayList<AnnounceEventParent> announceList;
	private Stream streamObj;
	private ArrayList<Social> socialList;
	/**
	 * Compared case-insensitively with "no" to skip showing the progress dialog in
	 * AnnounceMentClick; when it is null, as with the one-argument constructor, the dialog is
	 * shown.
	 */
	private String displayProgress;

	public ServerRequest(Context contex){
		context = contex;
	}
	
	public ServerRequest(Context contex, String display){
		context = contex;
		displayProgress = display;
	}
	
	public AsyncHttpClient makeAsyncRequest() {
		return new AsyncHttpClient();
	}
	
	public ArrayList<AnnounceEventParent> getAnnouncementListObject(){
		return announceList;
	}
	
	public Stream getStreamObject(){
		return streamObj;
	}
	
	public ArrayList<Social> getSocialListObject(){
		return socialList;
	}
	
	/**
	 * Blocks the calling thread until the server answers, so on Android it has to run off the main
	 * thread. The three values are joined into the query string exactly as given. Any exception is
	 * printed and swallowed, so the caller gets no signal of failure.
	 */
	public static void PushNotification(String deviceToken,String deviceid,String   devicetype) {
		try
		{
			 HttpConnectionParams.setConnectionTimeout(new BasicHttpParams(), 60000);
		 HttpClient httpclient = new DefaultHttpClient();
			
		 HttpGet httpget = new HttpGet(URLAddress.FCPM_API+URLAddress.PUSH_NOTIFICATION +"?device_token="+deviceToken + "&device_id="+ deviceid +"&device_type="+devicetype);
		 HttpResponse response = httpclient.execute(httpget);	 
			
		String responseString = EntityUtils.toString(response.getEntity());
		System.out.println("Print the Result After Push Notification :"
				+ responseString);
		 
		} catch (Exception e) {
				e.printStackTrace();
				return;
			 
		}
	}

	/**
	 * Sends the pledge as GET query parameters. On success it stores the reply as the pledge count
	 * on the application's shared Stream and posts a message with arg1 set to 10 to mhandler so
	 * the caller can refresh.
	 */
	public void setPledgesData(String pledgenumber, String deviceid,
			String lat, String lon, final MyApplication myApp,
			final Handler mhandler) {
		AsyncHttpClient client = makeAsyncRequest();
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("Please wait...");
		dialog.setCancelable(false);
		RequestParams params = new RequestParams();
		params.put("PledgeNumber", pledgenumber);
		params.put("DeviceID", deviceid);
		params.put("Latitude", lat);
		params.put("Longitude", lon);
		System.out.println(URLAddress.FCPM_API+URLAddress.PLEDGES + "?Latitude=" + lat
				+"&Longitude=" + lon +"&PledgeNumber=" + pledgenumber + "&DeviceID="+  deviceid );
		
		client.get(URLAddress.FCPM_API+URLAddress.PLEDGES, params,
				new AsyncHttpResponseHandler() {
					
						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);
							dialog.dismiss();
							System.out.println("Print the Successfully Updated :"+response);
							// Strips the wrapper tags to leave the bare reply text, e.g.
							// "<response>42</response>" becomes "42".
							response = response.replace("<response>", "");
							response = response.replace("</response>", "");
							Stream stream = myApp.getStream();
							// With no shared Stream yet, the count is dropped, but the handler is
							// still notified.
							if (stream != null) {
								stream.setPledgecount(response);
							}
							myApp.setStream(stream);
							Message message = mhandler.obtainMessage();
							message.arg1 = 10;
							mhandler.sendMessage(message);
						}

						@Override
						public void onFailure(Throwable error) {
							super.onFailure(error);
							dialog.dismiss();
							// This local dialog hides the progress dialog, which has already been
							// dismissed above.
							CustomizeDialog dialog = new CustomizeDialog(context);
							dialog.setTitle("Message");
							dialog.setMessage("Connection Error please try again.");
							dialog.show();
						}

						@Override
						public void onStart() {
							super.onStart();
							// The progress dialog appears only once the request starts; both
							// completion paths dismiss it.
							dialog.show();
						}
					
				});
	}

	/**
	 * Returns the value of the first child node of the first descendant element named tag, e.g.
	 * <title>Live</title> gives "Live". It yields "" when the element or its child is absent, or
	 * after a DOMException is logged.
	 */
	private static String getTagValue(String tag, Element element) {
		String node = "";
		try {
			Element tagElement = (Element) element.getElementsByTagName(tag).item(0);
			if (tagElement != null) {
				NodeList nodes = tagElement.getChildNodes();
				if (nodes.item(0) != null) {
					node = nodes.item(0).getNodeValue();
				}
			}
		} catch (DOMException e) {
			Log.e("FCPM", e.getMessage(), e);
		}
		return node;
	}
	
	/**
	 * Posts with no body to the given path under the base URL; Tag chooses which branch of
	 * checkError handles the reply. The context parameter, not the field, owns the dialogs created
	 * here.
	 */
	public void AnnounceMentClick(final Context context, final String Tag,String url) {
		AsyncHttpClient client = makeAsyncRequest();
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("Please wait...");
		dialog.setCancelable(false);
		Log.e("url",URLAddress.FCPM_API+url);
		client.post(URLAddress.FCPM_API+url,new AsyncHttpResponseHandler() {

							@Override
							public void onFailure(Throwable error) {
								super.onFailure(error);
								// When displayProgress is "no" the dialog was never shown, so it
								// is not dismissed here either.
								if(!"no".equalsIgnoreCase(displayProgress))
								dialog.dismiss();
								System.out.println("Failure :" + error);
								CustomizeDialog dialog = new CustomizeDialog(
										context);
								dialog.setTitle("Message");
								dialog.setMessage("Connection Error please try again.");
								dialog.show();
							}

							@Override
							public void onStart() {
								super.onStart();
								if(!"no".equalsIgnoreCase(displayProgress))
								dialog.show();
							}

							@Override
							public void onSuccess(String response) {
								super.onSuccess(response);
								System.out
										.println("onSuccess Method :" + response);
								dialog.dismiss();
								XMLParser parser  = new XMLParser();
								// Routes the parse outcome back into checkError on this instance,
								// which fills the result fields and notifies the listener.
								parser.setErrorCheck(ServerRequest.this);
								parser.getDomElement(response, Tag);
							}
						});
	}
	
	@Override
	public void checkError(String error, Document doc, String tag) {
		if(error.equalsIgnoreCase("Success")){
			if(tag.equalsIgnoreCase("Announcement")){
				ParseDataFromXML parseData = ParseDataFromXML.getParseDataFromXML();
				announceList = new ArrayList<AnnounceEventParent>();
				parseData.parseAnnouncementData(doc, announceList);
				getRequestFinishListener().requestFinished("Announcement");
			}else if(tag.equalsIgnoreCase("Stream")){
				ParseDataFromXML parseData = ParseDataFromXML.getParseDataFromXML();
				streamObj = new Stream();
				parseData.parseStreamData(doc, streamObj);
				getRequestFinishListener().requestFinished("Stream");
			}else if(tag.equalsIgnoreCase("Event")){
				ParseDataFromXML parseData = ParseDataFromXML.getParseDataFromXML();
				announceList = new ArrayList<AnnounceEventParent>();
				parseData.parseEventData(doc, announceList);
				getRequestFinishListener().requestFinished("Event");
			}else if(tag.equalsIgnoreCase("Social")){
				ParseDataFromXML parseData = ParseDataFromXML.getParseDataFromXML();
				socialList = new ArrayList<Social>();
				parseData.parseSocialData(doc, socialList);
				getRequestFinishListener().requestFinished("Social");
			}
		}
	}
	
	public void setRequestFinishListener(RequestFinish finish){
		requestFinish = finish;
	}
	
	private RequestFinish getRequestFinishListener(){
		return requestFinish;
	}
}
