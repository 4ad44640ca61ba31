/*
 * Holds app-wide state that screens share for the life of the process. This includes the
 * announcement list and the item picked from it, the stream, the playback service intent, the
 * chosen pledge code and notification details. These are plain getters and setters with no
 * persistence. getCurrentLocation starts a lookup through UserCurrentLocation, and the result
 * arrives later in locationResult, which writes latitute and longitude.
 */
package com.fennomex.app.global;

import android.app.Application;
import android.content.Intent;
import android.location.Location;

import com.fennomex.app.storages.AnnounceEventParent;
import com.fennomex.app.storages.Stream;

import java.util.ArrayList;

public class MyApplication extends Application {

	private String currentSelectedPledgeCode;
	private Intent playbackServiceIntent;
	private Stream stream;
	private ArrayList<AnnounceEventParent> announceList;
	private AnnounceEventParent currentListSelectedObj;
	/**
	 * Both start at 0.0 and are written only by locationResult.
	 */
	public double latitute = 0.0;
	public double longitude = 0.0;

	private UserCurrentLocation currentLocation = new UserCurrentLocation();
	private String actionId;
	private boolean isComeFromNotification;
	private String currentNotificationId;
	
	@Override
	public void onCreate() {
		super.onCreate();	
	}

	public Intent getBroadCastServiceIntent(){
		return playbackServiceIntent;
	}
	
	public void setBroadCastServiceIntent(Intent playbackServiceIntent){
		this.playbackServiceIntent = playbackServiceIntent;
	}
	
	public ArrayList<AnnounceEventParent> getAnnounceList() {
		return announceList;
	}

	public void setAnnounceList(ArrayList<AnnounceEventParent> announceList) {
		this.announceList = announceList;
	}
	
	public Stream getStream() {
		return stream;
	}

	public void setStream(Stream stream) {
		this.stream = stream;
	}
	
	public AnnounceEventParent getCurrentListSelectedObj() {
		return currentListSelectedObj;
	}

	public void setCurrentListSelectedObj(
			AnnounceEventParent currentListSelectedObj) {
		this.currentListSelectedObj = currentListSelectedObj;
	}
	
	/**
	 * Returns before any location is known, so read latitute and longitude only after the callback
	 * has run.
	 */
	public void getCurrentLocation(){
		currentLocation.getLocation(getApplicationContext(), locationResult);
	}
	
	public String getCurrentSelectedPledgeCode() {
		return currentSelectedPledgeCode;
	}

	public void setCurrentSelectedPledgeCode(String currentSelectedPledgeCode) {
		this.currentSelectedPledgeCode = currentSelectedPledgeCode;
	}
	
	public String getActionId() {
		return actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public boolean isComeFromNotification() {
		return isComeFromNotification;
	}

	public void setComeFromNotification(boolean isComeFromNotification) {
		this.isComeFromNotification = isComeFromNotification;
	}

	public String getCurrentNotificationId() {
		return currentNotificationId;
	}

	public void setCurrentNotificationId(String currentNotificationId) {
		this.currentNotificationId = currentNotificationId;
	}


	/**
	 * A null location, which the fallback passes when no last known network location exists,
	 * stores 0.0 for both coordinates. A reading of 0.0, 0.0 can therefore also mean that no
	 * location was found.
	 */
	UserCurrentLocation.LocationResult locationResult = new UserCurrentLocation.LocationResult() {
		@Override
		public void gotLocation(Location location) {
			if(location != null){
				latitute = location.getLatitude();
				longitude = location.getLongitude();
			}else{
				latitute = 0.0;
				longitude = 0.0;
			}
		}
	};
}
