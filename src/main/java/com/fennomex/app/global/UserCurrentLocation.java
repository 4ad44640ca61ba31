package com.fennomex.app.global;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One-shot location lookup. The first update from any provider goes to the LocationResult. If none
 * arrives within 10 s, the last known network location is sent instead.
 */
public class UserCurrentLocation {

	private Timer timer;
	private LocationManager lm;
	private LocationResult locationResult;
	private boolean gps_enabled = false;
	private boolean network_enabled = false;

	public boolean getLocation(Context context, LocationResult result){
		//the LocationResult callback passes the location value back to the caller.
		locationResult=result;
		// The LocationManager is fetched once and reused for later calls.
		if(lm==null)
			lm=(LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		//exceptions will be thrown if provider is not permitted.
		try{gps_enabled=lm.isProviderEnabled(LocationManager.GPS_PROVIDER);}catch(Exception ex){}
		try{network_enabled=lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);}catch(Exception ex){}

		// GPS is registered only when it is enabled; network and passive are registered
		// unconditionally.
		if(gps_enabled)
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER,0, 0, locationListenerGps);
		lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,0, 0, locationListenerNetwork);
		lm.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, locationListenerPassive);
		// A new Timer each call, because a cancelled Timer cannot schedule again. The previous
		// lookup's Timer is cancelled so that its fallback cannot overwrite this lookup's result.
		if(timer!=null)
			timer.cancel();
		timer=new Timer();
		// 10000 ms = 10 s before the fallback runs.
		timer.schedule(new GetLastLocation(), 10000);
		return true;
	}
	LocationListener locationListenerGps = new LocationListener() {
		public void onLocationChanged(Location location) {
			// Cancelling stops the fallback, and every provider's listener is removed, so only the
			// first fix reaches gotLocation.
			timer.cancel();
			locationResult.gotLocation(location);
			removeUpdates();
		}
		public void onProviderDisabled(String provider) {}
		public void onProviderEnabled(String provider) {}
		public void onStatusChanged(String provider, int status, Bundle extras) {}
	};

	LocationListener locationListenerNetwork = new LocationListener() {
		public void onLocationChanged(Location location) {
			timer.cancel();
			locationResult.gotLocation(location);
			removeUpdates();
		}
		public void onProviderDisabled(String provider) {}
		public void onProviderEnabled(String provider) {}
		public void onStatusChanged(String provider, int status, Bundle extras) {}
	};
	
	LocationListener locationListenerPassive = new LocationListener() {
		public void onLocationChanged(Location location) {
			timer.cancel();
			locationResult.gotLocation(location);
			removeUpdates();
		}
		public void onProviderDisabled(String provider) {}
		public void onProviderEnabled(String provider) {}
		public void onStatusChanged(String provider, int status, Bundle extras) {}
	};
	//falls back to the last known network location when no update arrived in time, then ends
	//the lookup
	class GetLastLocation extends TimerTask {
		@Override
		public void run() {
			// Can be null when no network fix is cached. Null is passed on, so every
			// LocationResult must handle it.
			Location net_loc=lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			locationResult.gotLocation(net_loc);
			removeUpdates();
			timer.cancel();
		}
	}

	private void removeUpdates(){
		lm.removeUpdates(locationListenerGps);
		lm.removeUpdates(locationListenerNetwork);
		lm.removeUpdates(locationListenerPassive);
	}

	/**
	 * Callback through which the lookup hands back its result; the Location may be null.
	 */
	public static abstract class LocationResult{
		public abstract void gotLocation(Location location);
	}
}
